package zaltevo.dmv;

import zaltevo.dmv.pm.DataStoreWriteEvent;
import zaltevo.dmv.pm.DataStoreWriteListener;
import zaltevo.dmv.pm.PMEMWMsg;
import zaltevo.dmv.pm.PMResource;
import zaltevo.trace.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.Properties;

/**
 *  This class is an internal representation of the Enterprise Monitor used in
 *  keeping the Enterprise Monitor  in synch with changes made prior to
 *  registration.
 */
class MonitorUpdate implements DataStoreWriteListener
{
    private Socket               m_ConnectionSocket            = null;
    private ObjectInputStream    m_MessageReader               = null;
    private ObjectOutputStream   m_MessageWriter               = null;
    private File                 m_MonitorFile                 = null;
    private String               m_UserConfigDir               = null;
    private boolean              m_DataStoreCacheDirty         = false;
    private int                  m_MonitorPort                 = 0;
    private boolean              m_MonitorIsReachable          = false;
    /**
     * The status and exception codes are stored as given by callers. This class never interprets
     * them.
     */
    private int                  m_SynchStatus                 = 0;
    private int                  m_SynchException              = 0;
    private EnableHandler        m_EnableHandler               = null;
    private MessageHandler       m_MessageHandler              = null;

    /**
     *  Constructor
     *
     *  @param  enableHandler   Menu item enabler. Used for
     *                          enabling Save Configuration
     *                          from File menu.
     *  @param  messageHandler  Used for displaying messages
     */
    public MonitorUpdate( EnableHandler enableHandler, MessageHandler messageHandler )
    {
        m_EnableHandler  = enableHandler;
        m_MessageHandler = messageHandler;
    }

    /**
     *  Convenience method to close the socket to the Enterprise Monitor.
     */
     void closeConnectionSocket()
    {
        // The streams are closed only when a socket exists: writer first, then reader, then
        // socket. Each close failure is ignored so the remaining closes still run. The field
        // references are left set.
        if( m_ConnectionSocket != null )
        {
            if( m_MessageWriter != null )
            {
                try
                {
                    m_MessageWriter.close();
                }
                catch( IOException e)
                {
                }
            }

            if( m_MessageReader != null )
            {
                try
                {
                    m_MessageReader.close();
                }
                catch( IOException e)
                {
                }
            }

            try
            {
                m_ConnectionSocket.close();
            }
            catch( IOException e)
            {
            }
        }
    }

    /**
     *  Convenience method to open the socket to the Enterprise Monitor.
     *
     *  @exception UnknownHostException This is the local host
     *  @exception IOException  Cannot connect to the monitor port
     */
    void createConnectionSocket() throws Exception
    {
        // getByName(null) resolves to the loopback address, so only a monitor on the local machine
        // is contacted. The port is whatever retrieveMonitorPort last read.
        m_ConnectionSocket = new Socket( InetAddress.getByName(null),
                                         m_MonitorPort );
        // The output stream is created before the input stream. The ObjectInputStream constructor
        // blocks until it reads the stream header from the peer, and creating the writer first
        // sends this side's header, so neither end waits on the other.
        m_MessageWriter    = new ObjectOutputStream(
                                 m_ConnectionSocket.getOutputStream() );
        m_MessageReader    = new ObjectInputStream(
                                 m_ConnectionSocket.getInputStream() );
    }

    /**
     *  Processes a data store write events.
     *
     *  Disables the registration menu item when the data store is
     *  locked (event type 40) and enables it again when the data
     *  store becomes available (event type 41).
     *
     *  @param event    the Data Store proxy event that has occured.
     */
    public void dataStoreProxyEvent( DataStoreWriteEvent event )
    {
        switch( event.getEventType() )
        {
            case 41:
            {
                // Type 41 re-enables item 2 and marks the cache dirty. Type 40 only disables it
                // and leaves the dirty flag as it is. Other event types are ignored.
                m_EnableHandler.enableByEvent( 2, true );
                m_DataStoreCacheDirty = true;
                break;
            }

            case 40:
            {
                m_EnableHandler.enableByEvent( 2, false );
                break;
            }
        }
    }

    /**
     *  Checks for the availability of a monitor to communicate
     *  with.
     */
    void determineMonitorAvailability()
    {
        // Start as reachable. Each failed check below clears it. m_UserConfigDir is assigned
        // inside the test, and retrieveMonitorFileName depends on it.
        m_MonitorIsReachable = true;
        //retrieve ent monitor port from config dir first, no reason
        //in proceeding if it is not determined.
        if( ( m_UserConfigDir = System.getProperty( "zaltevo.datadir" ) ) == null )
        {
            m_MonitorIsReachable = false;
        }
        else
        {
            //if monitor file isn't present then Ent Mon not there.
            m_MonitorFile = this.retrieveMonitorFileName();
            if( ! ( m_MonitorFile.exists() ) )
            {
                m_MonitorIsReachable = false;
            }

            //get port if monitor file is there.
            else
            {
                this.retrieveMonitorPort();
            }
        }

        // This runs on every path. It catches a file that exists but whose port could not be read,
        // because that path leaves the port at 0.
        if( m_MonitorPort == 0 )
        {
            m_MonitorIsReachable = false;
        }
        if ( Trace.isTracing( 79 ) )
        {
             Trace.println( 79, "MonitorUpdate monitor -- m_UserConfigDir: " + m_UserConfigDir );
             Trace.println( 79, "MonitorUpdate monitor available: " + m_MonitorIsReachable );
        }
    }

    /**
     *  Returns the socket connection established with the
     *  Enterprise Monitor. This message should be used when
     *  needing to send information to the Enterprse Monitor.
     *
     *  @return the socket connection to the Enterprise Monitor
     */
    Socket getConnectionSocket()
    {
        return m_ConnectionSocket;
    }

    /**
     *  Returns the flag indicating if the data store cache changed.
     *
     *  @return true indicates the cache has changed.
     *          false indicates the cache has stayed the same.
     */
    public boolean getDataStoreCacheDirty()
    {
        return m_DataStoreCacheDirty;
    }

    /**
     *  Returns the synch exception that occurred while
     *  communicating with the Enterprise Monitor.
     *
     *  @return the synch exception that occured when
     *          communicating with the Enterprise Monitor.
     */
    int getSynchException()
    {
        return m_SynchException;
    }

    /**
     *  Returns the synch status determined by observing
     *  the flow of data across the monitor socket
     *  connection.
     *
     *  @return the synch status.
     */
    int getSynchStatus()
    {
        return m_SynchStatus;
    }

    /**
     *  Indicates if a monitor is available or not.
     *
     *  @return true indicates the monitor is reachable,
     *          false indicates monitor is not reachable
     */
    boolean isMonitorReachable()
    {
        return m_MonitorIsReachable;
    }

    /**
     *  Returns the reply message from the Enterprise Monitor.
     *
     */
    PMEMWMsg readServerReply() throws Exception
    {
        // Needs createConnectionSocket first. This blocks until an object arrives, and the cast
        // fails if the object is not a PMEMWMsg.
        return ( ( PMEMWMsg )( m_MessageReader.readObject() ) );
    }

    /**
     *  Retrieves the monitor file name from the user data directory, the
     *  directory where the client retrieved data is stored.
     *
     *  @return a File handle denoting the monitor file
     */
    private File retrieveMonitorFileName()
    {
        // This builds data dir + separator + "PMServer.properties". For example, dir "d" gives
        // "d/PMServer.properties" where the separator is "/".
        return( new File( m_UserConfigDir
                             + System.getProperty( "file.separator" )
                             + "PMServer.properties" ) );
    }

    /**
     *  Retrieves the monitor port from the monitor file.  The
     *  monitor file is located in the user data directory.
     *
     */
    private void retrieveMonitorPort()
    {
        FileInputStream    fin        = null;
        Properties         props      = null;
        String             monitorPort;
        Object[]           msgInserts = { null, null };

        props      = new Properties();
        // Only the first insert is filled, with the monitor file. The same inserts feed every
        // error message below.
        msgInserts[0] = m_MonitorFile;

        if( Trace.isTracing( 46 ) )
        {
            Trace.println( 46, "UpdateMonitor " +
                           "retrieveMonitorPort - monitorFile: " +
                           m_MonitorFile );
        }

        try
        {
            // If the file cannot be opened, show the message and return. The stream is then never
            // created, so the finally below cannot see a null stream.
            fin = new FileInputStream( m_MonitorFile );
        }
        catch( IOException e )
        {
            //put up error message
            m_MessageHandler.showMessageLater(
                               0,
                               PMResource.getString( "TITLE_MONITOR_FILE_ERROR" ),
                               MessageFormat.format(
                                   PMResource.getString(
                                       "EMW_READ_MONITOR_FILE_CORRUPTED" ), msgInserts ) );

            Trace.println( 79, "IOException creating monitor file input stream." );
            return;
        }

        // The port is reset only after the file opened. From here any read or parse failure leaves
        // 0, which determineMonitorAvailability treats as unreachable. If the open above fails,
        // the earlier value is kept.
        m_MonitorPort = 0;

        try
        {
            props.load( fin );
            monitorPort = props.getProperty( "port" );
            // A missing "port" key gives null, and a non-numeric value also fails. Both raise
            // NumberFormatException, which is handled below. For example, "port=4000" gives 4000.
            m_MonitorPort = ( new Integer( monitorPort ) ).intValue();
        }
        catch( IOException e )
        {
            //put up error message
            m_MessageHandler.showMessageLater(
                               0,
                               PMResource.getString(
                                   "TITLE_MONITOR_FILE_ERROR" ),
                               MessageFormat.format(
                                   PMResource.getString(
                                       "EMW_READ_MONITOR_FILE_ERROR" ), msgInserts ) );

            Trace.println( 79, "IOException loading monitor properties." );
        }
        catch( NumberFormatException e )
        {
            //put up error message
            m_MessageHandler.showMessageLater(
                               0,
                               PMResource.getString(
                                   "TITLE_MONITOR_FILE_ERROR" ),
                               MessageFormat.format(
                                   PMResource.getString( "EMW_READ_MONITOR_FILE_CORRUPTED" ), msgInserts ) );

            Trace.println( 79, "NumberFormatException reading monitor port." );
        }
        finally
        {
            try
            {
                fin.close();
            }
            catch( IOException e )
            {
            }
        }
    }

    /**
     *  Sets the flag indicating if the data store cache changed.
     *
     *  @param val  cache data is/not dirty
     */
    void setDataStoreCacheDirty( boolean val )
    {
        m_DataStoreCacheDirty = val;
    }

    /**
     *  Sets the synch  exception that occurred while
     *  communicating with the Enterprise Monitor.
     *
     *  @param val the synch exception that occured when
     *          communicating with the Enterprise Monitor.
     */
    void setSynchException( int val )
    {
        m_SynchException = val;
    }

    /**
     *  Sets the synch status determined by observing
     *  the flow of data across the monitor socket
     *  connection.
     *
     *  @param val the synch status
     */
    void setSynchStatus( int val )
    {
        m_SynchStatus = val;
    }

    /**
     *  Writes an object to the Enterprise Monitor.
     */
    void writeToServer( PMEMWMsg msg ) throws Exception
    {
        // Needs createConnectionSocket first, because the writer is only created there.
        m_MessageWriter.writeObject( msg );
    }
}
