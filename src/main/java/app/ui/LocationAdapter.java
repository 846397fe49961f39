/*
 * Lists geo search results as one joined place label per row and reports taps by row position
 * through LocationClickListener. Binding stores the position in the row's tag, and onItemClick
 * reads it back for the listener.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeria.beautifulweather.R;
import com.qweather.sdk.bean.geo.GeoBean;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {
    private final List<GeoBean.LocationBean> locations;
    private LocationClickListener clickListener;

    public LocationAdapter(List<GeoBean.LocationBean> locations) {
        this.locations = locations;
    }

    private void onItemClick(View view) {
        // Taps before setOnItemClickListener are ignored.
        if (clickListener != null)
            clickListener.onClick((Integer) view.getTag());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        GeoBean.LocationBean location = locations.get(position);
        // Joins name, adm2, adm1 and country with a middle dot, so A, B, C and D give A·B·C·D.
        holder.nameView.setText(location.getName() + "·" + location.getAdm2() + "·" + location.getAdm1() + "·" + location.getCountry());
        // onItemClick casts this boxed Integer tag back; it holds the position from the last bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this::onItemClick);
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, since this adapter is given no context of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cities_search_list, parent, false);
        return new LocationViewHolder(view);
    }

    public void setOnItemClickListener(LocationClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.locations.size();
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public LocationViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.tv_item_search_list_name);
        }
    }

    /**
     * 点击接口
     */
    public interface LocationClickListener {
        void onClick(int position);
    }
}
