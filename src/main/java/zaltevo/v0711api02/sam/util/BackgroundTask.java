/*
 * Thread that runs performOp and, when a caller was given, posts caller.done() or
 * caller.handleException() to the Swing event thread through SwingUtilities.invokeLater. With a
 * null caller, the outcome, including any exception, is dropped.
 */
package zaltevo.v0711api02.sam.util;

import javax.swing.SwingUtilities;

public abstract class BackgroundTask extends Thread {

  BackgroundTaskComplete m_Caller;
  Exception              m_Exception;

  public BackgroundTask(BackgroundTaskComplete caller) {
    m_Caller = caller;
    if (caller != null) {
      setName(caller.getClass().getName());
    }
  }

  abstract public void performOp() throws Exception;

  public void run() {
    try {
      performOp();
      if (m_Caller == null) {
        return;
      }
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          m_Caller.done();
        }
      });
    }
    catch(Exception exception) {
      if (m_Caller == null) {
        return;
      }
      // Stored in a field so that the posted Runnable can read it.
      m_Exception = exception;
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          m_Caller.handleException(m_Exception);
        }
      });
    }
  }
}
