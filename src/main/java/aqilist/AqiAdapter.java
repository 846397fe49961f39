/*
 * Feeds a RecyclerView one row per AqiLevel. setItems swaps the list and rebinds every row, and
 * LevelHolder caches the icon and two text views. onBindViewHolder picks the icon through
 * WeatherIcons from the band's numeric level and copies the label and description text.
 */
package aqilist;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeria.beautifulweather.R;

import java.util.ArrayList;
import java.util.List;

import app.weather.WeatherIcons;
import aqibean.AqiLevel;

/**
 * One row a band: level icon, label and description.
 */
public class AqiAdapter extends RecyclerView.Adapter<AqiAdapter.LevelHolder> {
    /**
     * Starts empty, so the list shows no rows before setItems.
     */
    private List<AqiLevel> items = new ArrayList<>();

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<AqiLevel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public LevelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LevelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_aqi_level, parent, false));
    }

    @Override
    public void onBindViewHolder(LevelHolder holder, int position) {
        AqiLevel item = items.get(position);
        // The icon comes from the numeric level alone, so each band's icon is fixed by its level.
        holder.levelIcon.setImageResource(WeatherIcons.getAirLevelIcon(item.getLevel()));
        holder.labelText.setText(item.getLabel());
        holder.descriptionText.setText(item.getDescription());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class LevelHolder extends RecyclerView.ViewHolder {
        final ImageView levelIcon;
        final TextView labelText;
        final TextView descriptionText;

        LevelHolder(View view) {
            super(view);
            levelIcon = view.findViewById(R.id.iv_aqi_level_icon);
            labelText = view.findViewById(R.id.tv_aqi_level_label);
            descriptionText = view.findViewById(R.id.tv_aqi_level_desc);
        }
    }
}
