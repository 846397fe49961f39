/*
 * Shows managed cities with name, temperature, a day weather icon and a local marker, and supports
 * an edit mode with delete and select icons. The listener set by setActionListener receives long
 * presses on rows after the first, and a notice after a delete removes the city from CityStore;
 * the adapter's own list changes only through replaceCities. Each edit-mode switch or list
 * replacement rebinds every row.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeria.beautifulweather.R;

import app.model.CityItem;
import app.weather.CityStore;
import app.weather.WeatherIcons;

import java.util.List;

public class CityManagerAdapter extends RecyclerView.Adapter<CityManagerAdapter.CityItemHolder> {

    private final Context context;

    private List<CityItem> cities;

    /**
     * Read on each bind and changed only through setEditMode, which redraws all rows so the icons
     * follow it.
     */
    private boolean editMode = false;

    /**
     * Both handlers use this without a null check, so it must be set before a long press on a
     * later row or any delete tap.
     */
    private CityActionListener actionListener;

    public CityManagerAdapter(Context context, List<CityItem> cities) {
        this.context = context;
        this.cities = cities;
    }

    private boolean onLongClick(CityItemHolder holder, View view) {
        // The tag is the position stored at bind time; row 0 never triggers onLongPress.
        int position = (int) view.getTag();
        if (position != 0) {
            actionListener.onLongPress(holder);
        }
        // Reports the long click as not consumed.
        return false;
    }

    private void onDeleteClick(CityItem city, View view) {
        // Removes the city by name from CityStore; this adapter's list stays as is until
        // replaceCities supplies a new one.
        CityStore.removeCity(city.getName());
        actionListener.onCitiesChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(CityItemHolder holder, int position) {
        CityItem city = cities.get(position);
        // The first entry never shows the delete and select icons
        if (editMode && position != 0) {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
            holder.selectView.setVisibility(View.GONE);
        }
        holder.nameView.setText(city.getName());
        // Appends a degree sign to the temperature, so 23 shows as 23°.
        holder.tempView.setText(city.getTemp() + "°");
        // The local marker shows only when localFlag is 0; any other value hides it.
        holder.localView.setVisibility(city.getLocalFlag() != 0 ? View.GONE : View.VISIBLE);
        holder.weatherView.setImageResource(WeatherIcons.getDayIcon(city.getIcon()));
        holder.itemView.setTag(position);
        holder.itemView.setOnLongClickListener(view -> onLongClick(holder, view));
        holder.deleteView.setOnClickListener(view -> onDeleteClick(city, view));
    }

    @Override
    public CityItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_city_list, parent, false);
        return new CityItemHolder(view);
    }

    /**
     * 数据刷新
     * @param cities 城市列表
     */
    @SuppressLint("NotifyDataSetChanged")
    public void replaceCities(List<CityItem> cities) {
        // Empties the current list, then adopts the passed list by reference instead of copying
        // it.
        this.cities.clear();
        this.cities = cities;
        notifyDataSetChanged();
    }

    /**
     * 改变是否是编辑模式
     * @param isEditMode true -> 编辑
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
        notifyDataSetChanged();
    }

    /**
     * 设置城市监听器
     * @param actionListener 监听器
     */
    public void setActionListener(CityActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public static class CityItemHolder extends RecyclerView.ViewHolder {
        private final ImageView deleteView;
        private final TextView nameView;
        private final ImageView localView;
        private final ImageView selectView;
        private final ImageView weatherView;
        private final TextView tempView;

        public CityItemHolder(View view) {
            super(view);
            deleteView = view.findViewById(R.id.iv_delete);
            nameView = view.findViewById(R.id.tv_item_city_name);
            localView = view.findViewById(R.id.iv_item_local);
            selectView = view.findViewById(R.id.iv_item_select);
            weatherView = view.findViewById(R.id.iv_city_weather);
            tempView = view.findViewById(R.id.tv_city_temp);
        }
    }

    /**
     * 城市项监听接口
     */
    public interface CityActionListener {
        void onCitiesChanged();
        void onLongPress(CityItemHolder cityItemHolder);
    }
}
