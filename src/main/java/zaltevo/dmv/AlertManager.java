package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeAlertEvent;
import zaltevo.dmv.internal.NodeAlertListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.shared.AlertInfo;
import zaltevo.trace.Trace;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.sun.mail.smtp.SMTPSendFailedException;

/**
 * The AlertManager keeps the alert globals (the mail server and the sender
 * address of the alert e-mails) and sends the alerts of the domain's nodes.
 *
 * It listens to the NodeAlertEvents of the node provider and sends each
 * alert, on its own thread, to the alert destinations that apply to the
 * node: its own, and those of the nodes it is reached through (its host or
 * organizer, and the station root, whose destinations get every alert).
 * The e-mail destinations get one mail through the mail server of the
 * globals; each SNMP destination gets an SNMP v1 trap (SNMPNotifyThread).
 * Each failure goes to the DMVLogListeners as a DMVLogEvent whose code
 * tells what failed.  The EMW and the event monitor use it alike.
 */
public class AlertManager implements NodeAlertListener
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

    /** Milliseconds the mail server may take to answer */
    static int m_SMTPTimeout = 30000;

    private static final String[] STATUS_KEYS = { "STATUS_INITIALIZING", "STATUS_FIXING",
                                                   "STATUS_NEEDS_ATTENTION", "STATUS_OPTIMAL",
                                                   "STATUS_UNRESPONSIVE", "STATUS_UNKNOWN" };

    /** The alerts not sent yet, and the thread that sends them */
    private Vector m_AlertQueue = new Vector();
    private boolean m_IsStopRequested = false;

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

        new AlertThread().start();
        if (m_NodeProvider != null)
            m_NodeProvider.addNodeAlertListener(this);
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
     * Stores the alert destinations of a node with the node in the data
     * store and writes it.
     *
     * @param node     the node.
     * @param settings its destinations, or null for none.
     * @exception DataStoreException if the data store cannot be written.
     */
    public void setAlertSettings(DomainNode node, AlertSetting[] settings) throws DataStoreException
    {
        node.setAlertSettings(settings);
        m_NodeProvider.flush();
    }

    /**
     * Queues the alert of a node; the alert thread sends it.
     */
    public void nodeAlert(NodeAlertEvent event)
    {
        synchronized (m_AlertQueue)
        {
            m_AlertQueue.addElement(event);
            m_AlertQueue.notify();
        }
    }

    /**
     * @return the destinations of the node's alerts: the node's own and
     *         those of the nodes it is reached through, each once.
     */
    static AlertSetting[] getAlertDestinations(DomainNode node)
    {
        Vector settings = new Vector();
        DomainNode[] toNodes = node.getToNodes();
        int count = (toNodes == null) ? 0 : toNodes.length;

        for (int i = -1; i < count; i++)
        {
            AlertSetting[] nodeSettings = ((i < 0) ? node : toNodes[i]).getAlertSettings();
            for (int j = 0; nodeSettings != null && j < nodeSettings.length; j++)
            {
                if (!settings.contains(nodeSettings[j]))
                    settings.addElement(nodeSettings[j]);
            }
        }
        AlertSetting[] result = new AlertSetting[settings.size()];
        settings.copyInto(result);
        return result;
    }

    /**
     * Sends the alert to its destinations: one mail to all e-mail
     * destinations, one trap to each SNMP destination.
     */
    private void sendAlert(NodeAlertEvent event)
    {
        DomainNode node = (DomainNode) event.getSource();
        AlertInfo alert = event.getAlertInfo();
        AlertSetting[] settings = getAlertDestinations(node);
        Vector mailAddresses = new Vector();

        Object[] args = new Object[5];
        args[0] = node.getName();
        args[1] = SalsaResource.getString(STATUS_KEYS[node.getStatus()]);
        args[2] = DateFormat.getDateTimeInstance().format(new Date(alert.getTimeStamp() * 1000));
        args[3] = alert.getUnicodeDescription();
        args[4] = getStationName();
        Trace.println(43, "AlertManager: alert of " + args[0] + " (" + args[3] + ") to " + settings.length + " destination(s)");

        for (int i = 0; i < settings.length; i++)
        {
            if (settings[i].getAlertType() == AlertSetting.EMAIL_ALERT)
                mailAddresses.addElement(settings[i].getDestination());
            else
                sendTrap(settings[i], (String) args[0], (String) args[2],
                         MessageFormat.format(SalsaResource.getString("ALERT_TRAP_MESSAGE"),
                                              new Object[] { args[1], alert.getASCIIDescription() }));
        }

        if (mailAddresses.size() > 0)
        {
            String[] to = new String[mailAddresses.size()];
            mailAddresses.copyInto(to);
            try
            {
                sendMail(to, MessageFormat.format(SalsaResource.getString("ALERT_MAIL_SUBJECT"), args),
                         MessageFormat.format(SalsaResource.getString("ALERT_MAIL_TEXT"), args));
            }
            catch (TestNotifyException e)
            {
                fireDMVLogEvent(new DMVLogEvent(this, getMailErrorString(e.getErrorCode()), e.getErrorCode()));
            }
        }
    }

    /**
     * Sends the trap of an alert to an SNMP destination on an SNMPNotifyThread.
     */
    private void sendTrap(AlertSetting setting, String nodeName, String alertTime, String message)
    {
        SNMPMsgPackager packager = new SNMPMsgPackager();

        try
        {
            packager.setLocalHostIP(m_LocalDMVHostIPBuf);
            packager.setCommunityName(setting.getCommunityName().getBytes("ISO-8859-1"));
            packager.setNodeName(nodeName.getBytes("ISO-8859-1"));
            packager.setAlertTime(alertTime.getBytes("ISO-8859-1"));
            packager.setAlertASCIIMsg(message.getBytes("ISO-8859-1"));
            new SNMPNotifyThread(InetAddress.getByName(setting.getDestination()),
                                 packager.buildSNMPAlertMsg(), this).start();
        }
        catch (UnknownHostException e)
        {
            Trace.println(79, "AlertManager: unknown SNMP trap destination " + setting.getDestination());
            fireDMVLogEvent(new DMVLogEvent(this, SalsaResource.getString("SNMP_UNKNOWNHOST_ERROR"), 8));
        }
        catch (UnsupportedEncodingException e)
        {
            fireDMVLogEvent(new DMVLogEvent(this, SalsaResource.getString("ALERT_CONVERSION_ENCODE_ERROR"), 9));
        }
        catch (TestNotifyException e)
        {
            fireDMVLogEvent(new DMVLogEvent(this, SalsaResource.getString("ALERT_CONVERSION_ENCODE_ERROR"), 9));
        }
    }

    /**
     * Sends the test mail of the alert destinations dialog.
     *
     * @param address  the e-mail destination.
     * @param nodeName the node whose destination it is.
     * @exception TestNotifyException if it cannot be sent; the code is
     *            that of getMailErrorString.
     */
    void sendTestMail(String address, String nodeName) throws TestNotifyException
    {
        Object[] args = { nodeName, getStationName() };

        sendMail(new String[] { address }, MessageFormat.format(SalsaResource.getString("ALERT_TEST_MAIL_SUBJECT"), args),
                 MessageFormat.format(SalsaResource.getString("ALERT_TEST_MAIL_TEXT"), args));
    }

    /**
     * Sends one mail through the mail server of the globals.
     *
     * @exception TestNotifyException if it cannot be sent: 3 no mail server
     *            or an unknown one, 6 not sent, 10 no connection, 11 the
     *            connection broke, 12 no sender or the sender was refused,
     *            13 the server did not answer in time, 14 the server
     *            rejected a command.
     */
    void sendMail(String[] to, String subject, String text) throws TestNotifyException
    {
        if (m_MailServerName == null)
            throw new TestNotifyException(3);
        if (m_MailSenderAddr == null)
            throw new TestNotifyException(12);

        Properties properties = new Properties();
        properties.put("mail.smtp.host", m_MailServerName);
        properties.put("mail.smtp.connectiontimeout", String.valueOf(m_SMTPTimeout));
        properties.put("mail.smtp.timeout", String.valueOf(m_SMTPTimeout));
        Session session = Session.getInstance(properties);

        try
        {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(m_MailSenderAddr));
            for (int i = 0; i < to.length; i++)
                message.addRecipient(Message.RecipientType.TO, new InternetAddress(to[i]));
            message.setSubject(subject);
            message.setSentDate(new Date());
            message.setText(text);
            Transport.send(message);
        }
        catch (MessagingException e)
        {
            Trace.println(79, "AlertManager: mail not sent: " + e);
            throw new TestNotifyException(getMailErrorCode(e));
        }
    }

    /**
     * @return the code of a failure of the mail exchange.
     */
    private static int getMailErrorCode(MessagingException e)
    {
        Exception cause = e.getNextException();
        int reply = 0;
        String command = "";

        if (e instanceof SMTPSendFailedException)
        {
            reply = ((SMTPSendFailedException) e).getReturnCode();
            command = ((SMTPSendFailedException) e).getCommand();
        }
        if (cause instanceof UnknownHostException)
            return 3;
        if (cause instanceof SocketTimeoutException)
            return 13;
        if (cause instanceof ConnectException)
            return 10;
        if (cause instanceof IOException || reply == -1)
            return 11;
        if (reply >= 500 && reply <= 502)
            return 14;
        if (command.startsWith("MAIL"))
            return 12;
        return 6;
    }

    /**
     * @return the text of a mail failure code of sendMail.
     */
    static String getMailErrorString(int errorCode)
    {
        switch (errorCode)
        {
        case 3:
            return SalsaResource.getString("SMTP_MAILSERVER_ERROR");
        case 10:
            return SalsaResource.getString("SMTP_SOCKET_ERROR");
        case 11:
            return SalsaResource.getString("SMTP_STREAM_ERROR");
        case 12:
            return SalsaResource.getString("SMTP_NOSENDER_ERROR");
        case 13:
            return SalsaResource.getString("SMTP_TIMEOUT_ERROR");
        case 14:
            return SalsaResource.getString("SMTP_UNKNOWNCMD_ERROR");
        default:
            return SalsaResource.getString("SMTP_TRANSPORT_ERROR");
        }
    }

    /**
     * @return the host name of this station.
     */
    private static String getStationName()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e)
        {
            return InetAddress.getLoopbackAddress().getHostName();
        }
    }

    /**
     * Sends the queued alerts, one after the other, until stop().
     */
    private class AlertThread extends Thread
    {
        AlertThread()
        {
            super("AlertManagerThread");
            setDaemon(true);
        }

        public void run()
        {
            NodeAlertEvent event;

            while (true)
            {
                synchronized (m_AlertQueue)
                {
                    while (m_AlertQueue.isEmpty() && !m_IsStopRequested)
                    {
                        try
                        {
                            m_AlertQueue.wait();
                        }
                        catch (InterruptedException e)
                        {
                            // ignored
                        }
                    }
                    if (m_IsStopRequested)
                        return;
                    event = (NodeAlertEvent) m_AlertQueue.firstElement();
                    m_AlertQueue.removeElementAt(0);
                }
                sendAlert(event);
            }
        }
    }

    /**
     * Stops the alert manager: it takes no more alerts, its thread ends after
     * the alert it is sending, and no more events go to the listeners.
     */
    public void stop()
    {
        if (m_NodeProvider != null)
            m_NodeProvider.removeNodeAlertListener(this);
        synchronized (m_AlertQueue)
        {
            m_IsStopRequested = true;
            m_AlertQueue.notify();
        }
        m_DMVLogListeners.removeAllElements();
    }
}
