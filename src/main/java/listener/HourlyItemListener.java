package listener;

/**
 * Receives the hourly strip's scroll offset; HourlyForecastView implements it to move its marked
 * hour.
 */
public interface HourlyItemListener {
    void onHourlyScroll(int scrollX);
}
