/*
 * Tests adding cities through the province list, the city grid and the keyword search, and the
 * limits on stored cities and on search history. Each test starts with the shared singletons
 * cleared and every location provider off, so the home tab uses its fallback city. storedCities
 * counts what the city database holds, which the limit test compares before and after a refused
 * add. The tests drive real activities, follow the intents they start and idle the looper after
 * each input so list updates land before the asserts.
 */
package com.valmeria.beautifulweather.city.activity;

import static com.valmeria.beautifulweather.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeria.beautifulweather.AppTestSupport;
import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.desktop.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.database.CityDatabase;
import app.fragments.HomeFragment;
import app.weather.CityStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceGeocoder.class)
public class CityAddActivityTest {

    @Before
    public void setUp() throws Exception {
        // reset comes first so each test builds fresh database and preference singletons instead
        // of reusing those of an earlier test.
        reset();
        noLocation();
    }

    private int storedCities() {
        CityDatabase database = CityDatabase.getInstance(app());
        // Resolves every stored key to its row and counts them, reading the database rather than
        // any screen.
        return database.queryByKeys(database.getCityKeys()).size();
    }

    @Test
    public void addsADistrictThroughProvinceAndCityAndHomeShowsItsPage() {
        grantPermissions();
        // The main screen is built through a controller, not start, so the test can pause it while
        // adding and resume it afterwards, as leaving and coming back to it would.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        pass(600);
        controller.pause();

        CityAddActivity add = start(CityAddActivity.class, null);
        RecyclerView provinces = add.findViewById(R.id.rv_in_city);
        // Three provinces are listed; clickRow only searches the list's current children, so the
        // tapped row must be laid out.
        assertEquals(3, provinces.getAdapter().getItemCount());
        clickRow(provinces, R.id.tv_name, "河北");
        Intent choose = nextStarted(add);
        // The short name tapped, 河北, is passed on as the full province name 河北省 in the key_word
        // extra.
        assertEquals("河北省", choose.getStringExtra("key_word"));

        CityChooseActivity chooser = follow(choose, CityChooseActivity.class);
        RecyclerView grid = chooser.findViewById(R.id.rv_cities);
        assertEquals(2, grid.getAdapter().getItemCount());
        clickRow(grid, R.id.tv_name, "石家庄");
        pass(100);
        // The count is 2 both before and after tapping 石家庄: the grid first lists the province's
        // cities, then the districts of the tapped one, where 井陉 is found.
        assertEquals(2, grid.getAdapter().getItemCount());
        clickRow(grid, R.id.tv_name, "井陉");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("添加成功"));
        // Tapping a district adds it, shown by the success toast, and ends the chooser.
        assertTrue(chooser.isFinishing());

        // Only now is the paused main screen resumed, so its home tab has to pick up a city that
        // was added while it was in the background.
        controller.resume();
        pass(100);
        MainActivity main = controller.get();
        View page = page(main, 1);
        // The header names the city of the current page, here 井陉 on page 1, and 4° is the
        // temperature that page shows for it.
        assertEquals("井陉", text(fragment(main, HomeFragment.class).getView(), R.id.tv_home_city_name));
        assertEquals("4°", text(page, R.id.tv_now_temprature));
    }

    @Test
    public void searchListsExactlyTheMatchingCitiesAndAddsTheChosenOne() {
        CitySearchActivity search = start(CitySearchActivity.class, null);
        ((EditText) search.findViewById(R.id.et_search_input)).setText("海");
        // The search runs after the text changes, so the looper is idled before the results are
        // read.
        pass(100);
        RecyclerView results = search.findViewById(R.id.rv_search_list);
        assertEquals(View.VISIBLE, results.getVisibility());
        // The keyword 海 matches exactly two cities, 海淀 and 上海, in that order; each row joins
        // district, city, province and country with a middle dot.
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals("海淀·北京·北京市·中国", text(results.getChildAt(0), R.id.tv_item_search_list_name));
        assertEquals("上海·上海·上海市·中国", text(results.getChildAt(1), R.id.tv_item_search_list_name));

        results.getChildAt(1).performClick();
        assertEquals("上海添加成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(search.isFinishing());
        // The first stored row holds 上海's weather id, 101020100.
        assertEquals("101020100", CityDatabase.getInstance(app()).queryByKeys(CityDatabase.getInstance(app()).getCityKeys()).get(0).getId());
    }

    @Test
    public void aSeventhCityIsRefused() {
        // The first call uses kind 0 and the other five kind 1, which fills the store to six, the
        // limit the toast names.
        CityStore.addCity(0, "北京市", "116.41,39.90", "", "", "");
        String[] ids = {"101010200", "101030100", "101020100", "101090101", "101090201"};
        for (String id : ids) {
            CityStore.addCity(1, id, id, "", "", id);
        }
        // Checked before the search, so that a count of six afterwards proves the add was refused.
        assertEquals(6, storedCities());
        CitySearchActivity search = start(CitySearchActivity.class, null);
        ((EditText) search.findViewById(R.id.et_search_input)).setText("乌鲁");
        pass(100);
        ((RecyclerView) search.findViewById(R.id.rv_search_list)).getChildAt(0).performClick();
        // The seventh city is refused with the limit toast and the stored count stays at six.
        assertTrue(ShadowToast.showedToast("最多添加6个城市"));
        assertEquals(6, storedCities());
    }

    @Test
    public void historyShowsTheLastTenKeywordsAndATapRerunsItsSearch() {
        CitySearchActivity search = start(CitySearchActivity.class, null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_first_tips).getVisibility());
        EditText input = search.findViewById(R.id.et_search_input);
        // Twelve distinct keywords, each given time to be recorded; only the last ten, 天 through
        // 城, are kept.
        for (String keyword : new String[]{"北", "海", "天", "上", "石", "井", "保", "乌", "达", "京", "家", "城"}) {
            input.setText(keyword);
            pass(20);
        }
        // Clearing the input swaps the results list for the history list.
        input.setText("");
        RecyclerView history = search.findViewById(R.id.rv_search_history_list);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.rv_search_list).getVisibility());

        // A second screen reads the history back, so the keywords were stored and not only held by
        // the first screen.
        CitySearchActivity again = start(CitySearchActivity.class, null);
        history = again.findViewById(R.id.rv_search_history_list);
        assertEquals(10, history.getAdapter().getItemCount());
        // The history lists the oldest of the kept keywords first, so 天 heads it rather than the
        // newest, 城.
        assertEquals("天", text(history.getChildAt(0), R.id.tv_item_search_list_name));
        // Tapping a history row reruns the search for its keyword, so the results show 天津.
        history.getChildAt(0).performClick();
        pass(20);
        RecyclerView results = again.findViewById(R.id.rv_search_list);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("天津·天津·天津市·中国", text(results.getChildAt(0), R.id.tv_item_search_list_name));
    }
}
