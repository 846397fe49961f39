/*
 * Lists saved city entries by name and reports a tap through OnCityClickListener. Binding stores
 * each entry's region in the name view's tag, along with a click handler that captures the bound
 * position. On a tap, onItemClick reads the tag back and pulls name, adm and location from the
 * list at that position. updateItems replaces the contents of the held list in place and redraws
 * all rows.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeria.beautifulweather.R;

import app.model.CityInfo;

import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityItemHolder> {

    private final Context context;
    /**
     * updateItems changes this same list object in place, so any other holder of the reference
     * sees the new contents too.
     */
    private final List<CityInfo> cities;
    private final OnCityClickListener clickListener;

    public CityListAdapter(Context context, List<CityInfo> cities, OnCityClickListener clickListener) {
        this.context = context;
        this.cities = cities;
        this.clickListener = clickListener;
    }

    /**
     * The key word comes from the view tag set during binding. The other fields are read from the
     * list at the captured position.
     */
    private void onItemClick(int position, View view) {
        clickListener.onClick((String) view.getTag(),
                cities.get(position).getName(),
                cities.get(position).getAdm(),
                cities.get(position).getLocation());
    }

    @Override
    public void onBindViewHolder(CityItemHolder holder, int position) {
        holder.nameView.setText(cities.get(position).getName());
        // The tag holds the region that onItemClick passes as the key word.
        holder.nameView.setTag(cities.get(position).getRegion());
        // The position is captured at bind time, so the click uses the index the row had when last
        // bound.
        holder.nameView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public CityItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cities, parent, false);
        return new CityItemHolder(view);
    }

    /**
     * 更新城市列表
     * @param cities 城市列表
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateItems(List<CityInfo> cities) {
        // Copies the given items into the held list rather than keeping the caller's list.
        this.cities.clear();
        this.cities.addAll(cities);
        // Redraws every row, since no per-item change is tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    static class CityItemHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public CityItemHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
        }
    }

    /**
     * 城市点击事件监听器
     */
    public interface OnCityClickListener {
        void onClick(String keyWord, String cityName, String cityId, String cityLocation);
    }
}
