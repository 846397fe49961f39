// Stand-in for the QWeather SDK, which no registry serves: the hourly forecast of a location.
package com.qweather.sdk.bean.weather;

import com.qweather.sdk.bean.JsonBean;

import org.json.JSONObject;

import java.util.List;

public class WeatherHourlyBean extends JsonBean {

    public WeatherHourlyBean(JSONObject city) {
        super(city);
    }

    public List<HourlyBean> getHourly() {
        return list("hourly", HourlyBean::new);
    }

    public static class HourlyBean extends JsonBean {
        private String icon;

        HourlyBean(JSONObject json) {
            super(json);
            icon = get("icon");
        }

        public String getFxTime() {
            return get("fxTime");
        }

        public String getTemp() {
            return get("temp");
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
