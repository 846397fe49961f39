/*
 * Robolectric tests of the mine tab, run with no location so the home page shows the fallback
 * city. The rows must start WebViewActivity with their title and an https URL. The privacy row
 * must open a page whose back button finishes it. The font toggle must shrink text across tabs and
 * survive a fresh start.
 */
package app.fragments;

import static com.valmeria.beautifulweather.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmeria.beautifulweather.AppTestSupport;
import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.desktop.MainActivity;
import com.valmeria.beautifulweather.webview.WebViewActivity;
import com.valmeria.beautifulweather.webview.YinsiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class MineFragmentTest {

    @Before
    public void setUp() throws Exception {
        reset();
        noLocation();
    }

    private View openMine(MainActivity main) {
        click(main.tabBar, R.id.rl_desktop_bottombar_mine);
        return fragment(main, MineFragment.class).getView();
    }

    @Test
    public void rowsOpenTheWebPageWithTheirTitleAndUrl() {
        MainActivity main = startMain();
        View mine = openMine(main);
        // rows and titles are parallel arrays: the row at index i must start a web page titled
        // titles[i].
        int[] rows = {R.id.cl_mine_path, R.id.cl_mine_rank_temprerature, R.id.cl_mine_rank_air};
        String[] titles = {"台风路径", "气温排行", "空气排行"};
        for (int i = 0; i < rows.length; i++) {
            click(mine, rows[i]);
            Intent intent = nextStarted(main);
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], intent.getStringExtra("web_title"));
            // Only the URL's https scheme is checked, not its address.
            assertTrue(intent.getStringExtra("web_url").startsWith("https://"));
        }
    }

    @Test
    public void privacyRowOpensThePrivacyPageWhoseBackClosesIt() {
        MainActivity main = startMain();
        click(openMine(main), R.id.cl_mine_report);
        YinsiActivity privacy = follow(nextStarted(main), YinsiActivity.class);
        assertTrue(text(privacy.getWindow().getDecorView(), R.id.tv_title).contains("隐私"));
        click(privacy.getWindow().getDecorView(), R.id.iv_back);
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void fontToggleRescalesMineHomeAndTheWeatherPageAndIsKept() throws Exception {
        MainActivity main = startMain();
        TextView pageTemp = page(main, 0).findViewById(R.id.tv_now_temprature);
        TextView homeTitle = fragment(main, HomeFragment.class).getView().findViewById(R.id.tv_home_city_name);
        float pageLarge = pageTemp.getTextSize();
        float homeLarge = homeTitle.getTextSize();
        View mine = openMine(main);
        TextView row = mine.findViewById(R.id.tv_mine_path_text);
        ImageView icon = mine.findViewById(R.id.iv_mine_font_size_right);
        float rowLarge = row.getTextSize();
        // The on icon marks the large font, which is the starting state.
        assertEquals(R.drawable.icon_change_font_on, shadowOf(icon.getDrawable()).getCreatedFromResId());

        click(mine, R.id.iv_mine_font_size_right);
        assertEquals(R.drawable.icon_change_font_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Small text is 8/11 of large, so a 22px row drops to 16px; the 0.5px tolerance absorbs
        // rounding of pixel sizes.
        assertEquals(rowLarge * 8 / 11, row.getTextSize(), 0.5);
        assertEquals(pageLarge * 8 / 11, pageTemp.getTextSize(), 0.5);
        // The home title is checked only after switching back to the home tab.
        click(main.tabBar, R.id.rl_desktop_bottombar_home);
        assertEquals(homeLarge * 8 / 11, homeTitle.getTextSize(), 0.5);

        // PrefsHelper's static prefs field is nulled by reflection before a fresh start. The next
        // screen must then get the font choice without that field's earlier object.
        setStatic(app.weather.PrefsHelper.class, "prefs", null);
        MainActivity next = startMain();
        View nextMine = openMine(next);
        assertEquals(R.drawable.icon_change_font_off,
                shadowOf(((ImageView) nextMine.findViewById(R.id.iv_mine_font_size_right)).getDrawable()).getCreatedFromResId());
        assertEquals(rowLarge * 8 / 11, ((TextView) nextMine.findViewById(R.id.tv_mine_path_text)).getTextSize(), 0.5);
        // The fresh activity applies the kept small size to the weather page too, not just to the
        // mine rows.
        assertEquals(pageLarge * 8 / 11, ((TextView) page(next, 0).findViewById(R.id.tv_now_temprature)).getTextSize(), 0.5);

        // Toggling again on the new screen returns the row to its original large size.
        click(nextMine, R.id.iv_mine_font_size_right);
        assertEquals(rowLarge, ((TextView) nextMine.findViewById(R.id.tv_mine_path_text)).getTextSize(), 0.5);
    }
}
