/*
 * A mutable holder for one keyword string, the unit HistoryDatabase writes and reads.
 */
package app.history;

/**
 * A searched keyword.
 */
public class HistoryEntry {
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
