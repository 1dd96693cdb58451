package zaltevo.dmv.internal.sd;

import zaltevo.dmv.internal.InternalResource;
import zaltevo.protocol.jsnmp.SnmpPduRequest;
import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.protocol.jsnmp.manager.SnmpEventReportDispatcher;
import zaltevo.protocol.jsnmp.manager.SnmpTrapListener;
import zaltevo.shared.sd.SDEventDispatcher;
import zaltevo.trace.Trace;

import java.net.SocketException;

/**
 * Receives SNMP v1 traps on a configured port and hands them to a separate dispatcher thread.
 */
public final class SDsnmpEventListener
    implements SnmpTrapListener
{
    // Member variables
    private SDEventDispatcherImpl m_TrapDispatcher = null;
    private SnmpEventReportDispatcher m_SNMPEventDispatcher; //JDMK dispatcher
    private int m_Port; // Port that this object listens on for JDMK traps
    private Thread m_JdmkTrapMonitor; /* Thread that dispatches traps recieved by the
                             listener that listens for JDMK6 traps */

    /**
     *  Constructor, Start listening but don't process any events
     * (until listeners get assigned).  Throws Exception if port could not be created.
     */
    public SDsnmpEventListener(final int context)
        throws SocketException
    {
        try
        {
            // Context 1: management node, context 2: storage monitor
            if(context == 1)
            {
                // A non-numeric property value becomes a RuntimeException below.
                m_Port = Integer.parseInt(InternalResource.getString("CONTINUSTOR_DIRECTOR_MGT_PORT"));
            }
            else if(context == 2)
            {
                m_Port = Integer.parseInt(InternalResource.getString("CONTINUSTOR_DIRECTOR_MONITOR_PORT"));
            }
            else
            {
                Trace.println(79,
                              "PROGRAMMING ERROR: CSD SNMP event listener started with illegal context");
                // On an illegal context no socket or thread is started. The port stays 0 and
                // getSDEventDispatcher returns null.
                return;
            }
        }
        catch(NumberFormatException nfe)
        {
            Trace.printStackTrace(79, nfe);
            // This is fatal :: This should not happen.
            throw new RuntimeException("Configuration error, director port number not found in property file");
        }

        m_SNMPEventDispatcher = new SnmpEventReportDispatcher(m_Port);
        m_SNMPEventDispatcher.addTrapListener(this);
        m_JdmkTrapMonitor = new Thread(m_SNMPEventDispatcher);
        m_JdmkTrapMonitor.setName("JDMK SNMP trap monitor");
        m_JdmkTrapMonitor.start();

        m_TrapDispatcher = new SDEventDispatcherImpl();
        m_TrapDispatcher.start();

        if(Trace.isTracing(74))
        {
            StringBuffer buffer = new StringBuffer(
                "Started CSD trap listener, context=");
            buffer.append(context);
            buffer.append(" listening on port: ");
            buffer.append(m_Port);

            Trace.println(74, buffer.toString());
        }
    }

    /**
     * get the JDMK listening port
     * @return  number of listening port
     */
    public int getListenerPort()
    {
        return m_Port;
    }

    /**
     * get the trap dispatcher
     * @return <code>SDEventDispatcher</code> corresponding to this object
     */
    public SDEventDispatcher getSDEventDispatcher()
    {
        return m_TrapDispatcher;
    }

    // ************************************************************************
    // SnmpTrapListener interface implementation

    /**
     * SNMP trap listener
     * @param trap
     */
    public void processSnmpTrapV1(SnmpPduTrap trap)
    {
        // Runs on the JDMK monitor thread. It only queues, so that thread is not held up by
        // listener work.
        m_TrapDispatcher.addToQueue(trap);
    }

    /**
     * v2 traps are ignored.
     */
    public void processSnmpTrapV2(SnmpPduRequest request)
    {
    }

    // Shutdown the monitor
    public void shutdown()
    {
        if(m_TrapDispatcher != null)
        {
            // The dispatcher thread stops after its current trap. Traps still queued are not
            // delivered.
            m_TrapDispatcher.shutdown();
        }

        if(null != m_SNMPEventDispatcher)
        {
            m_SNMPEventDispatcher.removeTrapListener(this);
            m_SNMPEventDispatcher.shutdown();
        }

        // Fields are cleared, so a second shutdown call does nothing.
        m_SNMPEventDispatcher = null;
        m_TrapDispatcher = null;
        m_JdmkTrapMonitor = null;
    }
}
