/*
 * Robolectric tests of WeatherIcons lookups: AQI band names with their shapes and icons, day and
 * night weather icons, and background images chosen by weather text.
 */
package app.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.valmeria.beautifulweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherIconsTest {

    @Test
    public void aqiBandsMeetAtTheirEdgesAndValuesOutsideAreUnknown() {
        // Each band includes its upper edge: 50 is still 优 and 51 starts 良. Values above 500 or
        // below 0 are 未知.
        assertEquals("优", WeatherIcons.getAqiLevel("50"));
        assertEquals("良", WeatherIcons.getAqiLevel("51"));
        assertEquals("重度污染", WeatherIcons.getAqiLevel("300"));
        assertEquals("严重污染", WeatherIcons.getAqiLevel("500"));
        assertEquals("未知", WeatherIcons.getAqiLevel("501"));
        assertEquals("未知", WeatherIcons.getAqiLevel("-1"));
        assertEquals(R.drawable.shape_9_air_6, WeatherIcons.getAirShape("严重污染"));
        // The unknown band and level 7 both map to resource id 0.
        assertEquals(0, WeatherIcons.getAirShape("未知"));
        assertEquals(0, WeatherIcons.getAirLevelIcon(7));
    }

    @Test
    public void nightOnlyCodesFallBackByDayAndAnUnknownWeatherKeepsTheBackground() {
        // Code 150 maps to 100's icons by day and by night, while 503 keeps its own night icon.
        assertEquals(R.mipmap.icon_100n, WeatherIcons.getNightIcon("150"));
        assertEquals(R.mipmap.icon_100d, WeatherIcons.getDayIcon("150"));
        assertEquals(R.mipmap.icon_503n, WeatherIcons.getNightIcon("503"));

        ImageView background = new ImageView(RuntimeEnvironment.getApplication());
        WeatherIcons.getInstance().setWeatherBackground("雨夹雪", background);
        // The expected background follows DateUtils.isNight at run time, so the test passes by day
        // or by night.
        int rainSnow = DateUtils.isNight() ? R.drawable.bg_weather_rain_sonw_night : R.drawable.bg_weather_rain_sonw_day;
        assertEquals(rainSnow, shadowOf(background.getDrawable()).getCreatedFromResId());
        // An unknown weather text leaves the previous rain-and-snow image in place.
        WeatherIcons.getInstance().setWeatherBackground("未知天气", background);
        assertEquals(rainSnow, shadowOf(background.getDrawable()).getCreatedFromResId());
    }
}
