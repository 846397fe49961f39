package listener;

/**
 * Declares addItemListener for HourlyItemListener objects and dispatchScroll taking an int scroll
 * offset.
 */
public interface HourlyListener {
    void dispatchScroll(int scrollX);

    void addItemListener(HourlyItemListener itemListener);
}
