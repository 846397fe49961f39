package app.history;

/**
 * A searched keyword.
 */
public class HistoryEntry {
    private String cityName;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getName() {
        return cityName;
    }

    public String getKeyword() {
        return cityName;
    }
}
