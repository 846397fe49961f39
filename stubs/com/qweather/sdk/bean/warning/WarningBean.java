// Stand-in for the QWeather SDK, which no registry serves: the weather warnings in force at a location.
package com.qweather.sdk.bean.warning;

import com.qweather.sdk.bean.JsonBean;

import org.json.JSONObject;

import java.util.List;

public class WarningBean extends JsonBean {

    public WarningBean(JSONObject city) {
        super(city);
    }

    public List<Warning> getWarningList() {
        return list("warnings", Warning::new);
    }

    public static class Warning extends JsonBean {
        Warning(JSONObject json) {
            super(json);
        }

        public String getTypeName() {
            return get("typeName");
        }
    }
}
