package zaltevo.v0800api05.sam.volume;

import zaltevo.v0820api07.sam.jal.DriveInfo;

/**
 * Five-column variant that shows channel and ID. Display and row column indices are the same here,
 * so no redirection is done.
 */
class ManualScsiDriveSelectionJTableModel extends ManualDriveSelectionJTableModel
{
    /**
     * Construct a ManualScsiDriveSelectionJTableModel.
     *
     *  Description:
     *  Sets up the five column headers and calls the setupTableModel
     *  method to extract the information needed for the table model.
     */
    public ManualScsiDriveSelectionJTableModel(DriveInfo[] drives)
    {
		// The superclass builds three headers and the rows first. This constructor then replaces
		// the headers and the count and builds the rows again, replacing the first set.
		super(drives);

		/* set up the table column headers */
		m_TableColumnHeaders = new String[5];
		m_TableColumnHeaders[COLUMN_TRAY] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_TRAY_COLUMN_HEADING");
		m_TableColumnHeaders[COLUMN_SLOT] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_SLOT_COLUMN");
		m_TableColumnHeaders[COLUMN_CHANNEL] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_CHANNEL_COLUMN");
		m_TableColumnHeaders[COLUMN_ID] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_ID_COLUMN");
		m_TableColumnHeaders[COLUMN_CAPACITY] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_CAPACITY_COLUMN");
		m_NumberOfColumns = m_TableColumnHeaders.length;

        /* gather up the drive information the table needs */
        setupTableModel(drives);
    }

	/**
     *  Return the object located at the specified row and column coordinates of the table model
     *
     *  @param rowIndex
     *  @param columnIndex
     *  @return Object
     */
    public Object getRenderedObjectAt(int rowIndex, int columnIndex)
    {
		// Unlike the base model, rows out of range give null and the column is not remapped.
		if ((m_ManualDriveSelectionRows != null) &&
				(m_ManualDriveSelectionRows.length > rowIndex) && (rowIndex >= 0))
	    {
            return m_ManualDriveSelectionRows[rowIndex].getRenderedObject(columnIndex);
        }
        
		return null;
    }
}
