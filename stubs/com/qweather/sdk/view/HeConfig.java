// Stand-in for the QWeather SDK, which no registry serves: records the account that the app sets up. The
// stand-in's weather service answers from its data file whatever the account.
package com.qweather.sdk.view;

public class HeConfig {
    private static String publicId;
    private static String key;
    private static boolean bizService;

    public static void init(String publicId, String key) {
        HeConfig.publicId = publicId;
        HeConfig.key = key;
    }

    public static void switchToBizService() {
        bizService = true;
    }
}
