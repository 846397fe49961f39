/*
 * Feeds a RecyclerView one item per daily air forecast. onCreateViewHolder inflates
 * item_air_daily, and AirDayHolder looks up its three text views once per inflated view.
 * onBindViewHolder then fills those views from the bean at that position. The list is kept by
 * reference as passed in, so changes made to it elsewhere show only after the adapter is notified.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qweather.sdk.bean.air.AirDailyBean;
import com.valmeria.beautifulweather.R;

import java.util.List;

import app.weather.WeatherIcons;

/**
 * One column a day: date, AQI and the category on its level's shape.
 */
public class AirDailyAdapter extends RecyclerView.Adapter<AirDailyAdapter.AirDayHolder> {
    /**
     * Its size is the item count, and a bind reads it by position; there is no setter, so a new
     * adapter is needed for different data.
     */
    private final List<AirDailyBean.DailyBean> days;

    public AirDailyAdapter(List<AirDailyBean.DailyBean> days) {
        this.days = days;
    }

    @Override
    public AirDayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AirDayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_daily, parent, false));
    }

    @Override
    public void onBindViewHolder(AirDayHolder holder, int position) {
        AirDailyBean.DailyBean day = days.get(position);
        // Drops the first five characters, so a date written as 2021-02-16 shows as 02-16.
        holder.dateText.setText(day.getFxDate().substring(5));
        holder.aqiText.setText(day.getAqi());
        holder.categoryText.setText(day.getCategory());
        // WeatherIcons picks the background from the category text, so the shape follows the same
        // string that is shown.
        holder.categoryText.setBackgroundResource(WeatherIcons.getAirShape(day.getCategory()));
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class AirDayHolder extends RecyclerView.ViewHolder {
        final TextView dateText;
        final TextView aqiText;
        final TextView categoryText;

        AirDayHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.tv_air_day_date);
            aqiText = view.findViewById(R.id.tv_air_day_aqi);
            categoryText = view.findViewById(R.id.tv_air_day_category);
        }
    }
}
