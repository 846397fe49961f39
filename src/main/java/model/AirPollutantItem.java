/*
 * A mutable record of one pollutant's name, value and level, all strings, that AirPollutantAdapter
 * copies unchanged into its cells.
 */
package model;

public class AirPollutantItem {
    private String name;
    private String value;
    private String level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
