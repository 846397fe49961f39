package com.valmeria.beautifulweather;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valmeria.beautifulweather.desktop.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.database.CityDatabase;
import app.database.HistoryDatabase;
import app.weather.PrefsHelper;

/**
 * Plays the phone's part for the tests: resets the app's singletons, grants permissions, gives a
 * location and its address, starts activities and lets time pass.
 */
public class AppTestSupport {

    /**
     * The address that the device's geocoder gives for any location.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        public static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{CityDatabase.class, HistoryDatabase.class}) {
            setStatic(type, "instance", null);
        }
        setStatic(PrefsHelper.class, "prefs", null);
        DeviceGeocoder.addresses = new ArrayList<>();
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Gives the device a last known GPS fix and the address that the geocoder returns for it.
     */
    public static void giveLocation(double longitude, double latitude, String city) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(city);
        address.setSubAdminArea(city);
        DeviceGeocoder.addresses.add(address);
    }

    /**
     * No location provider is on, so the home tab takes the code's fallback city.
     */
    public static void noLocation() {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setProviderEnabled(provider, false);
        }
    }

    public static void pass(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        T activity = controller.setup().get();
        pass(10);
        return activity;
    }

    /**
     * Starts the main screen with the permissions held and lets the home tab come up.
     */
    public static MainActivity startMain() {
        grantPermissions();
        MainActivity activity = start(MainActivity.class, null);
        pass(600);
        return activity;
    }

    /**
     * The intent of the next activity that the given one started.
     */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Starts the activity of an intent that the app sent, as the phone would.
     */
    public static <T extends Activity> T follow(Intent intent, Class<T> type) {
        return start(type, intent);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        pass(10);
    }

    public static Fragment fragment(MainActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /**
     * The view of the home tab's weather page at a position, once the pager has built it.
     */
    public static View page(MainActivity activity, int position) {
        Fragment home = fragment(activity, app.fragments.HomeFragment.class);
        androidx.viewpager2.widget.ViewPager2 pager = home.getView().findViewById(R.id.vp_pager);
        pager.setCurrentItem(position, false);
        pass(100);
        return home.getChildFragmentManager().findFragmentByTag("f" + position).getView();
    }

    /**
     * Taps the row of a list whose text view shows the given text.
     */
    public static void clickRow(androidx.recyclerview.widget.RecyclerView list, int textId, String shown) {
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView label = list.getChildAt(i).findViewById(textId);
            if (label.getText().toString().equals(shown)) {
                label.performClick();
                pass(10);
                return;
            }
        }
        throw new AssertionError("no row shows " + shown);
    }

    public static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
