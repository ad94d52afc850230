/*
 * One load event, with the type of data loaded.
 */
package loadinfo;

public final class LoadEventInfo {
    public final int dataType;

    public LoadEventInfo(int dataType) {
        this.dataType = dataType;
    }
}
