/*
 * Builds one SNMP test message and sends it as a BackgroundTask. performOp resolves the
 * destination name and copies four strings from the supplied table into an SNMPMsgPackager as
 * ISO-8859-1 bytes. It also passes in the shared local host address, then builds the message and
 * sends it by UDP to port 162. Each failure is traced and thrown as a TestNotifyException with a
 * numeric code, which ends the operation. The BackgroundTaskComplete passed in goes to the
 * superclass.
 */
package zaltevo.dmv;

import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.trace.Trace;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Hashtable;

class SNMPTestNotifyThread extends BackgroundTask
{
	private String         m_TestIPAddrStr;
	private Hashtable      m_TestHashTable;
	private DatagramSocket m_TestSocket = null;
	private AlertManager   m_TheAlertManager = null;

	
	/**
	 * testAddrBuf may be a host name or a literal IP address, and it is resolved only when
	 * performOp runs.
	 */
	SNMPTestNotifyThread(String testAddrBuf, Hashtable testHashNotifyTable, BackgroundTaskComplete task, AlertManager a_alertMgr)
	{
		super(task);
		m_TheAlertManager = a_alertMgr;
		m_TestIPAddrStr = testAddrBuf;
		m_TestHashTable = testHashNotifyTable;
	}

	// Attempts to convert source String into ASCII.  If any errors encountered
	// during the conversion, then null is returned.
	//
	private byte[] getASCII (String srcStg)
	{
		byte[] retBuf = null;

		try {
			// The catch covers only an unknown charset name, and ISO-8859-1 is a charset that
			// every Java platform must support.
			retBuf = srcStg.getBytes("ISO-8859-1");
		}
		catch (UnsupportedEncodingException enceE)
		{
			Trace.printStackTrace(79, enceE);
			retBuf = null;
		}

		return retBuf;
	}


	public void performOp () throws Exception
	{
		SNMPMsgPackager l_msgPackager = new SNMPMsgPackager();
		byte[] l_testMsgBuf = null;
		DatagramPacket l_sendPacket=null;
		InetAddress l_destAddr = null;
		byte[] l_decodeBuf = null;
		String l_retStg = null;

    	try {
			// Resolving the name may need a DNS lookup and block, and an unknown host ends the
			// test with code 15.
			l_destAddr = InetAddress.getByName(m_TestIPAddrStr);
		} 
		catch (UnknownHostException  unKE)
		{
			Trace.println(79, "SNMP host address unknown by getByName in SNMPTestNotifyThread");
			Trace.printStackTrace(79, unKE);
			throw new TestNotifyException(15);
		}
	
		// Update the local DMV host address
		l_msgPackager.setLocalHostIP(AlertManager.m_LocalDMVHostIPBuf);
	
		// Update the community name
		l_retStg = (String)m_TestHashTable.get ("CommunityKey");
		if (l_retStg != null)
			l_decodeBuf = getASCII (l_retStg);

		// When CommunityKey is absent, l_decodeBuf is still null here, so the test fails with code
		// 4.
		if (l_decodeBuf == null)
		{
			Trace.println(79, "Encode conversion error: community name");
			throw new TestNotifyException(4);
		}
		l_msgPackager.setCommunityName(l_decodeBuf);
	
		// Update the node name
		l_retStg = (String)m_TestHashTable.get ("NodeNameKey");
		if (l_retStg != null)
			l_decodeBuf = getASCII (l_retStg);

		// From this point on, l_decodeBuf still holds the previous field's bytes when a key is
		// absent, so the null check is reached only through a failed conversion.
		if (l_decodeBuf == null)
		{
			Trace.println(79, "Encode conversion error: node name");
			throw new TestNotifyException(4);
		}
		l_msgPackager.setNodeName(l_decodeBuf);
	
		// Update the date and time of alert
		l_retStg = (String)m_TestHashTable.get ("DateTimeKey");
		if (l_retStg != null)
			l_decodeBuf = getASCII (l_retStg);

		if (l_decodeBuf == null)
		{
			Trace.println(79, "Encode conversion error: date and time");
			throw new TestNotifyException(4);
		}
		l_msgPackager.setAlertTime(l_decodeBuf);
	
		// Set the ASCII message
		l_retStg = (String)m_TestHashTable.get ("MessageKey");
		if (l_retStg != null)
			l_decodeBuf = getASCII (l_retStg);
	
		if (l_decodeBuf == null)
		{
			Trace.println(79, "Encode conversion error: error message");
			throw new TestNotifyException(4);
		}
		l_msgPackager.setAlertASCIIMsg(l_decodeBuf);
	
		// Lastly, build the test message for sending to the specified host
		l_testMsgBuf = l_msgPackager.buildSNMPTestMsg();
		
		try {
			// A socket creation failure ends the test with code 10, and a send failure ends it
			// with code 11.
			m_TestSocket = new DatagramSocket();
		}
		catch (SocketException socketE)
		{
			Trace.println(79, "SNMP_SOCKET_ERROR in SNMPTestNotifyThread");
			Trace.printStackTrace(79, socketE);
			throw new TestNotifyException(10);
		}

		l_sendPacket = new DatagramPacket(l_testMsgBuf, l_testMsgBuf.length, l_destAddr, 162);
		try {
			m_TestSocket.send(l_sendPacket);
		}
		catch (IOException ioE)
		{
			Trace.println(79, "SNMP_SEND_IOERROR in SNMPTestNotifyThread");
			Trace.printStackTrace(79, ioE);
			throw new TestNotifyException(11);
		}

		// close the socket
		if (m_TestSocket != null) m_TestSocket.close();
	
		// If we get here, the test notification was a success!			
		Trace.println(43, "SNMPTestNotifyThread successful");	
	}
}
