package zaltevo.v0701api01.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0701api01.jrpc.RPCError;
import zaltevo.v0701api01.symbol.SYMbolAPIClientV1;

import java.io.IOException;
import java.net.InetAddress;

/**
 * This Connect Thread is passed an InetAddress and a parent Thread,
 * and it tries to open a SYMbolAPIClientV1 management connection
 * to that address.
 */

public class ConnectThread extends Thread
{
    /**
     * The connection attempt is made once, to this address, on port 2463.
     */
    InetAddress         m_InetAddress;
    SYMbolAPIClientV1   m_ManagementPath;    // Object on which SYMbol calls will be made
    IOException         m_IOException;
    RPCError            m_RPCError;

    boolean             m_TimeoutOccurred = false; // if this comes back true, this
                                                   // object should not be used.

    /**
     * This boolean is used to make sure that the connection is complete
     * before an InterruptedException is thrown on the parent thread.
     * It is set in the ConnectThread.connectionComplete() method.
     */
    boolean             m_ConnectionIsComplete=false;

    /**
     * This boolean is used to determine if a thread that is waiting for the
     * connection was interrupted, or ran past its timeout value.
     * It is set to true in connectionComplete(), and set to false in
     * waitForConnection() if the m_Interrupted boolean was true, and
     * waitForConnection returns.
     * If the timeout was exceeded, it is left in the false state.
     */
    boolean             m_Interrupted=false;

    Thread              m_ParentThread;     // Who to interrupt when the connection attempt finishes

    public ConnectThread(InetAddress ia, Thread parentThread)
    {
        m_InetAddress = ia;

        m_ParentThread = parentThread;
    }


    /**
     * Called when the connection attempt has finished.  If the waiting
     * thread has already timed out, a newly opened connection is closed;
     * otherwise the parent thread is interrupted.
     */
    private synchronized void connectionComplete()
    {
        // This is set only after waitForConnection has returned null, so no caller will ever get
        // this connection. Closing it here stops it from being left open. A failure to close is
        // ignored.
        if(m_TimeoutOccurred)
        {
            // no one is waiting for a connection any more.
            Trace.println(1,"ConnectThread - connectionComplete saw timeoutOccurred." );
            if(m_ManagementPath != null)
            {
                Trace.println(1,"ConnectThread - connectionComplete closing ManagementPath." );
                try
                {
                    m_ManagementPath.close();
                }
                catch(IOException e){}
            }
        }
        else
        {
            // Someone is waiting for a connection
            if(m_ManagementPath != null)
            {
                Trace.println(1,"ConnectThread - Connection is complete" );
                m_ConnectionIsComplete = true;
            }
            Trace.println(1,"ConnectThread - connectionComplete() getting ready to interrupt parent" );
            Trace.println(1,"ConnectThread - setting m_Interrupted to true" );
            m_Interrupted = true;
            // The parent is woken by an interrupt, since nothing calls notify. The parent must be
            // the thread that calls waitForConnection, or that thread sleeps until its timeout.
            m_ParentThread.interrupt();
        }
    }

    public void run()
    {
        try
        {
            m_ManagementPath =
                new SYMbolAPIClientV1(m_InetAddress,
                    2463,
                        true);
        }
        catch(IOException e)
        {
            Trace.println(1,"ConnectThread run() caught IOException");
            m_IOException = e;
        }
        catch(RPCError e)
        {
            Trace.println(1,"ConnectThread run() caught RPCError");
            m_RPCError = e;
        }
        // This is reached on success and on failure, so the waiting thread is woken either way.
        // Any error field is set before this call.
        connectionComplete();
    }

    /**
     * This method is synchronized with the connectionComplete()
     * method.  It waits for the timeout, then checks to see if
     * its ok to return from the wait for the connection, or
     * if it should set timeoutOccurred to true.
     * @see connectionComplete()
     */
    public synchronized SYMbolAPIClientV1
        waitForConnection(long timeout) throws RPCError, IOException
    {
        // This check runs under the lock, so a connection that finished before the caller arrived
        // is returned without waiting.
        if(m_ConnectionIsComplete)
        {
            Trace.println(1,"Connection is complete before the wait begins.");
            return m_ManagementPath;
        }

        // Check to see if there was an IOException
        if(m_IOException!=null)
        {
            throw m_IOException;
        }
        if(m_RPCError!=null)
        {
            throw m_RPCError;
        }

        // no errors, wait for the initialization to complete
        try
        {
            Trace.println(1,"ConnectThread - parent waiting for connection");
            // wait releases this monitor so connectionComplete can run. A timeout of 0 waits with
            // no limit, and a negative timeout throws IllegalArgumentException.
            wait(timeout);

            // Not interrupted, this means that the timeout has been exceeded.
            if(!m_Interrupted)
            {
                Trace.println(1,"ConnectThread - wait exceeded timeout value without getting interrupted");
                Trace.println(1,"timeout value is : " + timeout);

                // run() stores an error before it calls connectionComplete, so a failure can
                // already be recorded when the wait runs out. Report the failure rather than a
                // timeout.
                if(m_IOException!=null)
                {
                    throw m_IOException;
                }
                if(m_RPCError!=null)
                {
                    throw m_RPCError;
                }
                Trace.println(1,"ConnectThread - set m_TimeoutOccurred = true");
                // This is set under the lock so that a later connectionComplete sees it and closes
                // the connection itself. The null return tells the caller the attempt timed out.
                m_TimeoutOccurred = true;
                return null;
            }

            // was interrupted, check for errors
            else
            {
                // An interrupt that lands after the timed wait has ended can let wait return
                // normally. m_Interrupted tells this case apart from a real timeout.
                Trace.println(1,"ConnectThread - waitForConnection was interrupted but no InterruptedException was thrown");
                if(m_IOException!=null)
                {
                    throw m_IOException;
                }
                if(m_RPCError!=null)
                {
                    throw m_RPCError;
                }

                // Reset so that a later call does not mistake an old completion for a new one.
                m_Interrupted = false;
                return m_ManagementPath;
            }


        }
        catch(InterruptedException e)
        {
            // was interrupted and exception was thrown
            Trace.println(1,
                    "ConnectThread - waitForConnection was interrupted and an InterruptedException was caught");
            if(m_IOException!=null)
            {
                throw m_IOException;
            }
            if(m_RPCError!=null)
            {
                throw m_RPCError;
            }
                        // This is null if the interrupt did not come from connectionComplete and
                        // no connection has opened yet.
                        return m_ManagementPath;
        }
    }
}
