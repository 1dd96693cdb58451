package zaltevo.v0800api05.sam.volume;

import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.LocationInfo;
import zaltevo.v0711api02.symbol.DriveTypeData;
import zaltevo.v0711api02.symbol.Tray;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * One table row for a drive. Two parallel vectors are indexed by the COLUMN_* constants: one holds
 * Integer/Long values for sorting, the other left-aligned JLabels for display.
 */
class ManualDriveSelectionRow
{
    private  DriveInfo m_DriveInfo = null;

    /** these objects will be displayed */
    private  Vector m_RenderedObjects = new Vector(0,1);

    /** these objects will sorted */
    private  Vector m_SortableObjects = new Vector(0,1);


    /**
     * Build row objects from the passed driveInfo
     *
     */
    ManualDriveSelectionRow(DriveInfo drive)
    {
		LocationInfo locationInfo = null;
		Tray trayInfo = null;
		long nDriveUsableCapacity = 0L;

		JLabel label = null;

		locationInfo = drive.getLocationInfo();
		trayInfo = locationInfo.getTrayInfo();
		nDriveUsableCapacity = drive.getUsableCapacity();

		/* objects for inserting renderend and sortable table objects */
        Integer intTrayId = new Integer(trayInfo.getTrayId());
        Integer intSlotNumber = new Integer(locationInfo.getSlot());
        DriveTypeData ifType = drive.getInterfaceType();
        // Drive type value 1 is the only case where the SCSI channel and ID are read. All other
        // types store 0 for both.
        int nDriveType = ifType.getDriveType().getValue();


		m_DriveInfo = drive;

		/* fill in the values of this row */
		label = new JLabel(intTrayId.toString());
		label.setHorizontalAlignment(SwingConstants.LEFT);
        // this is not the object displayed
		m_SortableObjects.insertElementAt(intTrayId, ManualDriveSelectionJTableModel.COLUMN_TRAY);
		// Each insertElementAt lands at the vector's current end because columns are added in
		// order 0 to 4. Inserting out of order would throw or shift earlier entries.
		m_RenderedObjects.insertElementAt(label, ManualDriveSelectionJTableModel.COLUMN_TRAY);

		label = new JLabel(intSlotNumber.toString());
        label.setHorizontalAlignment(SwingConstants.LEFT);
        // this is not the object displayed
		m_SortableObjects.insertElementAt(intSlotNumber, ManualDriveSelectionJTableModel.COLUMN_SLOT);
		m_RenderedObjects.insertElementAt(label, ManualDriveSelectionJTableModel.COLUMN_SLOT);

		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.LEFT);
        Integer intValue = null;
		/* channel and id are only known for drive type 1; other drives show 0 */
		if (nDriveType == 1)
		{
			intValue = new Integer(ifType.getScsi().getChannel());
		}
		else
		{
			intValue = new Integer(0);
		}
        // this is not the object displayed
		m_SortableObjects.insertElementAt(intValue, ManualDriveSelectionJTableModel.COLUMN_CHANNEL);
		label.setText(intValue.toString());
		m_RenderedObjects.insertElementAt(label, ManualDriveSelectionJTableModel.COLUMN_CHANNEL);

		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.LEFT);
		if (nDriveType == 1)
		{
    	    intValue = new Integer(ifType.getScsi().getId());
		}
		else
		{
    	    intValue = new Integer(0);
		}
        // this is not the object displayed
		m_SortableObjects.insertElementAt(intValue, ManualDriveSelectionJTableModel.COLUMN_ID);
		label.setText(intValue.toString());
		m_RenderedObjects.insertElementAt(label, ManualDriveSelectionJTableModel.COLUMN_ID);

		label = new JLabel();
		label.setHorizontalAlignment(SwingConstants.LEFT);
		String strCapacity = null;
		// Capacity text uses unit code 1 for both the number and the unit name, so the two stay
		// consistent.
		String capacityValue = CapacityConverter.convertToString(nDriveUsableCapacity, 1);

		StringBuffer capacityBuf = new StringBuffer(String.valueOf(capacityValue));
        capacityBuf.append(" ");
        capacityBuf.append(CapacityConverter.getCapacityUnitsAsString(1));
		strCapacity = capacityBuf.toString();

        // The raw value is kept for sorting so capacities sort numerically. As text, "9.5" would
        // sort after "10.0".
        Long capacity = new Long(nDriveUsableCapacity);

        // object inserted is used for numerical sorting
		m_SortableObjects.insertElementAt(capacity, ManualDriveSelectionJTableModel.COLUMN_CAPACITY);
		label.setText(strCapacity);
		m_RenderedObjects.insertElementAt(label, ManualDriveSelectionJTableModel.COLUMN_CAPACITY);
    }

    /**
     *  Return the DriveInfo object associated with this row
     *
     *  @return DriveInfo
     */
    public DriveInfo getDriveInfo()
    {
		return m_DriveInfo;
    }


     /**
     *
     * Get the rendered table row object objects for a particular column
     *
	 *	@param column is the value for the operation
     *  @return Object
     */
    public Object getRenderedObject(int column)
    {
		Object rowElement = null;

		// Columns outside 0 to 4 give null.
		if (column < m_RenderedObjects.size() &&  column >= 0)
		{
	    	rowElement = m_RenderedObjects.elementAt(column);
		}

		return rowElement;
    }


    /**
     *
     * Get the sortable table row object objects for a particular column
     *
     *	@return Object
     */
    public Object getSortableObject(int column)
    {
        Object rowElement = null;

        if (column < m_SortableObjects.size() &&  column >= 0)
        {
            rowElement = m_SortableObjects.elementAt(column);
        }

        return rowElement;
    }
}
