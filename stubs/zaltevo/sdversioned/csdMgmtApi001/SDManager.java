/*
 * Stand-in for the SAN director management software, a separate product these
 * machines lack: the class SDDeviceNode loads by the name it builds from the
 * setting CONTINUSTOR_MANAGEMENT_CLASS and the director's management signature
 * (csdM, read as csdMgmtApi001). Not part of the product.
 *
 * It has only the members the node calls: the device coupler (initialization,
 * createManagementApp, addIP, getMonitor, shutdown), its status monitor and
 * its management application. The monitor reads the director again (SNMP get,
 * jsnmp SnmpSession) when its window starts and on each trap the director
 * sends, and tells the node of a new status, name or management signature.
 * The window shows the director's name and status and can rename it: an SNMP
 * set with the write community of the node's SDSecurity, which asks this
 * requestor for one when none is known.
 */
package zaltevo.sdversioned.csdMgmtApi001;

import zaltevo.protocol.jsnmp.SnmpDefinitions;
import zaltevo.protocol.jsnmp.SnmpInt;
import zaltevo.protocol.jsnmp.SnmpOid;
import zaltevo.protocol.jsnmp.SnmpStatusException;
import zaltevo.protocol.jsnmp.SnmpString;
import zaltevo.protocol.jsnmp.SnmpVarBind;
import zaltevo.protocol.jsnmp.SnmpVarBindList;
import zaltevo.protocol.jsnmp.manager.SnmpParameters;
import zaltevo.protocol.jsnmp.manager.SnmpPeer;
import zaltevo.protocol.jsnmp.manager.SnmpRequest;
import zaltevo.protocol.jsnmp.manager.SnmpSession;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.IndicationListener;
import zaltevo.shared.ManagementApp;
import zaltevo.shared.ManagementAppV2;
import zaltevo.shared.MonitorControl;
import zaltevo.shared.sd.InfoRequestor;
import zaltevo.shared.sd.SDDeviceCoupler;
import zaltevo.shared.sd.SDEvent;
import zaltevo.shared.sd.SDEventDispatcher;
import zaltevo.shared.sd.SDEventListener;
import zaltevo.shared.sd.SDLinkPath;
import zaltevo.shared.sd.SDSecurity;
import zaltevo.shared.sd.SDStatusMonitor;
import zaltevo.v0700api01.sam.coupler.SAIndicationEvent;

import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class SDManager implements SDDeviceCoupler, SDStatusMonitor, MonitorControl, SDEventListener,
                                  ManagementAppV2, InfoRequestor
{
	private static final String SYS_NAME = "1.3.6.1.2.1.1.5.0";
	private static final String[] OIDS = { SYS_NAME, "1.3.6.1.4.1.4664.1.1.4.0", "1.3.6.1.4.1.4664.1.1.3.0" };

	private InetAddress m_Address;
	private SDSecurity m_Security;
	private SDEventDispatcher m_Dispatcher;
	private final Vector m_Listeners = new Vector();
	private String m_Name = "";
	private int m_Status = 3;
	private String m_Signature;
	private volatile boolean m_Running;
	private JFrame m_Frame;
	private JLabel m_NameLabel, m_StatusLabel;
	private JTextField m_NameField;

	public void initialization(SDLinkPath[] linkPath, SDSecurity sdsec, SDEventDispatcher eventDispatcher)
	{
		m_Address = linkPath[0].getIPAddress();
		m_Security = sdsec;
		m_Security.setRequestor(this);
		m_Dispatcher = eventDispatcher;
		for (int i = 0; i < linkPath.length; i++)
			addIP(linkPath[i].getIPAddress());
		refresh(false);
	}

	public void addIP(InetAddress newAddress)
	{
		if (m_Dispatcher != null)
			m_Dispatcher.addSDEventListener(this, new InetAddress[] { newAddress });
	}

	public SDStatusMonitor getMonitor()
	{
		return this;
	}

	public ManagementApp createManagementApp()
	{
		return this;
	}

	public boolean isManagementAppRunning()
	{
		return m_Running;
	}

	public void shutdown()
	{
		if (m_Dispatcher != null)
			m_Dispatcher.removeSDEventListener(this);
		stop();
	}

	public void addIndicationListener(IndicationListener listener)
	{
		m_Listeners.addElement(listener);
	}

	public void removeIndicationListener(IndicationListener listener)
	{
		m_Listeners.removeElement(listener);
	}

	public void trapEventReceived(SDEvent sDEvent)
	{
		refresh(true);
	}

	/** Reads name, status and signature; tells the listeners what changed. */
	private synchronized void refresh(boolean tell)
	{
		SnmpVarBindList list = new SnmpVarBindList();
		for (int i = 0; i < OIDS.length; i++)
			list.addVarBind(new SnmpVarBind(new SnmpOid(OIDS[i]), null));
		try
		{
			list = request(list, null).getResponseVarBindList();
		}
		catch (SnmpStatusException e)
		{
			System.err.println("SDManager: director " + m_Address + " does not answer");
			return;
		}
		String name = list.getVarBindAt(0).getSnmpValue().toString();
		int status = ((SnmpInt)list.getVarBindAt(1).getSnmpValue()).intValue() == 1 ? 3 : 2;
		String signature = list.getVarBindAt(2).getSnmpValue().toString();
		if (tell && status != m_Status)
			inform(new SAIndicationEvent(this, status, IndicationEvent.NODESTATE_EVENT));
		if (tell && !name.equals(m_Name))
			inform(new SAIndicationEvent(this, name, IndicationEvent.INDICATIONEVENT_NODE_NAME_CHANGED_EVENT));
		if (tell && !signature.equals(m_Signature))
			inform(new SAIndicationEvent(this, IndicationEvent.FIRMWARE_VERSION_CHANGED_EVENT, signature));
		m_Name = name;
		m_Status = status;
		m_Signature = signature;
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				showDirector();
			}
		});
	}

	private void inform(IndicationEvent event)
	{
		Object[] listeners = m_Listeners.toArray();
		for (int i = 0; i < listeners.length; i++)
			((IndicationListener)listeners[i]).informed(event);
	}

	/** A get request, or a set request with the given write community. */
	private SnmpRequest request(SnmpVarBindList list, String writeCommunity) throws SnmpStatusException
	{
		SnmpSession session = new SnmpSession("SDManager");
		try
		{
			SnmpPeer peer = new SnmpPeer(m_Address, 161, new SnmpParameters(m_Security.getReadCommName(), writeCommunity));
			return writeCommunity == null ? session.snmpGetRequest(peer, list) : session.snmpSetRequest(peer, list);
		}
		finally
		{
			session.destroySession();
		}
	}

	public void start(int centerXPos, int centerYPos)
	{
		Hashtable preferences = new Hashtable();
		preferences.put("CDMW_BOUNDS", new Rectangle(centerXPos, centerYPos, 0, 0));
		start(preferences);
	}

	public void start(final Hashtable preferences)
	{
		m_Running = true;
		new Thread("SDManager read") {
			public void run()
			{
				refresh(true); // the window shows the director as it is now
			}
		}.start();
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				if (m_Frame == null)
					createFrame((Rectangle)preferences.get("CDMW_BOUNDS"));
				showDirector();
				m_Frame.setVisible(true);
				m_Frame.toFront();
			}
		});
	}

	private void createFrame(Rectangle bounds)
	{
		m_Frame = new JFrame();
		m_Frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		m_Frame.getContentPane().setLayout(new GridLayout(0, 2, 6, 6));
		m_NameLabel = new JLabel();
		m_StatusLabel = new JLabel();
		m_NameField = new JTextField(16);
		JButton rename = new JButton("Rename");
		rename.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				rename(m_NameField.getText());
			}
		});
		m_Frame.getContentPane().add(new JLabel("Director:"));
		m_Frame.getContentPane().add(m_NameLabel);
		m_Frame.getContentPane().add(new JLabel("Status:"));
		m_Frame.getContentPane().add(m_StatusLabel);
		m_Frame.getContentPane().add(m_NameField);
		m_Frame.getContentPane().add(rename);
		m_Frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e)
			{
				m_Frame = null;
				m_Running = false;
			}
		});
		m_Frame.pack();
		if (bounds != null)
			m_Frame.setLocation(bounds.x, bounds.y);
	}

	private void showDirector()
	{
		if (m_Frame != null)
		{
			m_Frame.setTitle("SAN Director Management - " + m_Name);
			m_NameLabel.setText(m_Name);
			m_StatusLabel.setText(m_Status == 3 ? "Optimal" : "Needs Attention");
		}
	}

	/** Sets the director's name, on the event thread. */
	private void rename(String name)
	{
		String community = m_Security.getWriteCommName(SDSecurity.AT_WILL_REFRESH);
		if (community == null)
			return;
		SnmpVarBindList list = new SnmpVarBindList();
		list.addVarBind(new SnmpVarBind(new SnmpOid(SYS_NAME), new SnmpString(name)));
		try
		{
			if (request(list, community).getErrorStatus() != SnmpDefinitions.SNMP_RSP_NOERROR)
				throw new SnmpStatusException("error status");
			refresh(true);
		}
		catch (SnmpStatusException e)
		{
			m_Security.setWriteCommName(null);
			JOptionPane.showMessageDialog(m_Frame, "SAN director " + m_Name + " refused the change: wrong write community.",
			                              "Rename Failed", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Asks the user for the director's write community. */
	public int getInfo(List infoItems, boolean includeResetArray)
	{
		String community = JOptionPane.showInputDialog(m_Frame, "Write community of SAN director " + m_Name + ":");
		if (community == null)
			return CANCEL;
		infoItems.add(community);
		return SUCCESS;
	}

	public void stop()
	{
		m_Running = false;
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				if (m_Frame != null)
					m_Frame.dispose();
			}
		});
	}

	public boolean isRunning()
	{
		return m_Running;
	}
}
