package app.model;

/**
 * A tile of the city lists. The region is the key word a tap drills into; "" marks a district.
 */
public class CityInfo {
    private String name;
    private String region;
    private String adm;
    private String location;
    private String cityId;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setAdminId(String adminId) {
        adm = adminId;
    }

    public String getAdm() {
        return adm;
    }

    /**
     * The city's coordinates.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
