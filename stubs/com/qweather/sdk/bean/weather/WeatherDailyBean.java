// Stand-in for the QWeather SDK, which no registry serves: the daily forecast of a location.
package com.qweather.sdk.bean.weather;

import com.qweather.sdk.bean.JsonBean;

import org.json.JSONObject;

import java.util.List;

public class WeatherDailyBean extends JsonBean {

    public WeatherDailyBean(JSONObject city) {
        super(city);
    }

    public List<DailyBean> getDaily() {
        return list("daily", DailyBean::new);
    }

    public static class DailyBean extends JsonBean {
        DailyBean(JSONObject json) {
            super(json);
        }

        public String getFxDate() {
            return get("fxDate");
        }

        public String getTempMax() {
            return get("tempMax");
        }

        public String getTempMin() {
            return get("tempMin");
        }

        public String getTextDay() {
            return get("textDay");
        }

        public String getIconDay() {
            return get("iconDay");
        }

        public String getWindDirDay() {
            return get("windDirDay");
        }

        public String getWindScaleDay() {
            return get("windScaleDay");
        }
    }
}
