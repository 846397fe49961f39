// Stand-in for the QWeather SDK, which no registry serves: cities found by the geo service.
package com.qweather.sdk.bean.geo;

import com.qweather.sdk.bean.JsonBean;

import org.json.JSONObject;

import java.util.List;

public class GeoBean {
    private final List<LocationBean> locationBean;

    public GeoBean(List<LocationBean> locationBean) {
        this.locationBean = locationBean;
    }

    public List<LocationBean> getLocationBean() {
        return locationBean;
    }

    public static class LocationBean extends JsonBean {
        public LocationBean(JSONObject json) {
            super(json);
        }

        public String getId() {
            return get("id");
        }

        public String getName() {
            return get("name");
        }

        public String getAdm1() {
            return get("adm1");
        }

        public String getAdm2() {
            return get("adm2");
        }

        public String getCountry() {
            return get("country");
        }

        public String getLat() {
            return get("lat");
        }

        public String getLon() {
            return get("lon");
        }
    }
}
