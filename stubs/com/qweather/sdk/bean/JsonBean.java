// Stand-in for the QWeather SDK, which no registry serves: the base of its beans, each reading its
// values from the stand-in's data file.
package com.qweather.sdk.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class JsonBean {
    protected final JSONObject json;

    protected JsonBean(JSONObject json) {
        this.json = json;
    }

    protected String get(String key) {
        return json.optString(key, null);
    }

    /**
     * The beans made from each object of an array of the data; an absent array gives none.
     */
    protected <T> List<T> list(String key, Function<JSONObject, T> maker) {
        List<T> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(maker.apply(array.optJSONObject(i)));
        }
        return list;
    }
}
