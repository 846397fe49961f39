/*
 * Tests the city management list: its rows, the edit mode that deletes cities, drag reordering,
 * and reloading while weather data is still arriving. setUp stores one city of kind 0 and two of
 * kind 1, then open starts the manager screen and keeps its list. row reads a row through its view
 * holder, which is null for a position that is not laid out, so the call then throws. open can be
 * called again to rebuild the screen from what was stored.
 */
package com.valmeria.beautifulweather.city.activity;

import static com.valmeria.beautifulweather.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeria.beautifulweather.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.weather.CityStore;

@RunWith(RobolectricTestRunner.class)
public class CityManagerActivityTest {
    private CityManagerActivity manager;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        reset();
        // Kind 0 marks the located city, which shows the local icon and gets no delete or drag;
        // the other two use their weather id as both key and id.
        CityStore.addCity(0, "北京市", "116.41,39.90", "", "", "");
        CityStore.addCity(1, "上海", "101020100", "", "", "101020100");
        CityStore.addCity(1, "保定", "101090201", "", "", "101090201");
        open();
    }

    private void open() {
        manager = start(CityManagerActivity.class, null);
        // Waits for the list to be filled, since rows are read right after.
        pass(100);
        list = manager.findViewById(R.id.rv_city_list);
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheCitiesWithTheirCurrentTemperatureAndIcon() {
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("北京市", text(row(0), R.id.tv_item_city_name));
        assertEquals("3°", text(row(0), R.id.tv_city_temp));
        // The icon is checked through the resource id the drawable was built from, which the
        // shadow records.
        assertEquals(R.mipmap.icon_100d, shadowOf(((ImageView) row(0).findViewById(R.id.iv_city_weather)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_item_local).getVisibility());
        assertEquals("上海", text(row(1), R.id.tv_item_city_name));
        assertEquals("5°", text(row(1), R.id.tv_city_temp));
        assertEquals(R.mipmap.icon_305, shadowOf(((ImageView) row(1).findViewById(R.id.iv_city_weather)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, row(1).findViewById(R.id.iv_item_local).getVisibility());
    }

    @Test
    public void editModeShowsDeleteAndSelectButNotOnTheLocatedCityAndDeleteRemoves() {
        assertEquals(View.GONE, row(1).findViewById(R.id.iv_delete).getVisibility());
        // iv_custom toggles edit mode; it is found from the decor view because it lies outside the
        // list.
        click(manager.getWindow().getDecorView(), R.id.iv_custom);
        pass(100);
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.iv_item_select).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_item_select).getVisibility());

        row(1).findViewById(R.id.iv_delete).performClick();
        pass(100);
        // Deleting 上海 leaves two rows and moves 保定 up to position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("保定", text(row(1), R.id.tv_item_city_name));
    }

    @Test
    public void aDragReordersTheCitiesAndTheOrderStaysButTheLocatedCityDoesNotMove() throws Exception {
        // The callback is read from the private field dragCallback, so the test can call onMove
        // and clearView directly instead of simulating a touch drag.
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field(manager, "dragCallback");
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder third = list.findViewHolderForAdapterPosition(2);
        // The located city has no movement flags and is refused as a drop target, so nothing can
        // move above it.
        assertEquals(0, drag.getMovementFlags(list, first));
        assertFalse(drag.onMove(list, second, first));

        // A long click on the row comes first, the way a drag begins on the device.
        row(2).performLongClick();
        assertTrue(drag.onMove(list, third, second));
        // clearView ends the drag as the touch helper does on release; reopening then checks that
        // the new order was stored, not just drawn.
        drag.clearView(list, third);
        pass(100);

        open();
        assertEquals("北京市", text(row(0), R.id.tv_item_city_name));
        assertEquals("保定", text(row(1), R.id.tv_item_city_name));
        assertEquals("上海", text(row(2), R.id.tv_item_city_name));
    }

    @Test
    public void reloadsWhileTheWeatherIsStillComingKeepTheListConsistentAndEachCitysOwnWeather() {
        click(manager.getWindow().getDecorView(), R.id.iv_custom);
        pass(100);
        row(2).findViewById(R.id.iv_delete).performClick();
        // Right after the delete, before idling, every shown holder must still point inside the
        // adapter's count, so no row refers to a removed position.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildViewHolder(list.getChildAt(i)).getAdapterPosition() < list.getAdapter().getItemCount());
        }
        // Leaving edit mode reloads the list while earlier loads may still be pending; after
        // idling, each remaining city must show its own temperature, 3° for 北京市 and 5° for 上海.
        manager.findViewById(R.id.iv_custom).performClick();
        pass(100);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("3°", text(row(0), R.id.tv_city_temp));
        assertEquals("5°", text(row(1), R.id.tv_city_temp));
    }
}
