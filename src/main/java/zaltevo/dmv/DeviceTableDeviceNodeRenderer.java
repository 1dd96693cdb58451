package zaltevo.dmv;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Class that performs customization of the rendering of cells
 * in the table.
 */
public class DeviceTableDeviceNodeRenderer extends DefaultTableCellRenderer {

  private static final int ROW_SEPARATOR_SPACE = 4;

  // Members
  private Icon m_ArrayImage = null;
  private Icon m_DirectorImage = null;
  private Icon m_UnidentifiedImage = null;
  private String m_UnknownStatusMsg = null;

  public DeviceTableDeviceNodeRenderer() {
    m_ArrayImage = SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_BASE");
    m_DirectorImage = SalsaResource.getIcon(getClass(), "ICON_DIRECTOR_MODULE_BASE");
    m_UnknownStatusMsg = SalsaResource.getString("STATUS_UNKNOWN");
    m_UnidentifiedImage = SalsaResource.getIcon(getClass(), "ICON_UNIDENTIFIED_DEVICE");
  }


  /**
   * This works off of the cell's type
   *
   * @return the component that will be used as the component for the cell
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // super sets the colors, font and border for selection and focus. The icon and text below are
    // then overwritten.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    // Registered for DeviceNode.class columns, so value is expected to be a DeviceNode.
    DeviceNode dn = (DeviceNode) value;
    switch (dn.getType()) {
      case 2:
        setIcon(m_ArrayImage);
        // Null clears the text super derived from the value, leaving only the icon.
        setText(null);
        break;
      case 4:
        setIcon(m_DirectorImage);
        setText(null);
        break;
      default:
        setIcon(m_UnidentifiedImage);
        setText(m_UnknownStatusMsg);

    }
    return this;
  }
}
