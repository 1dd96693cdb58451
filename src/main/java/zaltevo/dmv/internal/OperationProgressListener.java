package zaltevo.dmv.internal;

import java.util.EventListener;

/**
 * Implemented by the classes that show the progress of a discovery operation.
 */
public interface OperationProgressListener extends EventListener
{
    /**
     * Called as the operation goes on.
     *
     * @param percentComplete how much of the operation is done, 0 to 100.
     */
    public void operationProgress(int percentComplete);
}
