/*
 * Robolectric tests of the AQI tab. Each test resets app state, grants permissions and places the
 * device at 115.48,38.87, geocoded to 保定市, then opens the tab from the main activity's tab bar.
 * One test points the qweather.data property at a temp copy of the stub data, rewrites that copy
 * and expects the tab to show the new reading when it is shown again. The other follows the
 * explanation link and then the ranking banner.
 */
package app.fragments;

import static com.valmeria.beautifulweather.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeria.beautifulweather.AppTestSupport;
import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.aqi.AqiActivity;
import com.valmeria.beautifulweather.desktop.MainActivity;
import com.valmeria.beautifulweather.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class AqiFragmentTest {
    private MainActivity main;
    private View aqi;

    @Before
    public void setUp() throws Exception {
        reset();
        grantPermissions();
        giveLocation(115.48, 38.87, "保定市");
    }

    @After
    public void tearDown() {
        // Cleared after each test so a later test does not read a temp file left behind by this
        // one.
        System.clearProperty("qweather.data");
    }

    private void openAqiTab() {
        main = startMain();
        page(main, 0);
        click(main.tabBar, R.id.rl_desktop_bottombar_aqi);
        aqi = fragment(main, AqiFragment.class).getView();
    }

    private int levelIcon() {
        // Reads the resource id the level drawable was created from, so the test compares ids such
        // as air_l5 instead of bitmaps.
        return shadowOf(((ImageView) aqi.findViewById(R.id.iv_aqi_level)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheWeatherPagesCityAndItsAirThenRefreshesWhenShownAgain() throws Exception {
        Path data = Files.createTempFile("weather", ".json");
        String original = new String(Files.readAllBytes(Paths.get("stubs/qweather-data.json")), StandardCharsets.UTF_8);
        // A copy is written so the test can edit it later without touching the shared stub file.
        Files.write(data, original.getBytes(StandardCharsets.UTF_8));
        System.setProperty("qweather.data", data.toString());
        openAqiTab();
        assertEquals("保定市", text(aqi, R.id.tv_aqi_title));
        assertEquals("220", text(aqi, R.id.tv_aqi_value));
        assertEquals("重度污染", text(aqi, R.id.tv_aqi_category));
        assertEquals("14:42发布", text(aqi, R.id.tv_aqi_get_time));
        assertEquals(R.drawable.air_l5, levelIcon());
        RecyclerView pollutants = aqi.findViewById(R.id.rv_detail_list);
        assertEquals(6, pollutants.getAdapter().getItemCount());
        assertEquals("PM2.5", text(pollutants.getLayoutManager().findViewByPosition(0), R.id.tv_pollutant_name));
        RecyclerView days = aqi.findViewById(R.id.rv_5d_air_list);
        assertEquals(5, days.getAdapter().getItemCount());
        assertEquals("21", text(days.getLayoutManager().findViewByPosition(0), R.id.tv_air_day_aqi));

        // Only the current AQI fields change, from 220 at level 5 to 120 at level 3, so the icon
        // is expected to move from air_l5 to air_l3.
        Files.write(data, original.replace("\"aqi\":\"220\",\"level\":\"5\",\"category\":\"重度污染\"",
                "\"aqi\":\"120\",\"level\":\"3\",\"category\":\"轻度污染\"").getBytes(StandardCharsets.UTF_8));
        // Leaving for the mine tab and coming back is what makes the fragment show the rewritten
        // data.
        click(main.tabBar, R.id.rl_desktop_bottombar_mine);
        click(main.tabBar, R.id.rl_desktop_bottombar_aqi);
        assertEquals("120", text(aqi, R.id.tv_aqi_value));
        assertEquals("轻度污染", text(aqi, R.id.tv_aqi_category));
        assertEquals(R.drawable.air_l3, levelIcon());
    }

    @Test
    public void explanationPageShowsSixBandsAndBannerOpensTheAirRanking() {
        openAqiTab();
        click(aqi, R.id.tv_what_aqi);
        AqiActivity explanation = follow(nextStarted(main), AqiActivity.class);
        View screen = explanation.getWindow().getDecorView();
        assertEquals("什么是AQI?", text(screen, R.id.tv_title));
        RecyclerView bands = screen.findViewById(R.id.rv_aqi_list);
        assertEquals(6, bands.getAdapter().getItemCount());
        assertEquals("0-50 优", text(bands.getLayoutManager().findViewByPosition(0), R.id.tv_aqi_level_label));

        // The banner is clicked on the same AQI view after the explanation page was started;
        // nextStarted then yields the ranking's web intent.
        click(aqi, R.id.v_aqi_rank_bg);
        Intent web = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("空气排行", web.getStringExtra("web_title"));
    }
}
