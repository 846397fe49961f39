// Stand-in for the QWeather SDK, which no registry serves: the current weather of a location.
package com.qweather.sdk.bean.weather;

import com.qweather.sdk.bean.JsonBean;

import org.json.JSONObject;

public class WeatherNowBean extends JsonBean {

    public WeatherNowBean(JSONObject city) {
        super(city);
    }

    public NowBean getNow() {
        return new NowBean(json.optJSONObject("now"));
    }

    public static class NowBean extends JsonBean {
        NowBean(JSONObject json) {
            super(json);
        }

        public String getTemp() {
            return get("temp");
        }

        public String getText() {
            return get("text");
        }

        public String getIcon() {
            return get("icon");
        }

        public String getWindDir() {
            return get("windDir");
        }

        public String getWindScale() {
            return get("windScale");
        }

        public String getHumidity() {
            return get("humidity");
        }

        public String getVis() {
            return get("vis");
        }
    }
}
