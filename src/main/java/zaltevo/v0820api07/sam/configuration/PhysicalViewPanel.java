package zaltevo.v0820api07.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0800api05.sam.configuration.GenericTray;
import zaltevo.v0820api07.sam.jal.FreeExtentInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.TrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0800api05.sam.util.LaunchPopupListener;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0800api05.sam.util.SelectionListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The physical view: the trays of the storage array, one below the other,
 * with their controllers and drives. A selection in one tray clears the
 * selections of the others and is passed on to the view's listeners.
 */
public class PhysicalViewPanel extends JPanel
{
	static final int	GAP	= 10;

	Window				m_Parent;
	StorageArrayFacade	m_ArrayFacade;
	Vector				m_Trays					= new Vector( 1 );
	Vector				m_SelectionListeners	= new Vector( 1 );
	Vector				m_PopupListeners		= new Vector( 1 );
	TraySelectionListener	m_TrayListener		= new TraySelectionListener();

	public PhysicalViewPanel(Window parent, StorageArrayFacade arrayFacade)
	{
		m_Parent = parent;
		m_ArrayFacade = arrayFacade;
		setLayout(null);
		setBackground(Color.white);
		addTrays();
	}

	// make a tray panel for each tray of the array
	private void addTrays()
	{
		TrayInfo[] trays = m_ArrayFacade.getStorageArrayInfo().getTrayInfos();
		int y = GAP;
		int width = 0;
		for (int i=0; i<trays.length; i++)
		{
			PhysicalTray tray = new GenericTray(m_Parent, m_ArrayFacade, trays[i]);
			tray.addSelectionListener(m_TrayListener);
			for (int j=0; j<m_PopupListeners.size(); j++)
			{
				tray.addPopupListener((LaunchPopupListener)m_PopupListeners.elementAt(j));
			} // end for
			tray.setLocation(GAP, y);
			y += tray.getHeight() + GAP;
			width = Math.max(width, tray.getWidth());
			m_Trays.addElement(tray);
			add(tray);
		} // end for
		setPreferredSize(new Dimension(width + 2 * GAP, y));
		Trace.println(9, "PhysicalViewPanel - added " + trays.length + " trays");
	} // end addTrays()

	public void addPopupMenuListener(LaunchPopupListener listener)
	{
		if (!m_PopupListeners.contains(listener))
		{
			m_PopupListeners.addElement(listener);
			for (int i=0; i<m_Trays.size(); i++)
			{
				((PhysicalTray)m_Trays.elementAt(i)).addPopupListener(listener);
			} // end for
		} // end if
	} // end addPopupMenuListener()

	public void addSelectionListener(SelectionListener listener)
	{
		if (!m_SelectionListeners.contains(listener))
		{
			m_SelectionListeners.addElement(listener);
		} // end if
	} // end addSelectionListener()

	public void clearAllAssociations()
	{
		for (int i=0; i<m_Trays.size(); i++)
		{
			((PhysicalTray)m_Trays.elementAt(i)).clearAssociations();
		} // end for
	} // end clearAllAssociations()

	public void clearAllSelections()
	{
		for (int i=0; i<m_Trays.size(); i++)
		{
			clearSelections((PhysicalTray)m_Trays.elementAt(i));
		} // end for
	} // end clearAllSelections()

	private void clearSelections(PhysicalTray tray)
	{
		tray.clearDriveSelections();
		tray.clearControllerSelections();
	} // end clearSelections()

	public void dispose()
	{
		removeTrays();
		m_SelectionListeners.removeAllElements();
		m_PopupListeners.removeAllElements();
	} // end dispose()

	public void removePopupMenuListener(LaunchPopupListener listener)
	{
		m_PopupListeners.removeElement(listener);
		for (int i=0; i<m_Trays.size(); i++)
		{
			((PhysicalTray)m_Trays.elementAt(i)).removePopupListener(listener);
		} // end for
	} // end removePopupMenuListener()

	public void removeSelectionListener(SelectionListener listener)
	{
		m_SelectionListeners.removeElement(listener);
	} // end removeSelectionListener()

	private void removeTrays()
	{
		for (int i=0; i<m_Trays.size(); i++)
		{
			PhysicalTray tray = (PhysicalTray)m_Trays.elementAt(i);
			tray.removeSelectionListener(m_TrayListener);
			for (int j=0; j<m_PopupListeners.size(); j++)
			{
				tray.removePopupListener((LaunchPopupListener)m_PopupListeners.elementAt(j));
			} // end for
		} // end for
		m_Trays.removeAllElements();
		removeAll();
	} // end removeTrays()

	public void showAssociations()
	{
		for (int i=0; i<m_Trays.size(); i++)
		{
			((PhysicalTray)m_Trays.elementAt(i)).showAssociations();
		} // end for
	} // end showAssociations()

	public void showAssociations(FreeExtentInfo freeExtentInfo)
	{
		for (int i=0; i<m_Trays.size(); i++)
		{
			((PhysicalTray)m_Trays.elementAt(i)).showAssociations(freeExtentInfo);
		} // end for
	} // end showAssociations()

	public void showAssociations(VolumeInfo[] volumes)
	{
		for (int i=0; i<m_Trays.size(); i++)
		{
			((PhysicalTray)m_Trays.elementAt(i)).showAssociations(volumes);
		} // end for
	} // end showAssociations()

	/**
	 * Shows the array as its facade holds it now: the same trays are updated
	 * in place, other trays are drawn anew.
	 */
	public void updatePhysicalView()
	{
		TrayInfo[] trays = m_ArrayFacade.getStorageArrayInfo().getTrayInfos();
		boolean sameTrays = (trays.length == m_Trays.size());
		for (int i=0; sameTrays && i<trays.length; i++)
		{
			sameTrays = trays[i].getReference().equals(((PhysicalTray)m_Trays.elementAt(i)).m_TrayInfo.getReference());
		} // end for

		if (sameTrays)
		{
			for (int i=0; i<trays.length; i++)
			{
				PhysicalTray tray = (PhysicalTray)m_Trays.elementAt(i);
				tray.setTrayInfo(trays[i]);
				tray.updatePhysicalObjects();
			} // end for
		} else
		{
			removeTrays();
			addTrays();
			revalidate();
		} // end if
		repaint();
	} // end updatePhysicalView()

	// a selection in one tray: the other trays lose theirs, the listeners hear of it
	class TraySelectionListener implements SelectionListener
	{
		public void actionPerformed(SelectionEvent event)
		{
			for (int i=0; i<m_Trays.size(); i++)
			{
				if (m_Trays.elementAt(i) != event.getSource())
				{
					clearSelections((PhysicalTray)m_Trays.elementAt(i));
				} // end if
			} // end for
			for (int i=0; i<m_SelectionListeners.size(); i++)
			{
				((SelectionListener)m_SelectionListeners.elementAt(i)).actionPerformed(event);
			} // end for
		}
	}
}
