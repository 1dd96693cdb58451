package zaltevo.v0711api02.sam.featurebroker;

import zaltevo.trace.Trace;
import zaltevo.v0711api02.sam.FeatureBrokerInterface;
import zaltevo.v0711api02.sam.main.Resource;
import zaltevo.v0800api05.sam.configuration.ConfigViewExecutor;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0800api05.sam.util.SelectionListener;
import zaltevo.v0800api05.sam.volume.RepositoryIncreaseCapacityDialog;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * The feature plug-in of the Array Management Window (MainFrame loads it by
 * name): the Snapshot menu, whose items start the snapshot and repository
 * jobs on what is selected in the configuration view.
 */
public class FeatureBroker implements FeatureBrokerInterface, ActionListener
{
	JMenu					m_MenuSnapshot;
	JMenuItem				m_MenuItemCreate;
	JMenuItem				m_MenuItemDisable;
	JMenuItem				m_MenuItemRecreate;
	JMenuItem				m_MenuItemDelete;
	JMenuItem				m_MenuItemIncreaseCapacity;
	JMenuItem				m_MenuItemProperties;
	SelectionListener		m_SelectionListener = new SnapshotSelectionListener();
	SelectionEvent			m_CurrentSelection;
	Window					m_Parent;
	StorageArrayFacade		m_StorageArrayFacade;
	HelpBroker				m_HelpBroker;

	public FeatureBroker()
	{
		m_MenuSnapshot = new JMenu(Resource.getString("MENU_SNAPSHOT"));
		m_MenuSnapshot.setMnemonic(Resource.getChar("MENU_SNAPSHOT_MNEMONIC"));
		m_MenuItemCreate = createMenuItem(Resource.getString("MENU_ITEM_CREATE_SNAPSHOT"));
		m_MenuItemDisable = createMenuItem(Resource.getString("MENU_ITEM_DISABLE_SNAPSHOT"));
		m_MenuItemRecreate = createMenuItem(Resource.getString("MENU_ITEM_RECREATE_SNAPSHOT"));
		m_MenuItemDelete = createMenuItem(Resource.getString("MENU_ITEM_DELETE_SNAPSHOT"));
		m_MenuSnapshot.add(new JSeparator());
		m_MenuItemIncreaseCapacity = createMenuItem(Resource.getString("MENU_ITEM_INCREASE_REPOSITORY_CAPACITY"));
		m_MenuItemProperties = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_VOL"));
		updateMenuItems();
	}

	private JMenuItem createMenuItem(String name)
	{
		JMenuItem menuItem = new JMenuItem(name);
		menuItem.addActionListener(this);
		m_MenuSnapshot.add(menuItem);
		return menuItem;
	}

	public JButton[] getButtons()
	{
		return null;
	}

	public JMenu[] getMenus()
	{
		return new JMenu[] {m_MenuSnapshot};
	}

	public SelectionListener getSelectionListener()
	{
		return m_SelectionListener;
	}

	public HelpSet getHelpSetToMerge()
	{
		return null;
	}

	public void setHelpBroker(HelpBroker hb)
	{
		m_HelpBroker = hb;
	}

	public void setParentWindow(Window parent)
	{
		m_Parent = parent;
	}

	public void setStorageArrayFacade(StorageArrayFacade storageArrayFacade)
	{
		m_StorageArrayFacade = storageArrayFacade;
	}

	/**
	 * Enables the items that apply to the selection: create on a volume while the
	 * snapshot premium feature is enabled, the snapshot items on a snapshot, the
	 * repository items on a repository volume.
	 */
	void updateMenuItems()
	{
		int type = (m_CurrentSelection == null) ? 1000 : m_CurrentSelection.getSelectionType();
		boolean snapshot = (type == 9 || type == 27);

		m_MenuItemCreate.setEnabled(type == 1 && m_StorageArrayFacade.getStorageArrayInfo().isPremiumFeatureEnabled(12));
		m_MenuItemDisable.setEnabled(type == 9);
		m_MenuItemRecreate.setEnabled(type == 9);
		m_MenuItemDelete.setEnabled(snapshot);
		m_MenuItemIncreaseCapacity.setEnabled(type == 10);
		m_MenuItemProperties.setEnabled(snapshot || type == 10);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		ConfigViewExecutor executor = new ConfigViewExecutor((JFrame)m_Parent, m_StorageArrayFacade, m_HelpBroker);

		Trace.println(8, "FeatureBroker: " + e.getActionCommand());

		if (source == m_MenuItemCreate)
			executor.createSnapshot(m_CurrentSelection);
		else if (source == m_MenuItemDisable)
			executor.disableSnapshot(m_CurrentSelection);
		else if (source == m_MenuItemRecreate)
			executor.recreateSnapshot(m_CurrentSelection);
		else if (source == m_MenuItemDelete)
			executor.deleteSnapshotVolume(m_CurrentSelection);
		else if (source == m_MenuItemIncreaseCapacity)
			new RepositoryIncreaseCapacityDialog((JFrame)m_Parent, m_StorageArrayFacade, m_CurrentSelection.getVolume(), m_HelpBroker).setVisible(true);
		else if (source == m_MenuItemProperties)
			executor.showVolumeProperties(m_CurrentSelection);
	}

	class SnapshotSelectionListener implements SelectionListener
	{
		public void actionPerformed(SelectionEvent e)
		{
			m_CurrentSelection = e;
			updateMenuItems();
		}
	}
}
