package zaltevo.dmv;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The <code>DeviceTableStatusRenderer</code> renders a device status value in the Device Table.
 */
public class DeviceTableStatusRenderer extends DefaultTableCellRenderer
{
	/**
	 * Not read by this renderer.
	 */
	private static final int ROW_SEPARATOR_SPACE = 4;

	private Icon	m_ArrayImage = null;
	private Icon	m_NeedsAttnImage = null;
	private Icon	m_FixingImage = null;
	private Icon	m_UnidentifiedImage = null;
	private Icon	m_UnresponsiveImage = null;
	private Icon	m_InitializingImage = null;

	private String	m_OptimalMsg = null;
	private String	m_NeedsAttentionMsg = null;
	private String	m_FixingMsg = null;
	private String	m_UnresponsiveMsg = null;
	private String	m_UnknownStatusMsg = null;
	private String	m_InitializingMsg = null;

	// class DeviceTableStatusRenderer constructor

	//-- DeviceTableStatusRenderer -------------------------------------------------------------------

  /**
	* Creates a <code>DeviceTableStatusRenderer</code>.
	* <p>
	*
	* This is used to render Status in the Device Table.
	*/

	public DeviceTableStatusRenderer (
		)
	{
		//!!! Construct Icon objects used to display the device status.

		m_ArrayImage = SalsaResource.getIcon (getClass (), "ICON_STORAGE_ARRAY_OPTIMAL");
		m_NeedsAttnImage = SalsaResource.getIcon (getClass (), "ICON_STORAGE_ARRAY_NEEDS_ATTENTION");
		m_FixingImage = SalsaResource.getIcon (getClass (), "ICON_STORAGE_ARRAY_FIXING");
		m_UnidentifiedImage = SalsaResource.getIcon (getClass (), "ICON_UNIDENTIFIED_DEVICE");
		m_UnresponsiveImage = SalsaResource.getIcon (getClass (), "ICON_STORAGE_ARRAY_NO_RESPONSE");
		m_InitializingImage = SalsaResource.getIcon (getClass (), "ICON_INITIALIZATION");

		//!!! Load some often-used strings.

		m_OptimalMsg = SalsaResource.getString ("STATUS_OPTIMAL");
		m_NeedsAttentionMsg = SalsaResource.getString ("STATUS_NEEDS_ATTENTION");
		m_FixingMsg = SalsaResource.getString ("STATUS_FIXING");
		m_UnresponsiveMsg = SalsaResource.getString ("STATUS_UNRESPONSIVE");
		m_UnknownStatusMsg = SalsaResource.getString ("STATUS_UNKNOWN");
		m_InitializingMsg = SalsaResource.getString ("STATUS_INITIALIZING");

	} // DeviceTableStatusRenderer constructor

  /**
	* Configures the renderer based on the passed in components.
	* <p>
	*/

	public Component getTableCellRendererComponent (
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column)
	{
		// The superclass call sets this row's selection colours, font and border. The icon and
		// text it derives from value are replaced by the switch below.
		super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);

		//!!! Get the status value; a missing value counts as unknown.

		int device_status;

		if (value == null)
		{
			// 5 matches no case below, so a null value gets the default display.
			device_status = 5;
		}
		else
		{
			// A non-null cell value must be an Integer. Any other type throws ClassCastException
			// here.
			Integer src = (Integer) value;
			device_status = src.intValue ();
		}

		//!!! Construct the icon/text display.

		switch (device_status)
		{
			case 3:		// optimal
				setIcon (m_ArrayImage);
				setText (m_OptimalMsg);
				break;
			case 2:		// needs attention
				setIcon (m_NeedsAttnImage);
				setText (m_NeedsAttentionMsg);
				break;
			case 1:		// fixing
				setIcon (m_FixingImage);
				setText (m_FixingMsg);
				break;
			case 0:		// initializing
				setIcon (m_InitializingImage);
				setText (m_InitializingMsg);
				break;
			case 4:		// unresponsive
				setIcon (m_UnresponsiveImage);
				setText (m_UnresponsiveMsg);
				break;
			// Any status outside 0 to 4, including the 5 used for null, shows the unidentified
			// icon with the unknown-status text.
			default:
				setIcon (m_UnidentifiedImage);
				setText (m_UnknownStatusMsg);
				break;
		}//switch

		// The same component is returned for every cell, so every branch above sets both icon and
		// text.
		return this;
	} // getTableCellRendererComponent

} // DeviceTableStatusRenderer class
