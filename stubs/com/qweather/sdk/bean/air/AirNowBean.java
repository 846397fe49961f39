// Stand-in for the QWeather SDK, which no registry serves: the current air quality of a location.
package com.qweather.sdk.bean.air;

import com.qweather.sdk.bean.JsonBean;

import org.json.JSONObject;

public class AirNowBean extends JsonBean {

    public AirNowBean(JSONObject city) {
        super(city);
    }

    public NowBean getNow() {
        return new NowBean(json.optJSONObject("air"));
    }

    public static class NowBean extends JsonBean {
        NowBean(JSONObject json) {
            super(json);
        }

        public String getPubTime() {
            return get("pubTime");
        }

        public String getAqi() {
            return get("aqi");
        }

        public String getLevel() {
            return get("level");
        }

        public String getCategory() {
            return get("category");
        }

        public String getPm2p5() {
            return get("pm2p5");
        }

        public String getPm10() {
            return get("pm10");
        }

        public String getNo2() {
            return get("no2");
        }

        public String getSo2() {
            return get("so2");
        }

        public String getCo() {
            return get("co");
        }

        public String getO3() {
            return get("o3");
        }
    }
}
