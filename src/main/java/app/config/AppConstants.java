package app.config;

/**
 * Values shared between screens: the weather page sets them, the AQI tab and CityStore read them.
 */
public class AppConstants {
    public static final int MAX_CITY_COUNT = 6;

    public static String nowLocation;
    public static String nowCityName;
    public static String airAqi;
    public static String airCategory;
    public static String todayWeatherText;
    public static String todayIcon;
    public static String todayWindDir;
    public static String todayWindScale;
    public static String todayTempRange;
}
