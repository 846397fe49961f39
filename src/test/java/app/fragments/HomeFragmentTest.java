/*
 * Robolectric tests of the home screen's city pager. They fake a location and a geocoder address,
 * start the main activity, and check three things: which city comes first, how pages and index
 * dots track cities added to or removed from CityStore, and what CityDatabase keeps. Cities other
 * than the located one are added with flag 1 and are expected after it.
 */
package app.fragments;

import static com.valmeria.beautifulweather.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.LinearLayout;

import com.valmeria.beautifulweather.AppTestSupport;
import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.city.activity.CityManagerActivity;
import com.valmeria.beautifulweather.desktop.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Locale;

import app.database.CityDatabase;
import app.model.CityItem;
import app.weather.CityStore;
import app.weather.WeatherIcons;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class HomeFragmentTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void locatedCityFirstThenOnePagePerStoredCityWithDotsTitleAndLocationIcon() {
        grantPermissions();
        giveLocation(116.41, 39.90, "北京市");
        // Built through a controller rather than startMain so the test can pause and resume the
        // same activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        pass(600);
        MainActivity main = controller.get();
        View home = fragment(main, HomeFragment.class).getView();
        assertEquals("北京市", text(home, R.id.tv_home_city_name));
        assertEquals("3°", text(page(main, 0), R.id.tv_now_temprature));

        click(home, R.id.iv_home_add_city);
        assertEquals(CityManagerActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The city is added straight to CityStore while the manager screen has been started. The
        // pause and resume that follow are what make the pager pick it up.
        CityStore.addCity(1, "上海", "101020100", "", "", "101020100");
        controller.pause().resume();
        pass(100);

        LinearLayout dots = home.findViewById(R.id.ll_city_index);
        assertEquals(2, dots.getChildCount());
        // The current page's dot is enabled and 16dp wide; the other dots are expected at 6dp.
        int wide = WeatherIcons.dipToPixels(main, 16);
        assertTrue(dots.getChildAt(0).isEnabled());
        assertEquals(wide, dots.getChildAt(0).getLayoutParams().width);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_home_city_location).getVisibility());

        // Turning to page 1 moves the title, the location icon and the enabled wide dot over to
        // the second city.
        View second = page(main, 1);
        assertEquals("上海", text(home, R.id.tv_home_city_name));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_home_city_location).getVisibility());
        assertFalse(dots.getChildAt(0).isEnabled());
        assertEquals(WeatherIcons.dipToPixels(main, 6), dots.getChildAt(0).getLayoutParams().width);
        assertTrue(dots.getChildAt(1).isEnabled());
        assertEquals(wide, dots.getChildAt(1).getLayoutParams().width);
        assertEquals("上海", text(second, R.id.tv_weather_curr_city_name));

        // Only the located city is stored as type 0, so only it shows the location icon in the manager.
        List<CityItem> stored = CityDatabase.getInstance(main).toCityItems(CityDatabase.getInstance(main).queryAll());
        assertEquals("北京市", stored.get(0).getName());
        assertEquals(0, stored.get(0).getLocalFlag());
        assertEquals("上海", stored.get(1).getName());
        assertEquals(1, stored.get(1).getLocalFlag());
    }

    @Test
    public void aNewLocatedCityTakesTheOldOnesPlaceAtTheTop() {
        giveLocation(116.41, 39.90, "北京市");
        startMain();
        CityStore.addCity(1, "上海", "101020100", "", "", "101020100");

        // Clearing the fake addresses leaves only 天津市 for the new location. The second start
        // geocodes to it, it replaces 北京市 at the first key, and 上海 stays second.
        DeviceGeocoder.addresses.clear();
        giveLocation(117.20, 39.13, "天津市");
        MainActivity main = startMain();
        View home = fragment(main, HomeFragment.class).getView();
        assertEquals("天津市", text(home, R.id.tv_home_city_name));
        assertEquals("14°", text(page(main, 0), R.id.tv_now_temprature));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_home_city_location).getVisibility());
        assertEquals("上海", text(page(main, 1), R.id.tv_weather_curr_city_name));
        assertEquals(List.of("天津市", "上海"), CityDatabase.getInstance(main).getCityKeys());
    }

    @Test
    public void withoutLocationOrWithoutAnAddressForItTheFallbackCityIsFirst() {
        // With no location the first city is the fallback 北京市, stored with location 116.25,39.98
        // instead of a fix.
        noLocation();
        MainActivity main = startMain();
        assertEquals("北京市", text(fragment(main, HomeFragment.class).getView(), R.id.tv_home_city_name));
        assertEquals("116.25,39.98", CityDatabase.getInstance(main).queryByKeys(CityDatabase.getInstance(main).getCityKeys()).get(0).getLocation());

        giveLocation(117.20, 39.13, "天津市");
        // Here a fix exists but its address list is emptied afterwards, and the fallback city
        // still leads.
        DeviceGeocoder.addresses.clear();
        main = startMain();
        assertEquals("北京市", text(fragment(main, HomeFragment.class).getView(), R.id.tv_home_city_name));
    }

    @Test
    public void withoutACachedFixTheFirstUpdateLocatesOnceAndStopsTheUpdates() {
        grantPermissions();
        giveLocation(117.20, 39.13, "天津市");
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // A null last-known GPS fix makes the screen wait for a live update, which
        // simulateLocation then delivers.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(117.20);
        fix.setLatitude(39.13);
        MainActivity main = startMain();
        shadowOf(manager).simulateLocation(fix);
        pass(100);
        assertEquals("天津市", text(fragment(main, HomeFragment.class).getView(), R.id.tv_home_city_name));
        assertEquals("14°", text(page(main, 0), R.id.tv_now_temprature));
        // After that single fix, no update listener stays registered.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

        // With no address available, the same fix no longer yields 天津市, so the fallback city comes
        // back.
        DeviceGeocoder.addresses.clear();
        main = startMain();
        shadowOf(manager).simulateLocation(fix);
        pass(100);
        assertEquals("北京市", text(fragment(main, HomeFragment.class).getView(), R.id.tv_home_city_name));
    }

    @Test
    public void aLocaleWithADecimalCommaStillStoresTheFixWithPoints() {
        Locale before = Locale.getDefault();
        // The German locale formats decimals with commas, yet the stored location must still read
        // 116.41,39.9, with the trailing zero of 39.90 dropped.
        Locale.setDefault(Locale.GERMANY);
        try {
            grantPermissions();
            giveLocation(116.41, 39.90, "北京市");
            MainActivity main = startMain();
            assertEquals("116.41,39.9", CityDatabase.getInstance(main).queryByKeys(CityDatabase.getInstance(main).getCityKeys()).get(0).getLocation());
        } finally {
            // Restored in finally so a failed assertion does not leave later tests in that locale.
            Locale.setDefault(before);
        }
    }

    @Test
    public void afterCitiesAreRemovedFromALaterPageTheDotsFollowTheNewPages() {
        grantPermissions();
        giveLocation(116.41, 39.90, "北京市");
        CityStore.addCity(1, "上海", "101020100", "", "", "101020100");
        CityStore.addCity(1, "保定", "101090201", "", "", "101090201");
        MainActivity main = startMain();
        // The test sits on page 2 while its city 保定 is removed, so the dots are rebuilt from fewer
        // pages than the current index.
        page(main, 2);
        CityStore.removeCity("保定");
        // onResume is called directly to make the fragment reload the cities without a lifecycle
        // change.
        fragment(main, HomeFragment.class).onResume();
        pass(100);
        page(main, 1);
        LinearLayout dots = fragment(main, HomeFragment.class).getView().findViewById(R.id.ll_city_index);
        // Two cities remain, so there are two dots, and the second is enabled once page 1 is
        // shown.
        assertEquals(2, dots.getChildCount());
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
    }
}
