package zaltevo.v0700api01.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.symbol.SYMbolAPIClientV1;

import java.io.IOException;
import java.net.InetAddress;

/**
 * A ConnectThread object keeps track of a timeout condition that is associated
 * with an attempt to create a SYMbolAPIClientV1 object when instantiated. It
 * also contains a copy of the SYMbolAPIClientV1 object to use. Its waitForConnection
 * may throw an RPCError or an IOException.
 */

public class ConnectThread extends Thread
{

  /**
   * Fields are shared by the connect thread and the waiting parent. Both sides touch them only
   * inside the synchronized connectionComplete and waitForConnection, so each sees the other's
   * updates.
   */
  InetAddress m_InetAddress;
  SYMbolAPIClientV1 m_ManagementPath;
  IOException m_IOException;
  RPCError m_RPCError;
  boolean m_TimeoutOccurred = false;
  boolean m_ConnectionIsComplete = false;
  boolean m_Interrupted = false;
  boolean m_ParentWaiting = false;
  Thread m_ParentThread;



  public ConnectThread(InetAddress inetAddress, Thread parentThread)
  {
    m_InetAddress = inetAddress;
    m_ParentThread = parentThread;
  }



  /**
   * If the connection times out, this method closes whatever the
   * connect thread gets. Otherwise it marks the connection as complete
   */

  private synchronized void connectionComplete()
  {

    // The parent already gave up and returned null, so nothing will use this client. It is closed
    // here so the connection is not left open. A failure while closing is ignored.
    if (m_TimeoutOccurred)
    {
      Trace.println(1,
                    "ConnectThread - connectionComplete saw timeoutOccurred.");

      if (m_ManagementPath != null)
      {
        Trace.println(1,
                      "ConnectThread - connectionComplete closing "
                          + "ManagementPath.");
        try
        {
          m_ManagementPath.close();
        }
        catch (IOException ie)
        {
        }
      }
    }
    else
    {
      if (m_ManagementPath != null)
      {
        Trace.println(1, "ConnectThread - Connection is "
                                            + "complete");
        m_ConnectionIsComplete = true;
      }

      Trace.println(1, "ConnectThread - connectionComplete() "
                                          + "getting ready to interrupt "
                                          + "parent");

      Trace.println(1, "ConnectThread - setting m_Interrupted "
                                     + "to true");
      // wait(timeout) returns the same way on a timeout as on a wake-up, so this flag is what
      // tells the parent the connect thread really finished.
      m_Interrupted = true;
      // Only a waiting parent is interrupted: a stray interrupt would break its next wait
      if (m_ParentWaiting)
        m_ParentThread.interrupt();
    }
  }



  /**
   * Create the socket to the SYMbolAPI server on its controller.
   */

  public void run()
  {

    int port = 2463;

    boolean tryall = true;

    try
    {
      m_ManagementPath = new SYMbolAPIClientV1(m_InetAddress, port, tryall);
    }

    catch (IOException e)
    {
      Trace.println(1, "ConnectThread run() caught IOException");
      m_IOException = e;
    }

    catch (RPCError e)
    {
      Trace.println(1, "ConnectThread run() caught RPCError");
      m_RPCError = e;
    }

    // This runs on every outcome, including a failed connect, so a waiting parent is always
    // released and then sees the stored error.
    connectionComplete();
  }



  /**
   * Called by a parent thread that waits for either the connection to complete
   * or that a timeout period expires. If the connnection is complete, the SYMbolAPIClientV1
   * object returned by this method is the m_ManagementPath created by our run
   * method. Otherwise it's a null.
   */

  public synchronized SYMbolAPIClientV1 waitForConnection(long timeout)
      throws RPCError, IOException
  {

    // If run() already finished, no interrupt will come, so the stored result or error is handed
    // back without waiting.
    if (m_ConnectionIsComplete)
    {
      Trace.println(1, "Connection is complete before the "
                                          + "wait begins.");
      return m_ManagementPath;
    }

    if (m_IOException != null)
      throw m_IOException;

    if (m_RPCError != null)
      throw m_RPCError;

    try
    {
      Trace.println(1,
                    "ConnectThread - parent waiting for connection");
      m_ParentWaiting = true;
      // The wait releases the monitor so connectionComplete can run. A timeout of 0 waits until
      // the connect thread finishes.
      wait(timeout);
      m_ParentWaiting = false;

      // If no completion was flagged, this is a timeout. Errors stored meanwhile still win over
      // returning null.
      if (!m_Interrupted)
      {
        Trace
            .println(1,
                     "ConnectThread - wait exceeded timeout value without "
                         + "getting interrupted");
        Trace.println(1, "timeout value is : " + timeout);

        if (m_IOException != null)
          throw m_IOException;

        if (m_RPCError != null)
          throw m_RPCError;

        Trace.println(1, "ConnectThread - set "
                                            + "m_TimeoutOccurred = true");
        // From here on, any client that connects late is closed by connectionComplete.
        m_TimeoutOccurred = true;

        return null;
      }
      else
      {
        Trace
            .println(1,
                     "ConnectThread - waitForConnection was interrupted but no "
                             + "InterruptedException was thrown");
        // The interrupt came without an InterruptedException: clear it here
        Thread.interrupted();
        if( m_IOException != null )
          throw m_IOException;

        if( m_RPCError != null )
          throw m_RPCError;
        
        // Interrupted has been handled now.
        m_Interrupted = false;
        return m_ManagementPath;
      }
    }

    catch (InterruptedException e)
    {
      // Catching InterruptedException already cleared the interrupt status. Resetting the flag
      // stops connectionComplete from interrupting again.
      m_ParentWaiting = false;
      Trace.println(1, "ConnectThread - waitForConnection was "
                                          + "interrupted and an "
                                          + "InterruptedException was caught");

      if (m_IOException != null)
        throw m_IOException;

      if (m_RPCError != null)
        throw m_RPCError;

      return m_ManagementPath;
    }
  }
}
