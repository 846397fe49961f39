/*
 * Lets the city manager's list be reordered by vertical drags while the entry at position 0 stays
 * fixed: getMovementFlags and onMove both refuse it. onMove swaps entries in the held list and
 * tells the adapter. clearView saves that list through CityStore when the drag ends.
 */
package touch;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.model.CityItem;
import app.ui.CityManagerAdapter;
import app.weather.CityStore;

/**
 * Drags a city up or down the manager's list. The located city at position 0 stays where it is.
 * The new order is saved when a drag ends.
 */
public class CityDragCallback extends ItemTouchHelper.Callback {
    private final CityManagerAdapter adapter;
    private List<CityItem> cities;

    public CityDragCallback(CityManagerAdapter adapter, List<CityItem> cities) {
        this.adapter = adapter;
        this.cities = cities;
    }

    public void setCities(List<CityItem> cities) {
        this.cities = cities;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No flags for position 0, so the fixed city can never be picked up.
        if (viewHolder.getAdapterPosition() == 0) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Drops onto 0 are also refused, so dragging the city at 2 up to 0 returns false and
        // nothing pushes the fixed city down.
        if (from == 0 || to == 0) {
            return false;
        }
        Collections.swap(cities, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The order is saved once per finished drag rather than on every swap, using the order the
        // swaps left behind.
        CityStore.saveCities(cities);
    }
}
