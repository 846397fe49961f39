/*
 * Shows a list of geo lookup locations as plain city names in a RecyclerView, one item_cities row
 * per entry, with no click handling.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmeria.beautifulweather.R;
import com.qweather.sdk.bean.geo.GeoBean;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityNameHolder> {
    private Context context;
    /**
     * Held by reference, not copied; getItemCount reads its current size on each call.
     */
    private List<GeoBean.LocationBean> cities;

    public CityAdapter(Context context, List<GeoBean.LocationBean> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onBindViewHolder(CityNameHolder holder, int position) {
        // Only the name is shown; the other location fields are ignored.
        holder.nameView.setText(cities.get(position).getName());
    }

    @Override
    public CityNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cities, parent, false);
        return new CityNameHolder(view);
    }

    static class CityNameHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        public CityNameHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
        }
    }

}
