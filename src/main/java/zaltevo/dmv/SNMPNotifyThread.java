/*
 * Sends one prebuilt SNMP trap datagram to a single destination on its own thread. run opens a UDP
 * socket, sends the constructor's byte array unchanged and closes the socket. A failure to create
 * the socket or to send is traced and reported to the AlertManager as a DMVLogEvent, and a
 * creation failure ends the run without sending.
 */
package zaltevo.dmv;

import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

class SNMPNotifyThread extends Thread
{
	private AlertManager m_TheAlertManager;
	private InetAddress m_DestIPAddr;		
	private DatagramSocket m_TrapSocket;
	private byte[] m_TrapPackage;


	SNMPNotifyThread(InetAddress destIPAddr, byte[] trapPackage, AlertManager a_alertMgr)
	{
		m_TheAlertManager = a_alertMgr;
		m_TrapPackage = trapPackage;
		m_DestIPAddr = destIPAddr;
	}


	private void close()
	{
		if (m_TrapSocket != null) m_TrapSocket.close();
	}


	public void run()
	{
        DatagramPacket events = null;
        DMVLogEvent l_evt = null;
        String l_errMsg = null;


		try 
		{
			// The socket is not connected and takes any free local port, because the destination
			// travels in the packet rather than in the socket.
			m_TrapSocket = new DatagramSocket();
		}
		catch (SocketException socketE)
		{
			Trace.println(79, "SNMP DatagramSocket creation error in SNMPNotifyThread");
			Trace.printStackTrace(79, socketE);
			l_errMsg = SalsaResource.getString("SNMP_SOCKET_ERROR");
			l_evt = new DMVLogEvent(this, l_errMsg, 4 );
			m_TheAlertManager.fireDMVLogEvent(l_evt);
			close();
			return;
		}
		
		// SNMP traps go to UDP port 162
		events = new DatagramPacket(m_TrapPackage, m_TrapPackage.length, m_DestIPAddr, 162);

		try 
		{
			m_TrapSocket.send(events);
		}
		catch (IOException ioE)
		{
			Trace.println(79, "SNMP send error in SNMPNotifyThread");
			Trace.printStackTrace(79, ioE);
			l_errMsg = SalsaResource.getString("SNMP_SEND_IOERROR");
			l_evt = new DMVLogEvent(this, l_errMsg, 5 );
			m_TheAlertManager.fireDMVLogEvent(l_evt);
		}

		// This line runs after a successful send and after a reported send failure, so the socket
		// is closed on both paths.
		close();
	}	
}
