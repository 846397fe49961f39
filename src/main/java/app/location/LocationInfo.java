/*
 * Holds a device position plus address parts, each set one by one; of the address, only the city
 * is read back, through getCityName.
 */
package app.location;

/**
 * The device's location as "longitude,latitude" and its address.
 */
public class LocationInfo {
    /**
     * The position string in longitude,latitude order.
     */
    private String location;
    private String province;
    private String city;
    private String district;

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
