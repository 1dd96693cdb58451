package zaltevo.protocol.jsnmp.manager;

import zaltevo.protocol.jsnmp.SnmpMessage;
import zaltevo.protocol.jsnmp.SnmpPduPacket;
import zaltevo.protocol.jsnmp.SnmpPduTrap;
import zaltevo.protocol.jsnmp.SnmpStatusException;
import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Vector;

/**
 * Receives the SNMP traps sent to a UDP port of this host and hands each
 * V1 trap to the trap listeners. Run it in a thread of its own; shutdown()
 * closes the port and ends the thread.
 */
public class SnmpEventReportDispatcher implements Runnable {

    private DatagramSocket m_DatagramSocket = null;

    private Vector m_TrapListeners = new Vector();

    /**
     * Opens the port the traps are received on.
     *
     * @param port the UDP port
     * @exception SocketException if the port can't be opened
     */
    public SnmpEventReportDispatcher(int port) throws SocketException {
        m_DatagramSocket = new DatagramSocket(port);
    }

    /**
     * Adds a listener the received V1 traps are handed to.
     *
     * @param listener the listener
     */
    public void addTrapListener(SnmpTrapListener listener) {
        m_TrapListeners.addElement(listener);
    }

    /**
     * Removes a trap listener.
     *
     * @param listener the listener
     */
    public void removeTrapListener(SnmpTrapListener listener) {
        m_TrapListeners.removeElement(listener);
    }

    /**
     * Receives traps until shutdown; a datagram that is no V1 trap is left.
     */
    public void run() {
        DatagramSocket socket = m_DatagramSocket;
        byte[] buffer = new byte[SnmpPeer.DEFAULT_MAX_SNMP_PKT_SIZE];

        while (socket != null && !socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                SnmpMessage msg = new SnmpMessage();
                msg.decode(packet.getData(), packet.getLength());
                SnmpPduPacket pdu = msg.getSnmpPduPacket();
                if (pdu instanceof SnmpPduTrap) {
                    Object[] listeners = m_TrapListeners.toArray();
                    for (int i = 0; i < listeners.length; i++)
                        ((SnmpTrapListener)listeners[i]).processSnmpTrapV1((SnmpPduTrap)pdu);
                }
            } catch (SnmpStatusException e) {
                Trace.println(79, "Received an undecodable packet from " + packet.getAddress());
            } catch (IOException e) {
                if (!socket.isClosed())
                    Trace.printStackTrace(79, e);
            }
        }
    }

    /**
     * Closes the port; the thread running the dispatcher ends.
     */
    public void shutdown() {
        if (m_DatagramSocket != null)
            m_DatagramSocket.close();
    }
}
