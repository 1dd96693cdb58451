package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.SANicAndLocationInfo;
import zaltevo.dmv.internal.UnidentifiedDeviceNode;
import zaltevo.dmv.internal.sd.SDClusterNode;
import zaltevo.dmv.internal.sd.SDDeviceNode;
import zaltevo.dmv.util.DoubleIcons;

import java.awt.BorderLayout;
import java.awt.Component;
import java.net.InetAddress;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws a tree node as a type or status icon on the left, with its name and an optional alert icon
 * in the centre. One instance draws every row, so each call resets every label property it uses.
 */
class DeviceTreeCellRenderer extends JPanel implements TreeCellRenderer
{
	private static final int ROW_SEPARATOR_SPACE = 4;	// space between each row (top+bottom)
	private static final int NODE_DECORATOR_INDEX = 0;
	private static final int ALERT_DECORATOR_INDEX = 1;
	/**
	 * Same value as ALERT_DECORATOR_INDEX, so the alert icon and the node name share the centre
	 * label.
	 */
	private static final int NODE_DESCRIPTION_INDEX = 1;
	private static final int LAYOUT_HGAP = 2;
	private static final int LAYOUT_VGAP = 2;

	private Icon	m_SysImage;
	private Icon	m_OptimalImage;
	private Icon	m_RootImage;
	private Icon	m_UnidentifiedDevImage;
	private Icon	m_UnresponsiveImage;
	private Icon	m_NeedsAttnImage;
	private Icon	m_FixingImage;
	private Icon	m_InitializingImage;
	private Icon	m_AlertSetImage;

	private Icon	m_ArrayDirectAttachedOrganizerImage;
	private Icon	m_ArrayHostAttachedOrganizerImage;
	private Icon	m_DirectorOrganizerImage;
	private Icon	m_ClusterNodeImage;

	/**
	 * One-pixel line border. The empty border below is also one pixel on each side, so gaining or
	 * losing focus does not shift the row content.
	 */
	private Border	m_FocusBorder = BorderFactory.createLineBorder (
		UIManager.getColor ("Tree.selectionBorderColor"));
	private Border	m_NoFocusBorder = BorderFactory.createEmptyBorder (1, 1, 1, 1);
	private int		m_MaxRowHeight;
	private JLabel[] m_NodeLabels = new JLabel[2];	// [0] = Image Label, [1] = Text Label

	private boolean m_SelectionHidden = false;

	// class DeviceTreeCellRenderer constructor

	//- DeviceTreeCellRenderer --------------------------------------------------------------

  /**
	* Create a <code>DeviceTreeCellRenderer</code>.
	* <p>
	*
	* This is used to render a Device Tree Node.
	*/

	DeviceTreeCellRenderer (
		)
	{
		//!!! Construct the labels that will be used for each part of the node (image, decorations, name).

		for (int i = 0; i < m_NodeLabels.length; i++)
		{
			m_NodeLabels[i] = new JLabel ();
		}//for

		//!!! Set reasonable layout constraints on this component.

		setAlignmentY (CENTER_ALIGNMENT);
		setLayout (new BorderLayout (LAYOUT_HGAP, LAYOUT_VGAP));
		add (BorderLayout.WEST, m_NodeLabels[NODE_DECORATOR_INDEX]);
		add (BorderLayout.CENTER, m_NodeLabels[NODE_DESCRIPTION_INDEX]);

		//!!! Construct Icon objects used to display the decorated SA node.

		m_SysImage = SalsaResource.getIcon (getClass (), "ICON_SERVER");
		m_OptimalImage = SalsaResource.getIcon (getClass (), "ICON_STORAGE_ARRAY_OPTIMAL");
		m_RootImage = SalsaResource.getIcon (getClass (), "ICON_DMV_CLIENT");
		m_UnidentifiedDevImage = SalsaResource.getIcon (getClass (), "ICON_UNIDENTIFIED_DEVICE");
		m_UnresponsiveImage = SalsaResource.getIcon (getClass (), "ICON_STORAGE_ARRAY_NO_RESPONSE");
		m_NeedsAttnImage = SalsaResource.getIcon (getClass (), "ICON_STORAGE_ARRAY_NEEDS_ATTENTION");
		m_FixingImage = SalsaResource.getIcon (getClass (), "ICON_STORAGE_ARRAY_FIXING");
		m_InitializingImage = SalsaResource.getIcon (getClass (), "ICON_INITIALIZATION");
		m_AlertSetImage = SalsaResource.getIcon (getClass (), "ICON_ALERT_SET");

		m_ArrayDirectAttachedOrganizerImage = SalsaResource.getIcon (getClass (), "ICON_DIRECT_MANAGED_STORAGE_ARRAY_ORGANIZER");
		m_ArrayHostAttachedOrganizerImage = SalsaResource.getIcon (getClass (), "ICON_HOST_MANAGED_STORAGE_ARRAY_ORGANIZER");
		m_DirectorOrganizerImage = SalsaResource.getIcon (getClass (), "ICON_DIRECT_MANAGED_SAN_DIRECTOR_ORGANIZER");

		Icon haBaseImage = SalsaResource.getIcon (getClass (), "ICON_HA_BASE");
		m_ClusterNodeImage = new DoubleIcons (m_DirectorOrganizerImage, haBaseImage, 1);

		//!!! Compute the maximum row height (based on icon sizes).

		m_MaxRowHeight = Math.max (m_SysImage.getIconHeight (), m_OptimalImage.getIconHeight ());
		m_MaxRowHeight = Math.max (m_MaxRowHeight, m_RootImage.getIconHeight ());
		m_MaxRowHeight = Math.max (m_MaxRowHeight, m_UnidentifiedDevImage.getIconHeight ());
		m_MaxRowHeight = Math.max (m_MaxRowHeight, m_UnresponsiveImage.getIconHeight ());
		m_MaxRowHeight = Math.max (m_MaxRowHeight, m_NeedsAttnImage.getIconHeight ());
		m_MaxRowHeight = Math.max (m_MaxRowHeight, m_FixingImage.getIconHeight ());
		m_MaxRowHeight = Math.max (m_MaxRowHeight, m_InitializingImage.getIconHeight ());
		m_MaxRowHeight = Math.max (m_MaxRowHeight, m_AlertSetImage.getIconHeight ());

		m_MaxRowHeight = Math.max (m_MaxRowHeight, m_ArrayDirectAttachedOrganizerImage.getIconHeight ());
		m_MaxRowHeight = Math.max (m_MaxRowHeight, m_ArrayHostAttachedOrganizerImage.getIconHeight ());
		m_MaxRowHeight = Math.max (m_MaxRowHeight, m_DirectorOrganizerImage.getIconHeight ());
		m_MaxRowHeight = Math.max (m_MaxRowHeight, m_ClusterNodeImage.getIconHeight ());

		// Example: if the tallest icon is 16 pixels high, every row is 20 pixels high.
		m_MaxRowHeight += ROW_SEPARATOR_SPACE;

		setBackground (UIManager.getColor ("window"));

		//-- Make sure the select tree path isn't hidden.
		m_SelectionHidden = false;
	} // class DeviceTreeCellRenderer constructor

	//-- buildDirectAttachedArrayToolTipString ---------------------------------------------------------------------

  /**
	* Build a tool tip string out of the addresses of the array node passed in.
	*/

	static private String buildDirectAttachedArrayToolTipString (
		SADeviceNode  array_node)
	{
		//!!! Append a sequence of addresses.

		StringBuffer tip_location = new StringBuffer ();
		Object[] params = new Object[2];

		// Array nodes keep SANicAndLocationInfo[] as node info. Null info means no tooltip.
		SANicAndLocationInfo[] networkArrayPathNodes = (SANicAndLocationInfo[]) array_node.getNodeInfo ();
		if (networkArrayPathNodes == null)
		{
			return null;
		}//if

		//-- For each item.

		for (int element_index = 0; element_index < networkArrayPathNodes.length; element_index++)
		{
			// getHostName may perform a reverse name lookup, and this runs every time the tooltip
			// is built.
			params[0] = networkArrayPathNodes[element_index].getHostName ();
			InetAddress addr = networkArrayPathNodes[element_index].getNicIp ();
			params[1] = addr.getHostAddress ();

			// The format gets the host name as argument 0 and the address as argument 1. Three
			// entries give entry, separator, entry, separator, entry; an empty array gives no
			// address text.
			tip_location.append (MessageFormat.format (SalsaResource.getString ("INET_ADDRESS_FORMAT"), params));

			//-- Build element separators.

			//-- No trailing separators.

			if (element_index != networkArrayPathNodes.length - 1)
			{
				//-- Regular separator.

				tip_location.append (SalsaResource.getString ("INET_ADDRESS_LIST_SEPARATOR"));
			}//if
		}//for

		//-- Mark arrays with an incomplete path as partially managed.

		if (array_node.hasIncompletePath ())
		{
			// Appended straight after the last address, with no separator added.
			tip_location.append (SalsaResource.getString ("TOOL_TIP_PARTIALLY_MANAGED"));
		}//if

		return tip_location.toString ();
	} // buildDirectAttachedArrayToolTipString

	//-- buildDirectAttachedSDToolTipString -----------------------------------------------------------------------------------

  /**
	* Build a tool tip string out of the addresses of the device node passed in.
	*/

	private  String buildDirectAttachedSDToolTipString (
		SDDeviceNode  sd_node)
	{
		//!!! Append a sequence of addresses.

		StringBuffer tip_location = new StringBuffer ();
		Object[] params = new Object[2];
		// Null from the device node means no tooltip.
		InetAddress[] addr_list = sd_node.getIPList ();

		if (addr_list == null)
		{
			return null;
		}//if

		//-- For each item.

		for (int element_index = 0; element_index < addr_list.length; element_index++)
		{
			params[0] = addr_list[element_index].getHostName ();
			// getHostName may perform a reverse name lookup here as well.
			params[1] = addr_list[element_index].getHostAddress ();

			tip_location.append (MessageFormat.format (SalsaResource.getString ("INET_ADDRESS_FORMAT"), params));

			//-- Build element separators.

			//-- No trailing separators.

			if (element_index != addr_list.length - 1)
			{
				//-- Regular separator.

				tip_location.append (SalsaResource.getString ("INET_ADDRESS_LIST_SEPARATOR"));
			}//if
		}//for

		return tip_location.toString ();
	} // buildDirectAttachedSDToolTipString

	//-- buildToolTipAddressString --------------------------------------------------------------------------

  /**
	* Build a tool tip string out of the addresses passed in.
	*/

	private String buildToolTipAddressString (
		DomainNode  domain_node)
	{
		//-- Array device node.

		if (domain_node instanceof SADeviceNode)
		{
			//-- Get the nodes this array is attached to.

			DomainNode[] to_nodes = domain_node.getToNodes ();

			//!!! No tooltip if the array isn't attached to anything.

			if ((to_nodes != null) && (to_nodes.length != 0))
			{
				//-- Attached-to node is the direct-managed array organizer.

				if (to_nodes[0].getNodeType () == 5)
				{
					// Only arrays whose first attached-to node is of type 5 get an address
					// tooltip. Other attachments, and no attachment at all, give none.
					return buildDirectAttachedArrayToolTipString ((SADeviceNode) domain_node);
				}//if

				//-- Any other attached-to node.

				else
				{
					return null;
				}//else
			}//if

			else
			{
				return null;
			}//else
		}//if

		//-- Device nodes.

		else if (domain_node instanceof SDDeviceNode)
		{
			return buildDirectAttachedSDToolTipString ((SDDeviceNode) domain_node);
		}//else if

		//-- Cluster nodes.

		else if (domain_node instanceof SDClusterNode)
		{
			//-- If it's partially managed, build special string.

			if (((Boolean) domain_node.getNodeInfo ()[0]).booleanValue ())
			{
				// Cluster node info must hold a Boolean at index 0. A true value marks the node
				// partially managed.
				return SalsaResource.getString ("TOOL_TIP_PARTIALLY_MANAGED_NO_COMMA");
			}//if

			else
			{
				return  "";
			}//else
		}//else if

		//-- No tooltip for unidentified devices.

		else if (domain_node instanceof UnidentifiedDeviceNode)
		{
			return  null;
		}//else if

		//!!! Create a regular tool tip.

		else
		{
			//!!! Append a sequence of addresses.

			InetAddress[] addr_list = (InetAddress[]) domain_node.getNodeInfo ();

			// Every type not matched above must keep InetAddress[] as node info, or the cast above
			// throws. Null info means no tooltip.
			if (addr_list == null)
			{
				return null;
			}//if

			else
			{
				StringBuffer tip_location = new StringBuffer ();

				//-- For each item.

				for (int element_index = 0; element_index < addr_list.length; element_index++)
				{
					// Only the numeric address is shown, so no name lookup runs on this path.
					tip_location.append (addr_list[element_index].getHostAddress ());

					//-- Build element separators.

					//-- No trailing separators.

					if (element_index != addr_list.length - 1)
					{
						//-- Regular separator.

						tip_location.append (SalsaResource.getString ("INET_ADDRESS_LIST_SEPARATOR"));
					}//if
				}//for

				return tip_location.toString ();
			}//else
		}//else
	} // buildToolTipAddressString

	//- getIcon ------------------------------------------------------------------------------

  /**
	* Get an icon associated with the device status passed in.
	* <p>
	*
	* @param   deviceStatus The status of the device returned from a Domain Node method
	*
	* @return  An appropriate icon for the status passed in. 
	*/

	private Icon getIcon (
		int deviceStatus)
	{
		Icon icon;

		// Status codes match DeviceTableStatusRenderer: 0 initializing, 1 fixing, 2 needs
		// attention, 3 optimal, 4 unresponsive. Any other value gets the optimal icon.
		switch (deviceStatus)
		{
			case 3:		// optimal
				icon = m_OptimalImage;
				break;
			case 2:		// needs attention
				icon = m_NeedsAttnImage;
				break;
			case 1:		// fixing
				icon = m_FixingImage;
				break;
			case 0:		// initializing
				icon = m_InitializingImage;
				break;
			case 4:		// unresponsive
				icon = m_UnresponsiveImage;
				break;
			default:
				icon = m_OptimalImage;
				break;
		}//switch

		return icon;
	} // getIcon

	//-- getMaxRowHeight Method ------------------------------------------------------------------------------

  /**
	* Returns tree node height that is needed to make the tallest possible icon
	* fit on the row.
	*
	* @return Node that would occupy the largest vertical row space.
	*/

	public int getMaxRowHeight ()
	{
		return m_MaxRowHeight;
	} // getMaxrowHeight

	//-- getTreeCellRendererComponent Method --------------------------------------------------------------

  /**
	* Configures the renderer based on the passed in components.
	*/

	public Component getTreeCellRendererComponent (
		JTree tree,
		Object value,
		boolean isSelected,
		boolean isExpanded,
		boolean isLeaf,
		int row,
		boolean hasFocus)
	{
		//!!! Start by getting at the underlying Domain Node object.

		DeviceNode tree_node = (DeviceNode) value;
		// value must be a DeviceNode whose domain node is non-null.
		DomainNode domain_node = tree_node.getDomainNode ();

		//!!! Add a border if appropriate.

		if (hasFocus)
		{
			setBorder (m_FocusBorder);
		}//if
		else
		{
			setBorder (m_NoFocusBorder);
		}//else

		//!!! Set the foreground and background colors based on selection.

		if (isSelected && !m_SelectionHidden)
		{
			// While hideSelection(true) is in effect, a selected row is drawn like an unselected
			// one.
			setBackground (UIManager.getColor ("textHighlight"));

			//!!! Set text color in both labels.
			for (int i = 0; i < m_NodeLabels.length; i++)
			{
				m_NodeLabels[i].setForeground (UIManager.getColor ("textHighlightText"));
			}//for
		}//if

		else
		{
			setBackground (UIManager.getColor ("window"));

			//!!! Set text color in both labels.
			for (int i = 0; i < m_NodeLabels.length; i++)
			{
				m_NodeLabels[i].setForeground (UIManager.getColor ("textText"));
			}//for
		}//else

		//!!! Set the tooltip as we compute it based on the type of Domain Node.

		setToolTipText (buildToolTipAddressString (domain_node));

		//-- Pick the node icon by node type.

		switch (domain_node.getNodeType ())
		{
			case 0:
			{
				m_NodeLabels[NODE_DECORATOR_INDEX].setIcon (m_RootImage);
				break;
			}
			case 1:
			{
				m_NodeLabels[NODE_DECORATOR_INDEX].setIcon (m_SysImage);
				break;
			}
			case 2:
			{
				// For types 2 and 4, a parent edge status of 3 shows the unresponsive icon
				// whatever the node's own status is.
				m_NodeLabels[NODE_DECORATOR_INDEX].setIcon ((tree_node.getParentEdgeStatus () == 3) ?
					m_UnresponsiveImage :
					getIcon (domain_node.getStatus ()));
				break;
			}
			case 3:
			{
				m_NodeLabels[NODE_DECORATOR_INDEX].setIcon (m_UnidentifiedDevImage);
				break;
			}
			case 4:
			{
				m_NodeLabels[NODE_DECORATOR_INDEX].setIcon ((tree_node.getParentEdgeStatus () == 3) ?
					m_UnresponsiveImage :
					getIcon (domain_node.getStatus ()));
				break;
			}
			case 5:
			{
				m_NodeLabels[NODE_DECORATOR_INDEX].setIcon (m_ArrayDirectAttachedOrganizerImage);
				break;
			}
			case 6:
			{
				m_NodeLabels[NODE_DECORATOR_INDEX].setIcon (m_ArrayHostAttachedOrganizerImage);
				break;
			}
			case 7:
			{
				m_NodeLabels[NODE_DECORATOR_INDEX].setIcon (m_DirectorOrganizerImage);
				break;
			}
			case 8:
			{
				m_NodeLabels[NODE_DECORATOR_INDEX].setIcon (m_UnidentifiedDevImage);
				break;
			}
			case 9:
			{
				m_NodeLabels[NODE_DECORATOR_INDEX].setIcon (m_ClusterNodeImage);
				break;
			}
			default:
			{
				// Unlisted types use the icon the node names, loaded on every render, or the
				// unidentified icon when it names none.
				if (domain_node.getOptimalIconName () != null)
				{
					m_NodeLabels[NODE_DECORATOR_INDEX].setIcon (SalsaResource.getIcon (getClass (),
						domain_node.getOptimalIconName ()));
				}//if
				else
				{
					m_NodeLabels[NODE_DECORATOR_INDEX].setIcon (m_UnidentifiedDevImage);
				}//else
				break;
			}
		}//switch

		//!!! Get the display name of the node.

		String node_name = tree_node.getDisplayName ();

		//!!! Add the node name.

		if (node_name.equals (""))
		{
			// getDisplayName must not return null, since equals is called on it.
			node_name = SalsaResource.getString ("NODE_UNNAMED_NAME");
		}//if

		m_NodeLabels[NODE_DESCRIPTION_INDEX].setText (new StringBuffer (node_name).append (" ").toString ());

		//-- Add alert setting(s) icon if necessary.

		AlertSetting[] alertSettingList = domain_node.getAlertSettings ();

		if ((alertSettingList != null) && (alertSettingList.length != 0))
		{
			// This is the name label at index 1, so the alert icon appears beside the name.
			m_NodeLabels[ALERT_DECORATOR_INDEX].setIcon (m_AlertSetImage);
		}//if

		else
		{
			// Explicitly set icon to null, ensuring that we don't have any "ghosts"

			m_NodeLabels[ALERT_DECORATOR_INDEX].setIcon (null);
		}//else

		return  this;
	} // getTreeCellRendererComponent method

	/**
	 * Hides or shows the highlight of the selected node.
	 * <p>
	 * 
	 * @param hideSelection
	 *        Tells whether to hide the currently selected node's
	 *        <code>TreePath</code>.
	 */

	public void hideSelection (
		boolean hideSelection)
	{
		// Only records the flag. The change shows on the next repaint of the tree.
		m_SelectionHidden = hideSelection;
	} // method hideSelection

} // class DeviceTreeCellRenderer
