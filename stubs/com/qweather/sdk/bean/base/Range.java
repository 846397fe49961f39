// Stand-in for the QWeather SDK, which no registry serves: the constants that the app uses.
package com.qweather.sdk.bean.base;

public enum Range {
    CN
}
