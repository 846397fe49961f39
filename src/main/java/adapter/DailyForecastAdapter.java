/*
 * Feeds a RecyclerView one column per daily forecast, with an optional parallel list of air
 * labels. setData and setAirData swap either list and rebind every column. Each bind scans all
 * days for the overall highest maximum and lowest minimum, so every column's WeatherDoubleTempView
 * draws on one shared scale. The bind also sets the date, day text and icon, both temperatures,
 * and the air label at the same index.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qweather.sdk.bean.weather.WeatherDailyBean;
import com.valmeria.beautifulweather.R;
import com.valmeria.beautifulweather.weather.view.WeatherDoubleTempView;

import java.util.ArrayList;
import java.util.List;

import app.weather.WeatherIcons;

/**
 * One column a day: date, day weather, its segment of the max and min curves, the two
 * temperatures and the day's air category.
 */
public class DailyForecastAdapter extends RecyclerView.Adapter<DailyForecastAdapter.DayHolder> {
    private final Context context;
    private List<WeatherDailyBean.DailyBean> days;
    /**
     * Starts empty so that binds before setAirData show a blank air label instead of failing.
     */
    private List<String> airData = new ArrayList<>();

    public DailyForecastAdapter(Context context, List<WeatherDailyBean.DailyBean> days) {
        this.context = context;
        this.days = days;
    }

    /**
     * Rebinds every column, since a new list can change the shared temperature scale as well as
     * the count.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<WeatherDailyBean.DailyBean> days) {
        this.days = days;
        notifyDataSetChanged();
    }

    /**
     * Air labels are matched to days by index; a shorter list leaves the trailing days blank.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setAirData(List<String> airData) {
        this.airData = airData;
        notifyDataSetChanged();
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(context).inflate(R.layout.item_daily_forecast, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        WeatherDailyBean.DailyBean day = days.get(position);
        // The curves share one scale: the highest maximum at the top, one slot per degree.
        int highest = Integer.MIN_VALUE;
        int lowest = Integer.MAX_VALUE;
        // Runs on every bind over the whole list; a temperature that is not a whole number makes
        // parseInt throw. With maxima 30 and 28 and minima 18 and 20, highest is 30 and lowest is
        // 18.
        for (WeatherDailyBean.DailyBean each : days) {
            highest = Math.max(highest, Integer.parseInt(each.getTempMax()));
            lowest = Math.min(lowest, Integer.parseInt(each.getTempMin()));
        }
        holder.dateText.setText(day.getFxDate().substring(5));
        holder.weatherText.setText(day.getTextDay());
        holder.weatherIcon.setImageResource(WeatherIcons.getDayIcon(day.getIconDay()));
        // Passes the day count, this position, all days, the top value and the span (30 − 18 = 12
        // in the example), so the view can draw this column's piece of the curves.
        holder.tempView.setData(days.size(), position, days, highest, highest - lowest);
        holder.tempView.invalidate();
        holder.maxText.setText(day.getTempMax() + "°");
        holder.minText.setText(day.getTempMin() + "°");
        // Guards the index, because the air list may be shorter than the day list or still empty.
        holder.airText.setText(position < airData.size() ? airData.get(position) : "");
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView dateText;
        final TextView weatherText;
        final ImageView weatherIcon;
        final WeatherDoubleTempView tempView;
        final TextView maxText;
        final TextView minText;
        final TextView airText;

        DayHolder(View view) {
            super(view);
            dateText = view.findViewById(R.id.tv_day_date);
            weatherText = view.findViewById(R.id.tv_day_weather);
            weatherIcon = view.findViewById(R.id.iv_day_icon);
            tempView = view.findViewById(R.id.double_temp);
            maxText = view.findViewById(R.id.tv_day_max);
            minText = view.findViewById(R.id.tv_day_min);
            airText = view.findViewById(R.id.tv_day_air);
        }
    }
}
