package zaltevo.dmv;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The AlertManager keeps the alert globals (the mail server and the sender
 * address of the alert e-mails) and passes the errors of alert delivery to
 * its DMVLogListeners.
 *
 * This class holds only what the start of the EMW and of the event monitor
 * need; sending the alerts (e-mail, SNMP traps) for the node provider's
 * alert events is completed by a later issue.
 */
public class AlertManager
{
    /** The data store key of the alert globals (a Hashtable of the two keys below). */
    public static final String ALERT_GLOBALS_KEY = "zaltevo.dmv.AlertManager_Globals";
    private static final String MAIL_SERVER_KEY = "MailServerName";
    private static final String MAIL_SENDER_KEY = "MailSenderAddr";

    /** The IP address of this host, as sent in the SNMP traps. */
    static byte[] m_LocalDMVHostIPBuf = null;

    private DataStore m_DataStore;
    private NodeProvider m_NodeProvider;
    private Vector m_DMVLogListeners = new Vector();
    private String m_MailServerName = null;
    private String m_MailSenderAddr = null;

    /**
     * Constructor
     *
     * @param dataStore    The data store holding the alert globals.
     * @param nodeProvider The node provider of the domain.
     */
    public AlertManager(DataStore dataStore, NodeProvider nodeProvider)
    {
        m_DataStore = dataStore;
        m_NodeProvider = nodeProvider;

        try
        {
            m_LocalDMVHostIPBuf = InetAddress.getLocalHost().getAddress();
        }
        catch (UnknownHostException e)
        {
            Trace.println(79, "AlertManager: local host address unknown, using the loopback address");
            Trace.printStackTrace(79, e);
            m_LocalDMVHostIPBuf = InetAddress.getLoopbackAddress().getAddress();
        }

        Object globals = (m_DataStore != null) ? m_DataStore.get(ALERT_GLOBALS_KEY) : null;
        if (globals instanceof Hashtable)
        {
            m_MailServerName = (String) ((Hashtable) globals).get(MAIL_SERVER_KEY);
            m_MailSenderAddr = (String) ((Hashtable) globals).get(MAIL_SENDER_KEY);
        }
    }

    public void addDMVLogListener(DMVLogListener listener)
    {
        m_DMVLogListeners.addElement(listener);
    }

    public void removeDMVLogListener(DMVLogListener listener)
    {
        m_DMVLogListeners.removeElement(listener);
    }

    /**
     * Passes the event to every DMVLogListener.
     */
    public void fireDMVLogEvent(DMVLogEvent event)
    {
        Object[] listeners = m_DMVLogListeners.toArray();

        for (int i = 0; i < listeners.length; i++)
            ((DMVLogListener) listeners[i]).doDMVLog(event);
    }

    /**
     * @return the name of the mail server of the alert e-mails, or null.
     */
    public String getMailServerName()
    {
        return m_MailServerName;
    }

    /**
     * @return the sender address of the alert e-mails, or null.
     */
    public String getMailSenderAddr()
    {
        return m_MailSenderAddr;
    }

    /**
     * Sets the mail server of the alert e-mails.
     *
     * @param mailServerName host name or address of the server, or null for none.
     * @exception UnknownHostException if the name does not resolve.
     */
    public void setMailServerName(String mailServerName) throws UnknownHostException
    {
        if (mailServerName != null)
            InetAddress.getByName(mailServerName);

        m_MailServerName = mailServerName;
    }

    /**
     * Sets the sender address of the alert e-mails.
     *
     * @param mailSenderAddr the address, or null for none.
     */
    public void setMailSenderAddr(String mailSenderAddr)
    {
        m_MailSenderAddr = mailSenderAddr;
    }

    /**
     * Stores the alert globals in the data store and writes it.
     *
     * @exception DataStoreException if the data store cannot be written
     *            (error code 16: another program wrote it since).
     */
    public void setAlertGlobals() throws DataStoreException
    {
        Hashtable globals = new Hashtable();

        if (m_MailServerName != null)
            globals.put(MAIL_SERVER_KEY, m_MailServerName);
        if (m_MailSenderAddr != null)
            globals.put(MAIL_SENDER_KEY, m_MailSenderAddr);

        m_DataStore.put(ALERT_GLOBALS_KEY, globals);
        m_DataStore.flush();
    }

    /**
     * Stops the alert manager: no more events go to the listeners.
     */
    public void stop()
    {
        m_DMVLogListeners.removeAllElements();
    }
}
