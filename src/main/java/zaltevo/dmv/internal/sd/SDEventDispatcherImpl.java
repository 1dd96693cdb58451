/*
 * Queues SNMP v1 traps handed in through addToQueue and delivers them on this thread, one at a
 * time in arrival order, to the listener registered for each trap's agent address. The listener
 * map is keyed by InetAddress and holds one listener per address. When the queue is empty, run
 * waits on this object's monitor; addToQueue and shutdown notify it. A trap whose address has no
 * listener is dropped.
 */
package zaltevo.dmv.internal.sd;

import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.shared.sd.SDEvent;
import zaltevo.shared.sd.SDEventDispatcher;
import zaltevo.shared.sd.SDEventListener;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Thread that dispatches queued CSD traps. Each trap is mapped by its agent
 * address to the listener registered for that address.
 */

public class SDEventDispatcherImpl
    extends Thread implements SDEventDispatcher
{
    private static final String SD_ENTERPRISE_ID = "1.3.6.1.4.1.4664";

    /**
     * Pending traps in arrival order; addToQueue appends under this object's lock, and run reads
     * and removes entries from the front.
     */
    private Vector m_Queue = new Vector();
    /**
     * Agent InetAddress to listener; one listener can be registered under many addresses.
     */
    private Hashtable m_SDEventListeners = new Hashtable();
    /**
     * Set by shutdown; run checks it before each pass and before waiting.
     */
    private boolean m_Stop = false;

    /**
     * Add an <code>SDEventListener</code> for receiving trap events.
     *
     * @param sdEventListener
     *            An <code>SDEventListener</code>.
     */
    public final void addSDEventListener(SDEventListener sdEventListener, InetAddress [] arr)
    {
        // A later put for the same address replaces the earlier listener; a null array throws
        // NullPointerException.
        for(int i = 0; i < arr.length; i++)
        {
            m_SDEventListeners.put(arr[i], sdEventListener);
        }
    }

    public final synchronized void addToQueue(final SnmpPduTrap trap)
    {
        m_Queue.addElement(trap);
        // Wakes run if it is blocked in wait(); notify must be called while holding this monitor,
        // which the synchronized method provides.
        notify();
    }

    void processTrap(final SnmpPduTrap trap)
        throws UnknownHostException
    {
        // If the address cannot be resolved, UnknownHostException reaches run, which logs it and
        // drops the trap.
        InetAddress inetAddr = InetAddress.getByName(trap.m_AgentAddr.stringValue());
        synchronized(m_SDEventListeners)
        {
            if(m_SDEventListeners.containsKey(inetAddr) == true)
            {
                SDEventImpl sdEvent = new SDEventImpl(this, this, trap);
                SDEventListener listener = (SDEventListener) m_SDEventListeners.get(inetAddr);
                // The listener runs on the dispatcher thread while holding the map's lock, so an
                // add or remove from another thread waits until it returns.
                listener.trapEventReceived(sdEvent);
            }
        }
    }

    /**
     * Remove a <code>SDEventListener</code> for receiving trap events.
     *
     * @param sdEventListener
     *            An <code>SDEventListener</code>.
     */
    public final void removeSDEventListener(SDEventListener sdEventListener)
    {
        synchronized(m_SDEventListeners)
        {
            Object temp = null;
            for(Enumeration e = m_SDEventListeners.keys(); e.hasMoreElements();)
            {
                temp = e.nextElement();
                // Compared by identity, so every address mapped to this exact listener object is
                // removed.
                if((SDEventListener) m_SDEventListeners.get(temp) == sdEventListener)
                {
                    m_SDEventListeners.remove(temp);
                }
            }
        }
    }

    @Override
    public void run()
    {
        setName("Director Dispatcher");
        while(m_Stop == false)
        {
            if(!m_Queue.isEmpty())
            {
                // The trap is only peeked here and removed after processing, so it stays queued
                // while its listener runs.
                final SnmpPduTrap trap = (SnmpPduTrap) m_Queue.firstElement();
                try
                {
                    processTrap(trap);
                }
                catch(UnknownHostException uhe)
                {
                    Trace.println(79, "Can not get the host name.");
                    Trace.printStackTrace(79, uhe);
                }
                m_Queue.removeElement(trap);
            }
            else
            {
                synchronized(this)
                {
                    try
                    {
                        // The check is repeated under the lock because addToQueue and shutdown
                        // take the same lock, so neither can slip in between this test and wait()
                        // and leave a lost wakeup.
                        if(m_Queue.isEmpty() && m_Stop == false)
                        {
                            wait();
                        }
                    }
                    catch(InterruptedException ie)
                    {
                    }
                }
            }
        }
    }

    public final synchronized void shutdown()
    {
        m_Stop = true;
        notify();
    }

    /**
     * Event carrying the trap, with the dispatcher as its source.
     */
    static class SDEventImpl
        extends SDEvent
    {
        private final SDEventDispatcherImpl dispatcher;

        /**
         * Creates an instance of SDEventImpl
         *
         * @param pduTrap
         */
        public SDEventImpl(SDEventDispatcherImpl dispatcher, Object sdEventDispatcher,
                           SnmpPduTrap pduTrap)
        {
            // processTrap passes the dispatcher as both arguments, so the event source is the
            // dispatcher.
            super(sdEventDispatcher, pduTrap);
            this.dispatcher = dispatcher;
        }
    }
}
