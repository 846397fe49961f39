package app.weather;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmeria.beautifulweather.WeatherApplication;

/**
 * App 轻量级存储
 */
public class PrefsHelper {

    // 单例
    private static SharedPreferences prefs;

    /**
     * 获取指定 key 对应的 String 类型值
     *
     * @param key       键
     * @param defValue  默认值
     * @return 对应的值，不存在时为默认值
     */
    public static String getString(String key, String defValue) {
        // Created lazily on first access. Both methods must use the same file name, or reads and
        // writes go to different stores.
        if (prefs == null) {
            prefs = WeatherApplication.getInstance().getSharedPreferences("beautiful_weather_sp", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, defValue);
    }

    /**
     * 根据 key 存储对应的 string 值
     *
     * @param key 键
     * @param string_value 值
     */
    public static void putString(String key, String string_value) {
        if (prefs == null) {
            prefs = WeatherApplication.getInstance().getSharedPreferences("beautiful_weather_sp", Context.MODE_PRIVATE);
        }
        // apply writes to disk in the background, and getString sees the new value at once.
        prefs.edit().putString(key, string_value).apply();
    }
}
