/*
 * Robolectric tests of the per-city weather page, with the device located at 116.41,39.90 and
 * geocoded to 北京市. They read current conditions, the two-day cards, the 15-day list, 24 hourly
 * entries and the indices from the stub data, and follow the air and warning banners. They reload
 * after pull to refresh by pointing qweather.data at an edited temp copy. They also check the
 * title fade on scroll, an unknown location, the pixels of the daily max curve, and replies
 * arriving after the activity is destroyed.
 */
package app.weather.fragment;

import static com.valmeria.beautifulweather.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qweather.sdk.bean.weather.WeatherHourlyBean;
import com.valmeria.beautifulweather.AppTestSupport;
import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.desktop.MainActivity;
import com.valmeria.beautifulweather.desktop.view.BottomSheetBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import app.fragments.HomeFragment;
import app.weather.CityStore;
import app.weather.DateUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class WeatherFragmentTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        reset();
        grantPermissions();
        giveLocation(116.41, 39.90, "北京市");
    }

    @After
    public void tearDown() {
        // Cleared so later tests go back to the default stub data.
        System.clearProperty("qweather.data");
    }

    @Test
    public void showsTheLocatedCitysWeatherFromTheData() throws Exception {
        main = startMain();
        View page = page(main, 0);
        assertEquals("3°", text(page, R.id.tv_now_temprature));
        assertEquals("晴", text(page, R.id.tv_now_w_text));
        assertEquals("5级", text(page, R.id.tv_weather_wind));
        assertEquals("东南风", text(page, R.id.tv_weather_wind_title));
        assertEquals("69%", text(page, R.id.tv_weather_humi));
        assertEquals("13km", text(page, R.id.tv_weather_wis));
        // The sunny background has day and night variants, picked by DateUtils.isNight when the
        // test runs.
        int background = DateUtils.isNight() ? R.drawable.bg_weather_sun_night : R.drawable.bg_weather_sun_day;
        assertEquals(background, shadowOf(((ImageView) page.findViewById(R.id.iv_weather_bg)).getDrawable()).getCreatedFromResId());

        assertEquals("3/-1℃", text(page, R.id.tv_two_today_temp));
        assertEquals("多云", text(page, R.id.tv_two_today_weather));
        assertEquals("重度污染", text(page, R.id.tv_two_today_air));
        assertEquals("10/4℃", text(page, R.id.tv_two_tomo_temp));
        assertEquals("小雪", text(page, R.id.tv_two_tomo_weather));
        assertEquals("良", text(page, R.id.tv_two_tomo_air));

        RecyclerView days = page.findViewById(R.id.rv_weather);
        // Fifteen daily rows are expected; only row 0 is inspected.
        assertEquals(15, days.getAdapter().getItemCount());
        View firstDay = days.getLayoutManager().findViewByPosition(0);
        assertEquals("02-16", text(firstDay, R.id.tv_day_date));
        assertEquals("3°", text(firstDay, R.id.tv_day_max));
        assertEquals("-1°", text(firstDay, R.id.tv_day_min));
        assertEquals("重度污染", text(firstDay, R.id.tv_day_air));

        // The hourly view's private hourlyData list is read by reflection, since the test needs
        // the beans behind the drawing.
        List<WeatherHourlyBean.HourlyBean> hours = (List<WeatherHourlyBean.HourlyBean>) field(page.findViewById(R.id.hourly), "hourlyData");
        assertEquals(24, hours.size());
        for (WeatherHourlyBean.HourlyBean hour : hours) {
            // Characters 11 to 12 of fxTime hold the hour, as in yyyy-MM-ddTHH:mm.
            int h = Integer.parseInt(hour.getFxTime().substring(11, 13));
            // Hours 6 through 19 must carry an icon ending in d and all others one ending in n, so
            // 19:00 gets d and 20:00 gets n.
            assertEquals(hour.getFxTime(), h >= 6 && h <= 19 ? 'd' : 'n', hour.getIcon().charAt(hour.getIcon().length() - 1));
        }

        assertEquals(8, ((RecyclerView) page.findViewById(R.id.rv_indices_list1)).getAdapter().getItemCount());
        assertEquals(8, ((RecyclerView) page.findViewById(R.id.rv_indices_list2)).getAdapter().getItemCount());
        assertFalse(text(page, R.id.tv_indices_cc).isEmpty());
        // A value starting with [ would be a list printed as is rather than joined text.
        assertFalse(text(page, R.id.tv_indices_good_value).startsWith("["));
        assertFalse(text(page, R.id.tv_indices_bad_value).isEmpty());
    }

    @Test
    public void airBannerSwitchesToAqiTabAndWarningBannerFollowsTheWarnings() {
        main = startMain();
        View page = page(main, 0);
        // The banner joins category and value as 优 37. This city has no warnings, so the warning
        // row stays invisible.
        assertEquals("优 37", text(page, R.id.tv_air_quality));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_warn_info).getVisibility());
        click(page, R.id.ll_air_quality);
        assertEquals(BottomSheetBar.Tab.AQI, main.tabBar.getCurrentTab());

        // This second city's data carries a wind warning; onResume is called directly to rebuild
        // the pages.
        CityStore.addCity(1, "海淀", "101010200", "", "", "101010200");
        click(main.tabBar, R.id.rl_desktop_bottombar_home);
        fragment(main, HomeFragment.class).onResume();
        View second = page(main, 1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_warn_info).getVisibility());
        assertEquals("大风", text(second, R.id.tv_warn_info));
    }

    @Test
    public void pullToRefreshReloadsAndScrollingFadesTheTitleIn() throws Exception {
        Path data = Files.createTempFile("weather", ".json");
        String original = new String(Files.readAllBytes(Paths.get("stubs/qweather-data.json")), StandardCharsets.UTF_8);
        Files.write(data, original.getBytes(StandardCharsets.UTF_8));
        System.setProperty("qweather.data", data.toString());
        main = startMain();
        View page = page(main, 0);
        assertEquals("3°", text(page, R.id.tv_now_temprature));

        // replaceFirst edits only the first temp field, so only the current temperature is
        // expected to change, to -7.
        Files.write(data, original.replaceFirst("\"temp\":\"3\"", "\"temp\":\"-7\"").getBytes(StandardCharsets.UTF_8));
        SwipeRefreshLayout refresh = page.findViewById(R.id.swipe_layout);
        // setRefreshing does not call the listener, so mListener is fetched by reflection and
        // called the way a pull would call it.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, "mListener")).onRefresh();
        pass(10);
        assertEquals("-7°", text(page, R.id.tv_now_temprature));
        // Finishing the reload must also stop the spinner.
        assertFalse(refresh.isRefreshing());

        View title = page.findViewById(R.id.cl_city_title);
        View homeTitle = fragment(main, HomeFragment.class).getView().findViewById(R.id.cl_title);
        // At the top the page title is fully transparent. At 200px it reaches 0.5, as does the
        // home title. At 500px it reaches 1, and by then the home title is hidden.
        assertEquals(0f, title.getAlpha(), 0.01);
        ((NestedScrollView) page.findViewById(R.id.nsv)).scrollTo(0, 200);
        pass(10);
        assertEquals(0.5f, title.getAlpha(), 0.01);
        assertEquals(0.5f, homeTitle.getAlpha(), 0.01);
        ((NestedScrollView) page.findViewById(R.id.nsv)).scrollTo(0, 500);
        pass(10);
        assertEquals(1f, title.getAlpha(), 0.01);
        assertEquals(View.INVISIBLE, homeTitle.getVisibility());
    }

    @Test
    public void aPageWhoseLocationTheDataDoesNotKnowShowsNoData() {
        main = startMain();
        // 101999999 is absent from the stub data, so the page keeps its name but shows no
        // temperature, no air banner and no days.
        CityStore.addCity(1, "未知", "101999999", "", "", "101999999");
        fragment(main, HomeFragment.class).onResume();
        View page = page(main, 1);
        assertEquals("未知", text(page, R.id.tv_weather_curr_city_name));
        assertEquals("", text(page, R.id.tv_now_temprature));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_air_quality).getVisibility());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.rv_weather)).getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFifteenDayMaxCurveBendsUpToAPeakDay() {
        main = startMain();
        RecyclerView days = page(main, 0).findViewById(R.id.rv_weather);
        // 02-17's 10° lies above both neighbours' halfway points (3° and 8°).
        View curves = days.getLayoutManager().findViewByPosition(1).findViewById(R.id.double_temp);
        // Drawing into an ARGB_8888 bitmap lets the test read the curve's real pixels; the native
        // graphics mode is what makes the drawing produce them.
        Bitmap bitmap = Bitmap.createBitmap(curves.getWidth(), curves.getHeight(), Bitmap.Config.ARGB_8888);
        curves.draw(new Canvas(bitmap));
        int color = ContextCompat.getColor(main, R.color.max_line);
        // The curve's top at the left edge, the middle and the right edge.
        int[] top = new int[3];
        for (int i = 0; i < 3; i++) {
            // x is the first, middle and last column for i = 0, 1 and 2. Each top[i] becomes the
            // first row from the top painted in the max_line color.
            int x = (bitmap.getWidth() - 1) * i / 2;
            while (top[i] < bitmap.getHeight() && bitmap.getPixel(x, top[i]) != color) top[i]++;
        }
        // The scan at the right edge must have found the color at all.
        assertTrue(top[2] < bitmap.getHeight());
        // A smaller y is higher, so the middle must sit more than 2px above the edges' average.
        // For example, edges at 40 and 30 average 35, so the middle must be at 32 or less.
        assertTrue(top[1] < (top[0] + top[2]) / 2 - 2);
    }

    @Test
    public void repliesThatComeAfterTheScreenClosedAreDropped() throws Exception {
        // Built with a controller so the test can destroy the activity while replies are still
        // pending.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        pass(600);
        main = controller.get();
        View refresh = page(main, 0).findViewById(R.id.swipe_layout);
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, "mListener")).onRefresh();
        // Opening the AQI tab starts its own load, and executePendingTransactions attaches the
        // fragment before the activity is torn down.
        main.findViewById(R.id.rl_desktop_bottombar_aqi).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        controller.pause().stop().destroy();
        // The replies of the page's refresh and of the AQI tab arrive now, and must not throw.
        pass(100);
    }
}
