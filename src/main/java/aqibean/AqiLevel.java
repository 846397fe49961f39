/*
 * A mutable record for one AQI band that AqiAdapter shows as a row. The level chooses the row's
 * icon.
 */
package aqibean;

/**
 * One AQI band: its level (1 to 6), label and description.
 */
public class AqiLevel {
    private int level;
    private String label;
    private String description;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
