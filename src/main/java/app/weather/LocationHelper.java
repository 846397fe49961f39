package app.weather;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import app.location.LocationInfo;

public class LocationHelper {

    public LocationHelper() {
    }

    /**
     * Returns null when location is null or the geocoder throws. The Geocoder may also return an
     * empty list.
     */
    private List<Address> reverseGeocode(Activity activity, Location location) {
        List<Address> fromLocation = null;
        if(location != null){
            try {
                // 逆向地理编码
                Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                fromLocation = geocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fromLocation;
    }

    /**
     * 监听器回调：根据经纬度逆向地理编码，填充地址信息，然后告知调用方
     */
    private void fillLocation(LocationInfo locationInfo, Activity activity, Location location, LocationCallback callback) {
        // The stored format is "longitude,latitude", each rounded by encodeCoordinates.
        locationInfo.setLocation(encodeCoordinates(location.getLongitude()) + "," + encodeCoordinates(location.getLatitude()));
        List<Address> addresses = reverseGeocode(activity, location);
        if (addresses == null || addresses.isEmpty()) {
            callback.onFail();
            return;
        }
        Address address = addresses.get(0);
        locationInfo.setProvince(address.getAdminArea());
        locationInfo.setCity(address.getSubAdminArea());
        locationInfo.setDistrict(address.getSubLocality());
        callback.onSuccess(locationInfo);
    }

    /**
     * Rounds to at most two decimals through a NumberFormat with a decimal point, whatever the
     * device's locale, and parses the text back. For example, 116.3975 formats as "116.4", so the
     * location reads like "116.4,39.91".
     */
    private double encodeCoordinates(double coordinate) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        //保留两位小数
        nf.setMaximumFractionDigits(2);
        //是否以分隔符分隔
        nf.setGroupingUsed(false);
        return Double.parseDouble(nf.format(coordinate));
    }

    /**
     * 获取定位的经纬度及地址
     */
    public void requestLocation(Activity activity, LocationCallback callback) {
        LocationInfo locationInfo = new LocationInfo();
        // Fails only when neither permission is granted; fine or coarse alone is enough.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onFail();
            return;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        String bestProvider = null;
        //如果GPS打开
        List<String> providers = locationManager.getProviders(true);
        // getProviders(true) lists only enabled providers, and GPS wins when both GPS and network
        // are on.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //定位方式为GPS
            Log.v("TAG", "定位方式GPS");
            bestProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //定位方式为Network(基站和wifi)
            Log.v("TAG", "定位方式Network");
            bestProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            Toast.makeText(activity, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
            callback.onFail();
            return;
        }
        Location location = locationManager.getLastKnownLocation(bestProvider);
        if (location != null) {
            locationInfo.setLocation(encodeCoordinates(location.getLongitude()) + "," + encodeCoordinates(location.getLatitude()));
            // No address, or an empty list of them, fails.
            List<Address> addresses = reverseGeocode(activity, location);
            if (addresses == null || addresses.isEmpty()) {
                callback.onFail();
                return;
            }
            Address address = addresses.get(0);
            locationInfo.setProvince(address.getAdminArea());
            locationInfo.setCity(address.getSubAdminArea());
            locationInfo.setDistrict(address.getSubLocality());

        } else {
            // With no cached fix, the listener waits for the first update, at most every 3 s or
            // after 1 m of movement, stops listening and fills locationInfo for the caller.
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location newLocation) {
                    locationManager.removeUpdates(this);
                    // A screen that has closed meanwhile is not called back.
                    if (activity.isDestroyed()) return;
                    fillLocation(locationInfo, activity, newLocation, callback);
                }
            };

            // 监听位置变化，获取经纬度
            locationManager.requestLocationUpdates(
                    // 定位提供者
                    bestProvider,
                    // 最小间隔时间: 3秒
                    3000,
                    // 最小移动距离: 1米
                    1f,
                    // 位置监听器
                    locationListener);
        }
        // On the listener path the caller is told only once the first update arrives.
        if (location != null) callback.onSuccess(locationInfo);
    }

    /**
     * onFail carries no reason: missing permission, no provider and geocoding failure all look
     * alike.
     */
    public interface LocationCallback {
        void onSuccess(LocationInfo locationInfo);
        void onFail();
    }
}
