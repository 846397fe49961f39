// Stand-in for the QWeather SDK, which no registry serves: the air quality forecast of a location.
package com.qweather.sdk.bean.air;

import com.qweather.sdk.bean.JsonBean;

import org.json.JSONObject;

import java.util.List;

public class AirDailyBean extends JsonBean {

    public AirDailyBean(JSONObject city) {
        super(city);
    }

    public List<DailyBean> getAirDaily() {
        return list("air5d", DailyBean::new);
    }

    public static class DailyBean extends JsonBean {
        DailyBean(JSONObject json) {
            super(json);
        }

        public String getFxDate() {
            return get("fxDate");
        }

        public String getAqi() {
            return get("aqi");
        }

        public String getCategory() {
            return get("category");
        }
    }
}
