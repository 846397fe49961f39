// Stand-in for the QWeather SDK, which no registry serves: the day's life indices at a location.
package com.qweather.sdk.bean.indices;

import com.qweather.sdk.bean.JsonBean;

import org.json.JSONObject;

import java.util.List;

public class IndicesBean extends JsonBean {

    public IndicesBean(JSONObject city) {
        super(city);
    }

    public List<DailyBean> getDailyList() {
        return list("indices", DailyBean::new);
    }

    public static class DailyBean extends JsonBean {
        DailyBean(JSONObject json) {
            super(json);
        }

        public String getName() {
            return get("name");
        }

        public String getCategory() {
            return get("category");
        }
    }
}
