/*
 * Callbacks that BackgroundTask posts to the Swing event thread when its work ends.
 */
package zaltevo.v0711api02.sam.util;

public interface BackgroundTaskComplete {

  public void done();

  public void handleException(Exception exception);

}
