/*
 * Stores and reads saved cities and search history through the CityDatabase and HistoryDatabase
 * singletons, both obtained with the WeatherApplication instance. Adding a city enforces a count
 * cap unless its type is 0. History reads are trimmed to the ten most recent entries, and saving
 * an empty city list does nothing.
 */
package app.weather;

import android.widget.Toast;

import com.valmeria.beautifulweather.WeatherApplication;

import java.util.List;

import app.database.CityDatabase;
import app.database.HistoryDatabase;
import app.config.AppConstants;
import app.model.CityItem;
import app.history.HistoryEntry;

public class CityStore {

    public static void addCity(int type, String name, String location, String icon, String temperature, String locationId) {
        CityDatabase database = CityDatabase.getInstance(WeatherApplication.getInstance());
        // type 为 0 时不受城市数量上限限制
        if (type != 0 && database.queryByKeys(database.getCityKeys()).size() >= AppConstants.MAX_CITY_COUNT) {
            Toast.makeText(WeatherApplication.getInstance(), "最多添加6个城市", Toast.LENGTH_SHORT).show();
            return;
        }
        CityItem item = new CityItem();
        item.setType(type);
        item.setName(name);
        item.setLocation(location);
        item.setWeatherIcon(icon);
        // The degree sign is appended here, so callers pass a bare number; e.g. "25" is stored as
        // "25°".
        item.setTemperature(temperature + "°");
        item.setId(locationId);
        database.insert(item);
    }

    public static void addHistory(String historyItem) {
        HistoryDatabase database = HistoryDatabase.getInstance(WeatherApplication.getInstance());
        HistoryEntry entry = new HistoryEntry();
        entry.setKeyword(historyItem);
        database.insert(entry);
    }

    public static void removeCity(String cityName) {
        CityDatabase database = CityDatabase.getInstance(WeatherApplication.getInstance());
        database.deleteByName(cityName);
    }

    public static List<HistoryEntry> getHistoryCities() {
        HistoryDatabase database = HistoryDatabase.getInstance(WeatherApplication.getInstance());
        List<HistoryEntry> entries = database.queryByKeys(database.getHistoryKeys());
        // Keeps the last ten in query order; e.g. 15 entries return indices 5 to 14 as a subList
        // view of the queried list.
        if (entries.size() > 10) {
            List<HistoryEntry> last10 = entries.subList(entries.size() - 10, entries.size());
            return last10;
        }
        return entries;
    }

    public static void saveCities(List<CityItem> cities) {
        // An empty list returns early, so replaceAll is not called and the database is left
        // untouched.
        if (cities.isEmpty()) {
            return;
        }
        CityDatabase database = CityDatabase.getInstance(WeatherApplication.getInstance());
        database.replaceAll(cities);
    }
}
