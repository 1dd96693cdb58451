package zaltevo.v0820api07.sam.jal;

/**
 * The listener interface for receiving StorageArray events. Events arrive by
 * calling "notify" with the data in a "StorageArrayEvent".
 *
 */
public interface StorageArrayListener {

    /**
     * Every event type arrives through this one method; implementations branch on getEventType().
     */
    public void notify(StorageArrayEvent saEvent);

}
