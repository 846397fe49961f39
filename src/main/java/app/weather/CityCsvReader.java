/*
 * Builds CityInfo lists from a city CSV bundled in the app's assets. Each public method opens the
 * asset anew, skips the header row and walks the rows in file order. It picks rows by a column
 * match and drops a row whose chosen name equals the one just added, so only back-to-back
 * duplicates are removed. Columns are read by fixed index: 0 for the id, 2, 7 and 9 for name and
 * grouping values, and 11 and 12 for the two coordinates, each rounded to two decimals. An
 * IOException is printed and whatever was collected so far is returned; other parse errors are not
 * caught.
 */
package app.weather;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.model.CityInfo;

public class CityCsvReader {

    /**
     * Returns rows whose column 9 equals parent exactly, named by column 2, with an empty region.
     */
    public static List<CityInfo> getCitiesByParent(Activity activity, String parent) {
        List<CityInfo> cityInfoList = new ArrayList<>();
        try (InputStreamReader is = new InputStreamReader(activity.getAssets().open("China-City-List-latest.csv"));
             BufferedReader reader = new BufferedReader(is)) {
            // Discards the header row; the loop below starts reading from the second line.
            String line = reader.readLine(); // 读取第一行
            String lastCity = "";
            while ((line = reader.readLine()) != null) { // 读取下一行
                // The comparison uses the raw, untrimmed field, so a value with surrounding spaces
                // in the file never matches.
                if (parent.equals(line.split(",")[9])) {
                    String cityName = line.split(",")[2].trim();
                    // Two decimals per value, joined with a comma; e.g. columns 116.4053 and
                    // 39.9042 give "116.41,39.90".
                    String coordinates = String.format("%.2f", Float.parseFloat(line.split(",")[11].trim())) + "," +
                            String.format("%.2f", Float.parseFloat(line.split(",")[12].trim()));
                    String regionId = line.split(",")[0].trim();
                    // The duplicate check runs after parsing, so a duplicate row still throws if
                    // its coordinates are malformed.
                    if (cityName.equals(lastCity)) {
                        continue;
                    }
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.setCityId(line.split(",")[0].trim()); // city_id
                    cityInfo.setName(cityName);                    // name
                    // The admin id is the same column 0 value as the city id.
                    cityInfo.setAdminId(regionId);
                    cityInfo.setRegion("");
                    cityInfo.setLocation(coordinates);             // coordinates
                    cityInfoList.add(cityInfo);
                    // Only the previous kept name is remembered, so a name that comes back after a
                    // different one is added again.
                    lastCity = cityName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cityInfoList;
    }

    /**
     * Same scan as getCitiesByParent, but it matches column 7 against province and names each
     * entry by column 9, so consecutive rows sharing that value collapse to one entry.
     */
    public static List<CityInfo> getCitiesByProvince(Activity activity, String province) {
        List<CityInfo> cityInfoList = new ArrayList<>();
        try (InputStreamReader is = new InputStreamReader(activity.getAssets().open("China-City-List-latest.csv"));
             BufferedReader reader = new BufferedReader(is)) {
            String line = reader.readLine(); // 读取第一行
            String lastCity = "";
            while ((line = reader.readLine()) != null) { // 读取下一行
                if (province.equals(line.split(",")[7])) {
                    String cityName = line.split(",")[9].trim();
                    String coordinates = String.format("%.2f", Float.parseFloat(line.split(",")[11].trim())) + "," +
                            String.format("%.2f", Float.parseFloat(line.split(",")[12].trim()));
                    String regionId = line.split(",")[0].trim();
                    if (cityName.equals(lastCity)) {
                        continue;
                    }
                    CityInfo cityInfo = new CityInfo();
                    cityInfo.setCityId(line.split(",")[0].trim()); // city_id
                    cityInfo.setName(cityName);                    // name
                    // The name is also stored as the region.
                    cityInfo.setRegion(cityName);
                    cityInfo.setAdminId(regionId);
                    cityInfo.setLocation(coordinates);             // coordinates
                    cityInfoList.add(cityInfo);
                    lastCity = cityName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cityInfoList;
    }

    /**
     * Returns one entry per run of rows sharing column 7, with no filter; the suppression covers
     * the String.format calls that use the default locale.
     */
    @SuppressLint("DefaultLocale")
    public static List<CityInfo> getAllCities(Activity activity) {
        List<CityInfo> cityInfoList = new ArrayList<>();
        try (InputStreamReader is = new InputStreamReader(activity.getAssets().open("China-City-List-latest.csv"));
             BufferedReader reader = new BufferedReader(is)) {
            String line = reader.readLine(); // 读取第一行
            String lastProvince = "";
            while ((line = reader.readLine()) != null) { // 读取下一行
                String province = line.split(",")[7].trim();
                String coordinates = String.format("%.2f", Float.parseFloat(line.split(",")[11].trim())) + "," +
                        String.format("%.2f", Float.parseFloat(line.split(",")[12].trim()));
                String regionId = line.split(",")[0].trim();
                // Rows are expected to be grouped by province; a province that reappears after
                // another one gets a second entry.
                if (province.equals(lastProvince)) {
                    continue;
                }
                String name;
                // Strips the administrative suffix to get a short name, e.g. 广东省 becomes 广东.
                if (province.endsWith("省") || province.endsWith("市")) {
                    name = province.substring(0, province.length() - 1);
                } else if (province.endsWith("维吾尔自治区")) {
                    name = province.substring(0, province.length() - 6);
                } else if (province.endsWith("回族自治区") ||
                           province.endsWith("壮族自治区") ||
                           province.endsWith("特别行政区")) {
                    // Each of these three suffixes is five characters long, so five are cut.
                    name = province.substring(0, province.length() - 5);
                } else if (province.endsWith("自治区")) {
                    name = province.substring(0, province.length() - 3);
                } else {
                    // Any other ending gives an empty name, while the full province is still kept
                    // as the region.
                    name = "";
                }
                CityInfo cityInfo = new CityInfo();
                cityInfo.setCityId(line.split(",")[0].trim()); // city_id
                cityInfo.setName(name);                        // name
                cityInfo.setRegion(province);
                cityInfo.setAdminId(regionId);
                cityInfo.setLocation(coordinates);             // coordinates
                cityInfoList.add(cityInfo);
                lastProvince = province;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cityInfoList;
    }

}
