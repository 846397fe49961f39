// Stand-in for the QWeather SDK, which no registry serves, and for its weather service, which
// can't be had here: it answers from a JSON data file, stubs/qweather-data.json, or the file that
// the system property qweather.data names. A location is a city id of the file or
// "longitude,latitude", which resolves to the nearest city of the file; an empty or unknown
// location calls onError. Like a service's answers, each arrives later, on the main thread.
package com.qweather.sdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qweather.sdk.bean.air.AirDailyBean;
import com.qweather.sdk.bean.air.AirNowBean;
import com.qweather.sdk.bean.base.IndicesType;
import com.qweather.sdk.bean.base.Lang;
import com.qweather.sdk.bean.base.Range;
import com.qweather.sdk.bean.base.Unit;
import com.qweather.sdk.bean.geo.GeoBean;
import com.qweather.sdk.bean.indices.IndicesBean;
import com.qweather.sdk.bean.warning.WarningBean;
import com.qweather.sdk.bean.weather.WeatherDailyBean;
import com.qweather.sdk.bean.weather.WeatherHourlyBean;
import com.qweather.sdk.bean.weather.WeatherNowBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class QWeather {

    public interface OnResultListener<T> {
        void onError(Throwable e);

        void onSuccess(T bean);
    }

    public interface OnResultWeatherNowListener extends OnResultListener<WeatherNowBean> {
    }

    public interface OnResultWeatherDailyListener extends OnResultListener<WeatherDailyBean> {
    }

    public interface OnResultWeatherHourlyListener extends OnResultListener<WeatherHourlyBean> {
    }

    public interface OnResultAirNowListener extends OnResultListener<AirNowBean> {
    }

    public interface OnResultAirDailyListener extends OnResultListener<AirDailyBean> {
    }

    public interface OnResultWarningListener extends OnResultListener<WarningBean> {
    }

    public interface OnResultIndicesListener extends OnResultListener<IndicesBean> {
    }

    public interface OnResultGeoListener extends OnResultListener<GeoBean> {
    }

    private static JSONArray cities() throws Exception {
        String path = System.getProperty("qweather.data", "stubs/qweather-data.json");
        return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
                .getJSONArray("cities");
    }

    /**
     * The city of a location id, or the nearest city to "longitude,latitude".
     */
    private static JSONObject findCity(String location) throws Exception {
        JSONArray cities = cities();
        String[] parts = location == null ? new String[0] : location.split(",");
        JSONObject found = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            if (parts.length == 1 && city.getString("id").equals(parts[0])) {
                return city;
            }
            if (parts.length == 2) {
                double dLon = city.getDouble("lon") - Double.parseDouble(parts[0]);
                double dLat = city.getDouble("lat") - Double.parseDouble(parts[1]);
                if (dLon * dLon + dLat * dLat < best) {
                    best = dLon * dLon + dLat * dLat;
                    found = city;
                }
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("unknown location: " + location);
        }
        return found;
    }

    private static <T> void answer(String location, Function<JSONObject, T> maker, OnResultListener<T> listener) {
        T bean;
        try {
            bean = maker.apply(findCity(location));
        } catch (Exception e) {
            later(() -> listener.onError(e));
            return;
        }
        later(() -> listener.onSuccess(bean));
    }

    private static void later(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }

    /**
     * The context, lang and unit arguments are ignored here, so values come back as the data file
     * holds them, whereas the SDK sends lang and unit with its request to the weather service.
     */
    public static void getWeatherNow(Context context, String location, Lang lang, Unit unit, OnResultWeatherNowListener listener) {
        answer(location, WeatherNowBean::new, listener);
    }

    public static void getWeather15D(Context context, String location, OnResultWeatherDailyListener listener) {
        answer(location, WeatherDailyBean::new, listener);
    }

    public static void getWeather24Hourly(Context context, String location, OnResultWeatherHourlyListener listener) {
        answer(location, WeatherHourlyBean::new, listener);
    }

    public static void getAirNow(Context context, String location, Lang lang, OnResultAirNowListener listener) {
        answer(location, AirNowBean::new, listener);
    }

    public static void getAir5D(Context context, String location, Lang lang, OnResultAirDailyListener listener) {
        answer(location, AirDailyBean::new, listener);
    }

    public static void getWarning(Context context, String location, OnResultWarningListener listener) {
        answer(location, WarningBean::new, listener);
    }

    /**
     * The types list is ignored and every index stored for the city is returned, whereas the SDK
     * asks the service only for the listed index types.
     */
    public static void getIndices1D(Context context, String location, Lang lang, List<IndicesType> types, OnResultIndicesListener listener) {
        answer(location, IndicesBean::new, listener);
    }

    /**
     * The range is ignored, and an empty keyword is contained in every name, so this gives the
     * first number cities of the data file rather than the service's top cities for the range.
     */
    public static void getGeoTopCity(Context context, int number, Range range, Lang lang, OnResultGeoListener listener) {
        lookup("", number, listener);
    }

    /**
     * The range is ignored here too; matching is a plain substring test on the city names in the
     * data file, not a search by the service.
     */
    public static void getGeoCityLookup(Context context, String keyword, Range range, int number, Lang lang, OnResultGeoListener listener) {
        lookup(keyword, number, listener);
    }

    /**
     * At most number cities whose names contain the keyword, in the file's order; none is an error.
     */
    private static void lookup(String keyword, int number, OnResultGeoListener listener) {
        List<GeoBean.LocationBean> found = new ArrayList<>();
        try {
            JSONArray cities = cities();
            for (int i = 0; i < cities.length() && found.size() < number; i++) {
                if (cities.getJSONObject(i).getString("name").contains(keyword)) {
                    found.add(new GeoBean.LocationBean(cities.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            later(() -> listener.onError(e));
            return;
        }
        if (found.isEmpty()) {
            later(() -> listener.onError(new IllegalArgumentException("no city matches " + keyword)));
            return;
        }
        later(() -> listener.onSuccess(new GeoBean(found)));
    }
}
