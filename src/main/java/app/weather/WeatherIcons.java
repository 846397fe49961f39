/*
 * Maps weather data to display resources and converts display units. Static helpers turn an AQI
 * string into a level name, and level numbers or names into drawable ids; they also turn condition
 * codes into day or night icon ids, dp and sp values into pixels, and a bitmap into a stretched
 * copy. The one instance method, reached through the lazily created singleton, picks a background
 * for a weather description, taking the night or day variant from DateUtils.isNight(), and sets it
 * on an ImageView. The level names returned by getAqiLevel are the keys that getAirShape expects.
 */
package app.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import com.valmeria.beautifulweather.R;

import java.util.Objects;

/**
 * 各种方法工具类
 */
public class WeatherIcons {

    // 单例
    private static WeatherIcons instance = null;

    private WeatherIcons() {
    }

    /**
     * Double-checked lazy creation: the outer test skips locking once the instance exists, and the
     * inner one stops two threads that both saw null from each creating one.
     */
    public static WeatherIcons getInstance() {
        if (instance == null) {
            synchronized (WeatherIcons.class) {
                if (instance == null) {
                    instance = new WeatherIcons();
                }
            }
        }
        return instance;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 像素转换
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive input to the nearest pixel; e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // Same rounding as dpToPx, but scaledDensity also carries the user's font scale, so 10 sp
        // can be more pixels than 10 dp.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    public static int dipToPixels(Context context, int dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension returns a float that the cast truncates, so 10 dp at density 2.75 gives
        // 27 here, one less than dpToPx.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * Aqi指数
     *
     * @param aqi 空气质量指数
     * @return 优 1 0-50、 良 2 51-100、 轻度污染 3 101-150、 中度污染 4 151-200、 重度污染 5 201-300、 严重污染 6 301-500
     */
    public static String getAqiLevel(String aqi) {
        // A non-numeric string throws NumberFormatException; negative values and values above 500
        // fall through to 未知.
        int value = Integer.parseInt(aqi);
        // Bands are closed ranges on whole numbers; e.g. "120" lands in 101 to 150 and yields
        // 轻度污染.
        if (value >= 0 && value <= 50) {
            return "优";
        } else if (value >= 51 && value <= 100) {
            return "良";
        } else if (value >= 101 && value <= 150) {
            return "轻度污染";
        } else if (value >= 151 && value <= 200) {
            return "中度污染";
        } else if (value >= 201 && value <= 300) {
            return "重度污染";
        } else if (value >= 301 && value <= 500) {
            return "严重污染";
        } else return "未知";
    }

    public static int getAirLevelIcon(int level) {
        // Levels 1 to 6 map to their icons; any other level returns 0, meaning no resource.
        switch (level) {
            case 1:
                return R.drawable.air_l1;
            case 2:
                return R.drawable.air_l2;
            case 3:
                return R.drawable.air_l3;
            case 4:
                return R.drawable.air_l4;
            case 5:
                return R.drawable.air_l5;
            case 6:
                return R.drawable.air_l6;
        }
        return 0;
    }

    public static int getAirShape(String levelName) {
        // Null returns 0 before the switch, which would otherwise throw on a null string.
        if (Objects.isNull(levelName)) {
            return 0;
        }
        // Keys are the level names getAqiLevel returns; its 未知 result has no case and yields 0.
        switch (levelName) {
            case "优":
                return R.drawable.shape_9_air_1;
            case "良":
                return R.drawable.shape_9_air_2;
            case "轻度污染":
                return R.drawable.shape_9_air_3;
            case "中度污染":
                return R.drawable.shape_9_air_4;
            case "重度污染":
                return R.drawable.shape_9_air_5;
            case "严重污染":
                return R.drawable.shape_9_air_6;
        }
        return 0;
    }

    /**
     * 根据条件码选择图标 白天
     */
    public static int getDayIcon(String condition) {
        // A null condition throws here, because a String switch calls hashCode; codes with no case
        // fall back to icon_100d after the switch.
        switch (condition) {
            // Groups of codes share one icon, so an icon's name need not match the code; e.g. 399
            // gives icon_305.
            case "100":
                return R.mipmap.icon_100d;
            case "104":
                return R.mipmap.icon_104;
            case "101":
            case "102":
            case "103":
                return R.mipmap.icon_101d;
            case "200":
            case "201":
            case "202":
            case "203":
            case "204":
            case "205":
            case "206":
            case "207":
            case "208":
            case "209":
            case "210":
            case "211":
            case "212":
            case "213":
                return R.mipmap.icon_200;
            case "300":
            case "399":
            case "305":
            case "309":
            case "313":
                return R.mipmap.icon_305;
            case "301":
            case "306":
            case "314":
                return R.mipmap.icon_306;
            case "302":
            case "307":
            case "315":
                return R.mipmap.icon_307;
            case "303":
            case "310":
            case "308":
            case "311":
            case "312":
            case "316":
            case "317":
            case "318":
                return R.mipmap.icon_310;
            case "304":
                return R.mipmap.icon_304;
            case "400":
            case "407":
            case "408":
            case "457":
            case "499":
                return R.mipmap.icon_400;
            case "401":
            case "409":
                return R.mipmap.icon_401;
            case "402":
            case "403":
            case "410":
                return R.mipmap.icon_402;
            case "404":
            case "405":
            case "456":
            case "406":
                return R.mipmap.icon_404;
            case "500":
            case "501":
            case "514":
            case "509":
            case "510":
            case "515":
                return R.mipmap.icon_501;
            case "502":
            case "511":
            case "512":
            case "513":
                return R.mipmap.icon_502;
            case "507":
            case "508":
                return R.mipmap.icon_508;
            case "503":
                // Apart from this code, only 100, the 101 to 103 group and 999 have separate day
                // and night icons; every other code shares one.
                return R.mipmap.icon_503d;
            case "504":
                return R.mipmap.icon_504;
            case "999":
                return R.mipmap.icon_999d;
        }
        // Codes 150 to 153, 350 and 351 have cases only in getNightIcon, so here they get this
        // default.
        return R.mipmap.icon_100d;
    }

    /**
     * 根据条件码选择图标 夜间
     */
    public static int getNightIcon(String condition) {
        // Mirrors getDayIcon with night variants and also accepts 150 to 153, 350 and 351; a null
        // condition throws, and codes with no case fall back to icon_100n.
        switch (condition) {
            case "100":
            case "150":
                return R.mipmap.icon_100n;
            case "104":
                return R.mipmap.icon_104;
            case "101":
            case "102":
            case "103":
            case "151":
            case "152":
            case "153":
                return R.mipmap.icon_101n;
            case "200":
            case "201":
            case "202":
            case "203":
            case "204":
            case "205":
            case "206":
            case "207":
            case "208":
            case "209":
            case "210":
            case "211":
            case "212":
            case "213":
                return R.mipmap.icon_200;
            case "300":
            case "350":
            case "399":
            case "305":
            case "309":
            case "313":
                return R.mipmap.icon_305;
            case "301":
            case "306":
            case "351":
            case "314":
                return R.mipmap.icon_306;
            case "302":
            case "307":
            case "315":
                return R.mipmap.icon_307;
            case "303":
            case "310":
            case "308":
            case "311":
            case "312":
            case "316":
            case "317":
            case "318":
                return R.mipmap.icon_310;
            case "304":
                return R.mipmap.icon_304;
            case "400":
            case "407":
            case "408":
            case "457":
            case "499":
                return R.mipmap.icon_400;
            case "401":
            case "409":
                return R.mipmap.icon_401;
            case "402":
            case "403":
            case "410":
                return R.mipmap.icon_402;
            case "404":
            case "405":
            case "456":
            case "406":
                return R.mipmap.icon_404;
            case "500":
            case "501":
            case "514":
            case "509":
            case "510":
            case "515":
                return R.mipmap.icon_501;
            case "502":
            case "511":
            case "512":
            case "513":
                return R.mipmap.icon_502;
            case "507":
            case "508":
                return R.mipmap.icon_508;
            case "503":
                return R.mipmap.icon_503n;
            case "504":
                return R.mipmap.icon_504;
            case "999":
                return R.mipmap.icon_999n;
        }
        return R.mipmap.icon_100n;
    }

    /**
     * 拉伸 Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap origin, float xNew, float yNew) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // Scale factors are the target size over the current size; e.g. a 200 by 100 bitmap with
        // targets 400 and 50 gets factors 2.0 and 0.5.
        float scaleWidth = xNew / width;
        float scaleHeight = yNew / height;
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        // The matrix is applied over the full source rectangle with filtering on, so the result is
        // a new bitmap of about xNew by yNew pixels.
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * 设置天气背景，未识别的天气不修改背景
     */
    public void setWeatherBackground(String weatherText, ImageView backgroundImage) {
        // Stays 0 only for unmatched text, and that case returns before the value is used.
        int bg = 0;
        // Read once; every branch below picks its night or day drawable from this flag.
        boolean isNight = DateUtils.isNight();
        // A null weatherText throws here; matching is on the exact text, so any wording not listed
        // leaves the image unchanged.
        switch (weatherText) {
            case "晴":
                bg = isNight ? R.drawable.bg_weather_sun_night : R.drawable.bg_weather_sun_day;
                break;
            case "多云":
            case "少云":
            case "晴间多云":
                bg = isNight ? R.drawable.bg_weather_cloud_night : R.drawable.bg_weather_cloud_day;
                break;
            case "阴":
                bg = isNight ? R.drawable.bg_weather_yin_night : R.drawable.bg_weather_yin_day;
                break;
            case "阵雨":
            case "强阵雨":
            case "雨":
            case "中雨":
            case "冻雨":
            case "大雨":
            case "暴雨":
            case "小雨":
            case "细雨":
            case "毛毛雨":
            case "大暴雨":
            case "雷阵雨":
            case "暴雨到大暴雨":
            case "中到大雨":
            case "大到暴雨":
            case "小到中雨":
            case "毛毛雨/细雨":
            case "强雷阵雨":
            case "雷阵雨伴有冰雹":
            case "极端降雨":
            case "特大暴雨":
            case "大暴雨到特大暴雨":
                bg = isNight ? R.drawable.bg_weather_rain_night : R.drawable.bg_weather_rain_day;
                break;
            case "雪":
            case "中雪":
            case "大雪":
            case "小雪":
            case "阵雪":
            case "暴雪":
            case "中到大雪":
            case "大到暴雪":
            case "小到中雪":
                bg = isNight ? R.drawable.bg_weather_snow_night : R.drawable.bg_weather_snow_day;
                break;
            case "冰雹":
                bg = isNight ? R.drawable.bg_weather_bao_night : R.drawable.bg_weather_bao_day;
                break;
            case "霾":
            case "中度霾":
            case "重度霾":
            case "严重霾":
                bg = isNight ? R.drawable.bg_weather_mai_night : R.drawable.bg_weather_mai_day;
                break;
            case "风":
            case "大风":
            case "阵风":
                bg = isNight ? R.drawable.bg_weather_wind_night : R.drawable.bg_weather_wind_day;
                break;
            case "雾":
            case "大雾":
            case "浓雾":
            case "薄雾":
            case "强浓雾":
            case "特强浓雾":
                bg = isNight ? R.drawable.bg_weather_wu_night : R.drawable.bg_weather_wu_day;
                break;
            case "闪":
            case "闪电":
                bg = isNight ? R.drawable.bg_weather_flash_night : R.drawable.bg_weather_flash_day;
                break;
            case "沙":
            case "沙尘暴":
            case "强沙尘暴":
            case "扬沙":
            case "浮尘":
                bg = isNight ? R.drawable.bg_weather_sha_night : R.drawable.bg_weather_sha_day;
                break;
            // Mixed rain and snow has its own background rather than the rain one or the snow one.
            case "雨夹雪":
            case "阵雨夹雪":
            case "雨雪天气":
                bg = isNight ? R.drawable.bg_weather_rain_sonw_night : R.drawable.bg_weather_rain_sonw_day;
                break;
            default:
                // Returning instead of breaking skips setImageResource and keeps the background
                // already shown.
                return;
        }
        backgroundImage.setImageResource(bg);
    }
}
