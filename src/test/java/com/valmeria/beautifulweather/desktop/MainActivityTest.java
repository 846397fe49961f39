/*
 * Tests the main screen's permission flow, its bottom tab bar and its recreation. Each test resets
 * the singletons, and tests that need the home tab first turn location providers off so the tab
 * uses its fallback city. The permission tests answer the request by calling
 * onRequestPermissionsResult directly with request code 2001 and the permissions the screen asked
 * for. Fragments are looked up with their class name as tag, and tab selection is read from each
 * label's selected state.
 */
package com.valmeria.beautifulweather.desktop;

import static com.valmeria.beautifulweather.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valmeria.beautifulweather.desktop.view.BottomSheetBar;

import com.valmeria.beautifulweather.AppTestSupport;
import com.valmeria.beautifulweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.fragments.AqiFragment;
import app.fragments.HomeFragment;
import app.fragments.MineFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void asksForPermissionsAndBringsUpHomeOnceGranted() {
        MainActivity main = start(MainActivity.class, null);
        // The screen asks for fine location and phone state, in that order, and not for coarse
        // location.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, asked);
        // Home is not added until the permissions are answered.
        assertNull(fragment(main, HomeFragment.class));

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With fine location granted but phone state denied, home still does not come up.
        main.onRequestPermissionsResult(2001, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        pass(600);
        assertNull(fragment(main, HomeFragment.class));

        // The next answer grants both, and noLocation first makes home use its fallback city.
        noLocation();
        grantPermissions();
        main.onRequestPermissionsResult(2001, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        pass(600);
        Fragment home = fragment(main, HomeFragment.class);
        assertTrue(home.isVisible());
        // tabBar is read directly as a field of the activity.
        assertEquals(com.valmeria.beautifulweather.desktop.view.BottomSheetBar.Tab.HOME, main.tabBar.getCurrentTab());
    }

    @Test
    public void permanentDenialOpensAppSettingsDialog() {
        MainActivity main = start(MainActivity.class, null);
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // Both are denied with nothing granted, and the screen then opens the EasyPermissions app
        // settings dialog, recognised by its holder activity's class name.
        main.onRequestPermissionsResult(2001, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        pass(10);
        assertEquals("pub.devrel.easypermissions.AppSettingsDialogHolderActivity",
                nextStarted(main).getComponent().getClassName());
        assertNull(fragment(main, HomeFragment.class));
    }

    @Test
    public void tabBarSwitchesAndKeepsEachTab() {
        noLocation();
        MainActivity main = startMain();
        Fragment home = fragment(main, HomeFragment.class);
        TextView homeLabel = main.findViewById(R.id.tv_desktop_bottombar_home);
        TextView aqiLabel = main.findViewById(R.id.tv_desktop_bottombar_aqi);
        assertTrue(homeLabel.isSelected());

        // Tabs are tapped on their layout containers, while selection shows on the text labels
        // inside them.
        click(main.tabBar, R.id.rl_desktop_bottombar_aqi);
        Fragment aqi = fragment(main, AqiFragment.class);
        assertTrue(aqi.isVisible());
        // Switching tabs hides the previous fragment instead of removing it, so the same home
        // instance comes back later.
        assertTrue(home.isHidden());
        assertTrue(aqiLabel.isSelected());
        assertFalse(homeLabel.isSelected());

        click(main.tabBar, R.id.rl_desktop_bottombar_mine);
        assertTrue(fragment(main, MineFragment.class).isVisible());
        assertTrue(aqi.isHidden());

        click(main.tabBar, R.id.rl_desktop_bottombar_home);
        assertSame(home, fragment(main, HomeFragment.class));
        assertTrue(home.isVisible());
        // Three fragments, one per visited tab: going back to home added no second one.
        assertEquals(3, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void onlyTheChosenTabShowsSelectedBeforeHomeComesUpAndOnTheHiddenListenTab() {
        // The screen is started with start, not startMain, so the taps happen without the 600 ms
        // wait for the home tab.
        grantPermissions();
        noLocation();
        MainActivity main = start(MainActivity.class, null);
        TextView homeLabel = main.findViewById(R.id.tv_desktop_bottombar_home);
        TextView aqiLabel = main.findViewById(R.id.tv_desktop_bottombar_aqi);
        TextView listenLabel = main.findViewById(R.id.tv_desktop_bottombar_listen);
        click(main.tabBar, R.id.rl_desktop_bottombar_aqi);
        assertTrue(aqiLabel.isSelected());
        assertFalse(homeLabel.isSelected());

        // The listen tab can be chosen on the bar, but the AQI fragment stays visible; only the
        // labels change.
        main.tabBar.setCurrentTab(BottomSheetBar.Tab.LISTEN);
        assertTrue(listenLabel.isSelected());
        assertFalse(aqiLabel.isSelected());
        assertTrue(fragment(main, AqiFragment.class).isVisible());
        main.tabBar.setCurrentTab(BottomSheetBar.Tab.MINE);
        // Choosing mine clears the listen label.
        assertFalse(listenLabel.isSelected());
    }

    @Test
    public void aRecreatedMainScreenShowsOneSetOfTabs() {
        grantPermissions();
        noLocation();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        pass(600);
        click(controller.get().tabBar, R.id.rl_desktop_bottombar_aqi);
        // Recreated with AQI as the chosen tab, the screen must then hold exactly one fragment,
        // the visible home tab, showing the fallback city 北京市.
        controller.recreate();
        pass(600);
        MainActivity main = controller.get();
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        assertTrue(fragment(main, HomeFragment.class).isVisible());
        assertEquals("北京市", text(fragment(main, HomeFragment.class).getView(), R.id.tv_home_city_name));
    }
}
