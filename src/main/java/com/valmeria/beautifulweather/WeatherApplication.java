package com.valmeria.beautifulweather;

import android.app.Application;
import android.os.Handler;

import com.qweather.sdk.view.HeConfig;

import sdk.SdkManager;

/**
 * Custom Application entry point. Holds a singleton instance and initializes
 * the QWeather SDK during {@link #onCreate()} unless {@link SdkManager} reports it ready.
 */
public class WeatherApplication extends Application {

    private static WeatherApplication instance;
    private static Handler mainHandler;

    /**
     * These two values are passed to HeConfig.init as they stand.
     */
    private static String weatherAppId = "YOUR_QWEATHER_PUBLIC_ID";
    private static String weatherAppKey = "YOUR_QWEATHER_KEY";

    /**
     * Retrieves the global application singleton.
     *
     * @return the current {@link WeatherApplication} instance
     */
    public static WeatherApplication getInstance() {
        return instance;
    }

    /**
     * Retrieves a shared main-thread Handler.
     *
     * @return A Handler bound to the main looper.
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Initializes QWeather SDK using the configured Application ID and Key.
     */
    public void initWeatherSdk() {
        HeConfig.init(weatherAppId, weatherAppKey);
        HeConfig.switchToBizService();
        SdkManager.getInstance().initSdk();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        // onCreate runs on the main thread, so the no-argument Handler binds to the main looper.
        // getMainHandler returns null before this line.
        mainHandler = new Handler();
        // The SDK setup is skipped when SdkManager already reports itself ready.
        if (!SdkManager.getInstance().isReady()) {
            initWeatherSdk();
        }
    }
}
