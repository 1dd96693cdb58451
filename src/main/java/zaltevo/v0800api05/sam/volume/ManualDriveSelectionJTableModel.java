package zaltevo.v0800api05.sam.volume;

import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.LocationInfo;
import zaltevo.v0820api07.sam.jal.VolumeCandidateInfo;
import zaltevo.v0711api02.symbol.RAIDLevel;

import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for picking drives by hand. This base model shows three columns (tray, slot,
 * capacity), but every row still holds all five COLUMN_* values. Displayed column 2 is therefore
 * redirected to COLUMN_CAPACITY.
 */
class ManualDriveSelectionJTableModel extends AbstractTableModel
{
    /* Column index representing the Drive table column values */
    static final int COLUMN_TRAY     = 0;
    static final int COLUMN_SLOT     = 1;
    static final int COLUMN_CHANNEL  = 2;
    static final int COLUMN_ID       = 3;
    static final int COLUMN_CAPACITY = 4;

    protected int m_NumberOfColumns;

    protected  String[] m_TableColumnHeaders = null;

    /** list of the rows in the table */
    protected  ManualDriveSelectionRow[] m_ManualDriveSelectionRows = null;

    /** list of volume candidate info objects for converting from to raid level to raid info id */
    private  VolumeCandidateInfo[] m_VolumeCandidateInfos = null;

    /**
     * Construct a ManualDriveTableModel.
     *
     *  Description:
     *  Sets up the column headers and calls the setupTableModel
     *  method to extract the information needed for the table model.
     */
    public ManualDriveSelectionJTableModel(DriveInfo[] drives)
    {
		/* set up the table column headers; the third column shows the capacity */
		m_TableColumnHeaders = new String[3];
		m_TableColumnHeaders[COLUMN_TRAY] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_TRAY_COLUMN_HEADING");
		m_TableColumnHeaders[COLUMN_SLOT] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_SLOT_COLUMN");
		// Index 2 is written as a literal because in this model it holds the capacity header, not
		// the channel header.
		m_TableColumnHeaders[2] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_CAPACITY_COLUMN");
		// Column count follows the header array. A subclass that replaces the headers must reset
		// it too.
		m_NumberOfColumns = m_TableColumnHeaders.length;

		/* sort and add table row info */
        setupTableModel(drives);
    }

    /**
     *  Returns the class type of objects in the column indicated by the columnIndex parameter.
     *
     *  @param index   columnIndex
     *  @return Class
     */

    public Class getColumnClass(int index)
    {
		// The first row stands for every row, since each row builds the same object types per
		// column.
		if ((m_ManualDriveSelectionRows != null) && (m_ManualDriveSelectionRows.length > 0))
	    {    /* Get the class the first row of the table */
            return m_ManualDriveSelectionRows[0].getSortableObject(index).getClass();
        }

		// With no rows a JLabel class is reported.
		return new JLabel().getClass();
    }


    /**
     *  Return the number of columns in the table object.
     *
     *  @return int
     */
    public int getColumnCount()
    {
		return m_NumberOfColumns;
    }



    /**
     *  Returns the name of the column at columnIndex.
     *
     *  @param colIndex
     *  @return String
     */
	public String getColumnName(int colIndex)
    {
		/* check the column index value */
		if ((colIndex >= 0) && (colIndex < m_TableColumnHeaders.length))
		{
	    	return m_TableColumnHeaders[colIndex];
		}
		else
		{    /* column index value is not pointing to a column */
	    	// Out-of-range indices get an empty name instead of an exception.
	    	return new String("");
		}
    }


    /**
     *  Method the the return DriveInfo informaton for a specified row value
     *
     *  @param row
     *  @return DriveInfo
     */
    public DriveInfo getDriveInfoFor(int row)
    {
        // No bounds check here, so the row must be a valid index into the sorted rows.
        return m_ManualDriveSelectionRows[row].getDriveInfo();
    }


	/**
     *  Return the object located at the specified row and column coordinates of the table model
     *
     *  @param row
     *  @param column
     *  @return Object
     */
    public Object getRenderedObjectAt(int row, int column)
    {
		// Maps display column to row column: 0 and 1 stay as they are, and 2 becomes 4 (capacity).
		int setColumn = 0;

		/* the third displayed column holds the capacity */
		if (column == COLUMN_CHANNEL)
        {
	    	setColumn = COLUMN_CAPACITY;
		}
		else
		{
		 	setColumn = column;
		}

		// Rows outside the table get an empty label rather than null.
		if ((m_ManualDriveSelectionRows != null) && (m_ManualDriveSelectionRows.length > row) && (row >= 0))
	    {
            return m_ManualDriveSelectionRows[row].getRenderedObject(setColumn);
        }
		else
		{
	    	return new JLabel();
		}
    }


    /**
     *  Return the number of rows in the Table Model object.
     *
     *  @return int
     */
    public int getRowCount()
    {
	    // Valid once the constructor has run, since setupTableModel always assigns the array.
	    return m_ManualDriveSelectionRows.length;
    }

    /**
     *  Return the object located at the specified row and column coordinates of the table model
     *
     *  @param row
     *  @param col
     *  @return Object
     */
    public Object getValueAt(int row, int col)
    {
        // Same 2-to-4 redirection as getRenderedObjectAt, but without a range check.
        return m_ManualDriveSelectionRows[row].getSortableObject((col == COLUMN_CHANNEL) ? COLUMN_CAPACITY : col);
    }


    /**
     *  Return the number of volume candidate info objects of contained in the volume
     *  candidate info aray.  Return -1 if number i s not known.
     *
     *  @return int
     */
    public int getVolumeCandidateCount()
    {
		// -1 means no candidates were set, while 0 means an empty array was set.
		int number = -1;

		if (m_VolumeCandidateInfos != null)
		{
	    	number = m_VolumeCandidateInfos.length;
		}

		return number;
    }

    /**
     * 
     * Return the volume candidate info object for correponding to a specificed RAID level.
     *
     *	@param requestedRaidLevel is the RAIDLevel value
     *	@return VolumeCandidateInfo
     */
    public VolumeCandidateInfo getVolumeCandidateInfoFor(RAIDLevel requestedRaidLevel)
    {
		VolumeCandidateInfo volumeCandidateInfo = null;

		// Returns the first candidate whose RAID level value equals the requested one. Levels are
		// compared by getValue, not identity. Null when no candidates were set or none match.
		if (m_VolumeCandidateInfos != null)
		{
	    	int nLength = m_VolumeCandidateInfos.length;
	    	for (int nLoop = 0; nLoop < nLength; nLoop++)
	    	{
                volumeCandidateInfo = m_VolumeCandidateInfos[nLoop];
                RAIDLevel candidateRaidLevel = volumeCandidateInfo.getRaidLevel();
                int nLevelValue = candidateRaidLevel.getValue();
                if (nLevelValue == requestedRaidLevel.getValue())
                {
                    return volumeCandidateInfo;
                }
	    	}
		}

        return null;
    }


    /**
     * 
     * Return an boolean value indicating if the table model has rows or not
     *
     *	@return boolean
     */
	public boolean isEmpty()
	{
		int nRowCount = getRowCount();

		if (nRowCount == 0)
	    {
            return true;
        }
        
		return false;
	}


	/**
     *  Sets the volume candidate info values
     *
     *  @param volumeCandidateInfos is pointer to volume candidate info array
     */
    public void setVolumeCandidateInfos(VolumeCandidateInfo[] volumeCandidateInfos)
    {
		// The array reference is kept, so later changes the caller makes to its elements are seen
		// here.
		m_VolumeCandidateInfos = volumeCandidateInfos;
    }


    /**
     *  Initialize the components of the table model.
     *  The rows are built from the available, not removed drives, sorted by tray and slot.
     *
     *  @param drives is the supplied drive array object
     */
    protected void setupTableModel(DriveInfo[] drives)
    {
		/* resizable vector for inserting rows in sorted order */
		Vector drivesVector = new Vector(10,10);

		/* table row index loop */
		int nTableRowIndex = 0;

		// Insertion sort by tray, then slot. Example: drives at (tray 1, slot 3), (0, 5), (1, 1)
		// end up as (0, 5), (1, 1), (1, 3). An empty array gives no rows, and each call replaces
		// any earlier rows.
		for (int nDriveLoop = 0; nDriveLoop < drives.length; nDriveLoop++)
		{
	    	// Only drives that are available and not removed become rows.
	    	if ((false == drives[nDriveLoop].getRemoved()) && (drives[nDriveLoop].getAvailable() == true))
	    	{
                LocationInfo location = drives[nDriveLoop].getLocationInfo();
    	    	int nDriveTrayId = location.getTrayInfo().getTrayId();

    	    	/* for the first drive the table will be empty */
    	    	for (nTableRowIndex = 0; nTableRowIndex < drivesVector.size(); nTableRowIndex++)
    	    	{
        	    	ManualDriveSelectionRow row = (ManualDriveSelectionRow)
        	    		drivesVector.elementAt(nTableRowIndex);

        	    	DriveInfo tableDrive = row.getDriveInfo();

        	    	int tableDriveTrayId = tableDrive.getLocationInfo().getTrayInfo().getTrayId();
        	    	int tableDriveSlotId = tableDrive.getLocationInfo().getSlot();

        	    	// The comparison is strict, so a drive with the same tray and slot as an
        	    	// existing row goes after it. Input order is kept among ties.
        	    	if ((nDriveTrayId < tableDriveTrayId) ||
        				((nDriveTrayId == tableDriveTrayId) && (drives[nDriveLoop].
							getLocationInfo().getSlot() < tableDriveSlotId)))
        	    	{
	    	    		/*  insert into table before this position */
	    	    		drivesVector.insertElementAt(new ManualDriveSelectionRow(drives[nDriveLoop]), nTableRowIndex);
	    	    		break;
        	    	}
    	    	}

    	    	// The index reaches the size only when the loop ran to the end without inserting.
    	    	// After an insert the vector has grown, so this is false.
    	    	if (nTableRowIndex == drivesVector.size())
    	    	{    /* add to end of vector */
        	    	drivesVector.addElement(new ManualDriveSelectionRow(drives[nDriveLoop]));
    	    	}

			} /* drive is available and not removed */

		} /* for - drives loop */

		/* set up the internal array of table row element */
		m_ManualDriveSelectionRows = new ManualDriveSelectionRow[drivesVector.size()];
        /* insert the internal array of tables elements */
        drivesVector.copyInto(m_ManualDriveSelectionRows);

		/* remove all elements from the vector */
		drivesVector.removeAllElements();

		return;
    }
}
