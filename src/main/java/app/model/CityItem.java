/*
 * A mutable record matching one row of CityDatabase's city table, with setters used when reading
 * rows and getters used when writing them.
 */
package app.model;

/**
 * A stored city. Type 0 is the located city.
 */
public class CityItem {
    /**
     * Set by setType and stored in the type column; CityDatabase.insert treats 0 as the located
     * city.
     */
    private int localFlag;
    private String name;
    private String location;
    /**
     * Starts as "", and setWeatherIcon maps null to "", so getIcon never returns null.
     */
    private String icon = "";
    /**
     * Unlike icon, temp keeps null as given.
     */
    private String temp;
    private String id;

    public void setType(int type) {
        localFlag = type;
    }

    public int getLocalFlag() {
        return localFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The weather location: a location id or coordinates.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setWeatherIcon(String icon) {
        this.icon = icon == null ? "" : icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setTemperature(String temperature) {
        temp = temperature;
    }

    public String getTemp() {
        return temp;
    }

    /**
     * A location id, coordinates or "".
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
