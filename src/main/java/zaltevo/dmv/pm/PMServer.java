package zaltevo.dmv.pm;

import zaltevo.shared.SystemLogger;
import zaltevo.trace.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

/**
 *  Acts as the communicator between MonitorWindow and EventMonitor. Handles
 *  requests to restart the monitor.
 */
public class PMServer extends Thread implements PMConstants{

    // The monitor port number
    public int m_MonitorPort;

    // The monitor capture start value
    public int m_CaptureStartTime;

    // Where to save the monitor port so that MonitorWindow
    // can open a client connection to the monitor server.
    // If the port is 0, a free port is picked and written to
    // MONITOR_FILE. If -1, the port stored in MONITOR_FILE is used.
    static File m_MonitorFile;

    // Header of MONITOR_FILE
    private final String MONITOR_FILE_HEADER = "SMmonitor Configuration";

    // The monitor port is picked up from the operating system
    private final int USE_FREE_PORT = 0;

    // Use the port currently stored in MONITOR_FILE
    private final int USE_SAVED_PORT = -1;

    // The monitor server socket for accepting client connections.
    private ServerSocket m_MonitorServerSocket;

    // Connection socket to the client.
    private Socket m_ConnectionSocket;

    // The stream to read objects from the client
    private ObjectInputStream m_MessageReader;

    // The stream to write objects to the client.
    private ObjectOutputStream m_MessageWriter;

    // Contains the contents of MONITOR_FILE
    private Properties m_PMServerProperties;

    // Object which manages the monitors
    private EventMonitor m_EventMonitor;

    // Logger which receives the MonitorServer messages.
    private SystemLogger m_Logger;

    // Control the starting and stopping of the MonitorServer thread.
    private boolean m_IsMonitorRunning;
    
    
    /**
     *  Create a PMServer object. Stores the monitor port number and the event monitor object.
     * @param eventMonitor EventMonitor to use for restarting monitors
     * @param logger Logger to use for messages
     */
    public PMServer (EventMonitor eventMonitor, SystemLogger logger) throws EventMonitorException {

        m_EventMonitor      = eventMonitor;
        m_Logger            = logger;
        m_PMServerProperties = new Properties();
        // Backlog hint for pending connections; run() serves requests one at a time, so later
        // clients wait in this queue.
        int monitorServerBacklog = 10;

        // Fills m_MonitorPort from the monitor file: the saved port, or 0 when the file is absent
        // or its "port" entry is missing or malformed.
        retrieveMonitorPort();
        try {
            // InetAddress.getByName(null) gives the loopback address, so only clients on the same
            // machine can connect. Port 0 lets the operating system choose a free port.
            m_MonitorServerSocket = new ServerSocket(m_MonitorPort,
                                                     monitorServerBacklog,
                                                     InetAddress.getByName(null));
        }
        catch (Exception e) {
            Trace.println (79, "PMServer Exception from create server socket.");
            Trace.printStackTrace (79, e);
            if (m_MonitorServerSocket != null) {
                try {
                    m_MonitorServerSocket.close();
                } catch (IOException ioe){}
            }
            // The file is removed so a client does not connect to a port this server failed to
            // bind.
            deleteMonitorFile();
            throw new EventMonitorException (21, null);
        }

        // When port 0 was requested, the real bound port is recorded for MonitorWindow; a nonzero
        // saved port is already in the file.
        if (m_MonitorPort == USE_FREE_PORT) {
            writeMonitorFile();
        }
    }   // end constructor


    /**
     * Closes the input and output streams and the connection socket.
     * Nulls the socket variable.
     */
    private void closeClientConnection() {

        // Streams are closed only while a connection is open. The stream fields keep their closed
        // instances until handleRequest() replaces them.
        if (m_ConnectionSocket != null) {

            // The writer is closed first so buffered reply data is flushed before the socket
            // closes.
            if (m_MessageWriter != null) {
                try {
                    m_MessageWriter.close();
                } catch (IOException ioe){}
            }

            if (m_MessageReader != null) {
                try {
                    m_MessageReader.close();
                } catch (IOException ioe){}
            }

            try {
                m_ConnectionSocket.close();
            } catch (IOException ioe){}
            finally {
                m_ConnectionSocket   = null;
            }
        }   // end if a connect socket to a client is open

    }   // end closeClientConnection()


    /**
     *  Deletes MONITOR_FILE in the data directory
     */
    private void deleteMonitorFile () {

        String dataDir = null;

        // Falls back to the same path retrieveMonitorFileName() builds when the file was never
        // resolved. With no data directory, nothing is deleted.
        if (m_MonitorFile != null) {
            m_MonitorFile.delete();
        }
        else if ((dataDir = System.getProperty ("zaltevo.datadir")) != null) {
            m_MonitorFile = new File (dataDir + System.getProperty ("file.separator") + "PMServer.properties");
            m_MonitorFile.delete();
        }

        Trace.println (46, 
                       "PMServer deleteMonitorFile m_MonitorFile: " + m_MonitorFile);

    }   // end deleteMonitorFile


    /**
     *  Handles a request from a client.
     */
    private void handleRequest() {

        // Serves exactly one request per connection: read one message, send one reply, close.
        PMEMWMsg writeObject;
        PMEMWMsg readObject = null;

        Trace.println (46, "PMServer inside handle request");
        try {
            // The output stream is set up before the input stream, because the ObjectInputStream
            // constructor blocks until the client's stream header arrives.
            m_MessageWriter = new ObjectOutputStream (m_ConnectionSocket.getOutputStream());
            m_MessageReader = new ObjectInputStream (m_ConnectionSocket.getInputStream()) {
                // Only classes accepted by isMessageClass() may be deserialized. Anything else
                // makes readObject() fail, and the client gets a failure reply.
                protected Class resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    Class cls = super.resolveClass(desc);
                    if (!isMessageClass(cls)) {
                        throw new InvalidClassException(desc.getName(),
                                                        "Unexpected class in monitor request");
                    }
                    return cls;
                }

                // Dynamic proxy classes are always rejected.
                protected Class resolveProxyClass(String[] interfaces)
                        throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("Unexpected proxy class in monitor request");
                }
            };
        }
        catch (IOException ioe) {
            m_Logger.log(PMResource.getString("MONITOR_CONNECTION_SOCKET_ERROR"),
                          3);
            closeClientConnection();
            return;
        }

        try {
          // A stream holding some other accepted type fails this cast and takes the same error
          // path.
          readObject = (PMEMWMsg)m_MessageReader.readObject();
        }
        catch (Exception readException) {
            m_Logger.log(PMResource.getString("MONITOR_INPUT_STREAM_ERROR"),
                          3);
            if (Trace.isTracing(79)) {
                Trace.println (79,
                               "PMServer Exception from readObject. Exception: " + readException.getMessage());
            }
            // 7 is the failure reply, the same one the restart branch below sends.
            writeObject = new PMEMWMsg(7);
            writeToClient(writeObject);
            closeClientConnection();
            return;
        }

        // Handle the incoming request; 8 asks for a monitor restart

        if (readObject.getMessage() == 8) {
            // The restart runs on the server thread, so no other client is accepted until it
            // returns.
            int returnStatus = m_EventMonitor.restartMonitor();
            switch (returnStatus) {
                case 25:
                    // restart succeeded
                    writeObject = new PMEMWMsg(6);
                    break;
                case 26:
                    // restart failed
                    writeObject = new PMEMWMsg(7);
                    break;
                // Any code other than 25 or 26 is reported to the client as a failure.
                default:
                    writeObject = new PMEMWMsg(7);
                    m_Logger.log(PMResource.getString("MONITOR_UNKNOWN_RETURN_CODE_ERROR"),
                                  3);
                    break;
            }
        }
        else {
            // Unknown request
            m_Logger.log(PMResource.getString("MONITOR_INVALID_REQUEST_ERROR"),
                          3);
            writeObject = new PMEMWMsg(7);
        }

        // Every path that reaches here sends exactly one reply and then drops the connection.
        writeToClient(writeObject);
        closeClientConnection();

    }   // end handleRequest


    /**
     * Tells whether a class may appear in a request message read from a client.
     * @param cls The class named in the incoming stream.
     * @return true if the class belongs to a PMEMWMsg or its basic field types
     */
    private static boolean isMessageClass(Class cls) {
        // Accepts primitives, and PMEMWMsg with every superclass or interface it has. The test
        // asks whether a PMEMWMsg could be assigned to the candidate.
        if (cls.isPrimitive() || cls.isAssignableFrom(PMEMWMsg.class)) {
            return true;
        }
        // Otherwise only classes directly in java.lang pass. The dot ending "java.lang." sits at
        // index 9, so "java.lang.Integer" passes, while "java.lang.reflect.Proxy" (last dot at 17)
        // does not.
        String name = cls.getName();
        return name.startsWith("java.lang.") && name.lastIndexOf('.') == 9;
    }


    /**
     * Read in the MONITOR_FILE file data stored in the data directory.
     * @exception EventMonitorException  The monitor file cannot be read.
     */
    public void readMonitorFile() throws EventMonitorException {

        FileInputStream fStream = null;

        // A missing file is not an error and selects an OS-chosen port. An existing but unreadable
        // file is an error.
        if (m_MonitorFile.exists()) {

            if (m_MonitorFile.canRead() == false) {
                throw new EventMonitorException(24, m_MonitorFile);
            }
            try {
                fStream = new FileInputStream (m_MonitorFile);
                // Loaded entries stay in m_PMServerProperties, so writeMonitorFile() writes them
                // back, including any capture_start_time.
                m_PMServerProperties.load(fStream);

                // Use the port stored in the monitor file
                m_MonitorPort = USE_SAVED_PORT;
                m_PMServerProperties.getProperty("capture_start_time");
            }
            catch (IOException ioe) {
                throw new EventMonitorException(22, m_MonitorFile);
            }
            try {
                fStream.close();
            }
            catch (IOException ioe) {}

        }
        // The monitor file does not exist, so pick the port number from the OS
        else {
            m_MonitorPort = USE_FREE_PORT;
        }

    }   // end readMonitorFile


    /**
     *  Retrieve the file which stores the monitor data in the data directory.
     * @return File instance used to store monitor data
     * @exception EventMonitorException  The data directory has not been defined.
     */
    private File retrieveMonitorFileName() throws EventMonitorException {

        File monitorFile = null;
        String dataDir   = null;

        // The file is always "PMServer.properties" in the directory named by the zaltevo.datadir
        // system property. Without that property the server cannot start.
        if ((dataDir = System.getProperty ("zaltevo.datadir")) != null) {
            monitorFile =  new File(dataDir + System.getProperty ("file.separator")
                                              + "PMServer.properties");
        }
        else {
            if (Trace.isTracing (79)) {
                Trace.println (79, "PMServer retrieveMonitorFilename dataDir: " + dataDir);
            }
            throw new EventMonitorException(27, null);
        }
        return monitorFile;

    }   // end retrieveMonitorFileName


    /**
     *  Retrieve the port which will be used to communicate between PMServer and
     * MonitorWindow.
     */
    private void retrieveMonitorPort() throws EventMonitorException {

        m_MonitorFile = retrieveMonitorFileName();
        readMonitorFile();

        if (m_MonitorPort != USE_FREE_PORT) {
            String monitorPortStr = "0";
            // A missing "port" entry decodes as 0, which falls back to an OS-chosen port.
            monitorPortStr = m_PMServerProperties.getProperty("port", monitorPortStr);
            try {
                // Integer.decode also accepts hex and octal forms, so "0x1F90" gives 8080 and
                // "010" gives 8.
                m_MonitorPort = Integer.decode(monitorPortStr).intValue();
            }
            catch (NumberFormatException nfe) {
                // A malformed entry is not an error; it also falls back to an OS-chosen port.
                m_MonitorPort = USE_FREE_PORT;
            }
        }

    }   // end retrieveMonitorPort


    /**
     *  Starts the PMServer thread
     */
    public void run () {

        m_IsMonitorRunning = true;

        // Connections are accepted and handled one at a time on this thread.
        while (m_IsMonitorRunning) {
            try {
                m_ConnectionSocket = m_MonitorServerSocket.accept();
            }
            catch (IOException ioe) {
                // This can be an ioerror for accept() or after closing the server socket
                // on a shutdown.
                Trace.println (79, "ioerror for accept() or after closing the server socket on a shutdown");
                Trace.printStackTrace (79, ioe);
                // After shutdown() the flag is already false, so the accept failure caused by
                // closing the socket is not logged.
                if (m_IsMonitorRunning)
                    m_Logger.log(PMResource.getString("MONITOR_SERVER_SOCKET_ACCEPT_ERROR"),
                              3);
                // Closes any client connection and the server socket, so the thread ends with
                // nothing left open.
                shutdown();
                return;
            }

            handleRequest();

        }   // end while the monitor is running

    }   // end run


    /**
     *  Stops the PMServer thread and closes the ServerSocket
     */
    public void shutdown () {

        // The flag is cleared before the server socket is closed, so run() treats the resulting
        // accept failure as a normal stop.
        m_IsMonitorRunning = false;

        if (m_ConnectionSocket != null) {
            closeClientConnection();
        }
        // Shutdown server socket
        if (m_MonitorServerSocket != null) {
            try {
                m_MonitorServerSocket.close();
            }
            catch (IOException ioe){}
        }

    }   // end shutdown


    /**
     * Writes out the monitor port received from the server socket.
     * @exception EventMonitorException  The monitor file cannot be opened for writing.
     */
    private void writeMonitorFile() throws EventMonitorException {

        FileOutputStream fStream = null;

        // The bound port replaces 0, so the file holds the actual port a client must use.
        m_MonitorPort = m_MonitorServerSocket.getLocalPort();

        try {
            // Opening the stream truncates any existing file before the new contents are stored.
            fStream = new FileOutputStream (m_MonitorFile);
        }
        catch (IOException ioe) {
            throw new EventMonitorException(23, m_MonitorFile);
        }
        
        m_PMServerProperties.setProperty("port", Integer.toString(m_MonitorPort));
        
        // set default value if start time not defined
        String startTime = m_PMServerProperties.getProperty("capture_start_time");
        // An existing capture start time is kept; "23" is written only when none was loaded.
        if(startTime == null) {
        	startTime = "23";
        }
        m_PMServerProperties.setProperty("capture_start_time",startTime);
         
        try {

            // A store failure is only traced, and the constructor still succeeds.
            m_PMServerProperties.store (fStream, MONITOR_FILE_HEADER);

        }
        catch (IOException ioe) {
            Trace.println (79, "Exception caught at Store MONITOR_FILE_HEADER");
            Trace.printStackTrace (79, ioe);
        }
        try {
            fStream.close();
        }
        catch (IOException ioe) {
            try {
                fStream.flush(); // try to flush and give up if it fails
            }
            catch (IOException ioe2){} // quietly give up

        }

    }   // end writeMonitorFile


    /**
     * Writes the specified message to the client and logs the outcome
     * depending upon the type of message written.
     * @param message       The message which is being sent down the stream to the client.
     */
    private void writeToClient(PMEMWMsg message) {

        String errMessage = null;
        int    severity   = 0;
        int    writeMessage = message.getMessage();

        try {
            m_MessageWriter.writeObject(message);
            // Only replies 6 and 7 are logged: 6 at severity 6, 7 at severity 3.
            switch(writeMessage) {
                case 6:
                    m_Logger.log(PMResource.getString("MONITOR_UPDATE_MONITOR_SUCCESSFUL"),
                                  6);
                    break;
                case 7:
                    m_Logger.log(PMResource.getString("MONITOR_UPDATE_MONITOR_FAILED"),
                                  3);
                    break;
                default:
                    break;
            }
        }
        catch (Exception wException) {
            if (Trace.isTracing (79)) {
                Trace.println (79,
                               "PMServer Exception from writeObject. Exception: " + wException.getMessage());
            }

            // A failed write is still logged with the intended outcome, prefixed by the output
            // stream error.
            switch (writeMessage) {
                case 6:
                    errMessage = PMResource.getString("MONITOR_OUTPUT_STREAM_ERROR")
                                  + PMResource.getString("MONITOR_UPDATE_MONITOR_SUCCESSFUL");
                    severity = 3;
                    break;
                case 7:
                    errMessage = PMResource.getString("MONITOR_OUTPUT_STREAM_ERROR")
                                  + PMResource.getString("MONITOR_UPDATE_MONITOR_FAILED");
                    severity = 3;
                    break;
                default:
                    break;
            }
            if (errMessage != null) {
                m_Logger.log(errMessage, severity);
            }

            try {
                m_MessageWriter.flush();
            }
            catch (IOException ioe) {}

        }   // end if unable to write message to client

    }   // end if writeToClient


}   // end class PMServer
