/*
 * Supplies a three-column Swing table model of volume candidates: capacity, drive count and
 * channel protection. The constructor splits the candidates into one row bucket per supported RAID
 * level, records the sort column order, and selects the RAID-5 bucket for display. setRaidLevel
 * later switches which bucket the table reads through getRowCount, getValueAt and
 * getRenderedValueAt. Lookups either search the shown bucket or scan all buckets, matching them by
 * the RAID level of their first row.
 */
package zaltevo.v0800api05.sam.volume;

import zaltevo.v0820api07.sam.jal.VolumeCandidateInfo;
import zaltevo.v0711api02.symbol.RAIDLevel;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class VolumeCandidateJTableModel extends AbstractTableModel
{
	/**
	 * This is the bucket being shown. setRaidLevel assigns only non-empty buckets, so a non-null
	 * value always has at least one row. The value is null when no bucket matches.
	 */
	private VolumeCandidateJTableRow[] m_CurrentCandidateRows;
	/**
	 * Indexed in the same order as SUPPORTED_RAID_LEVELS. The entries stay null if the constructor
	 * received null candidates.
	 */
	private VolumeCandidateJTableRow[][] m_RAIDHomogeneousTableRows = 
		new VolumeCandidateJTableRow[ CreateVolumeConstants.SUPPORTED_RAID_LEVELS.length ][];
	private static String[] m_ColumnHeadings = new String[]
	{
		Resource.getString( "BY_DRIVE_COUNT_JTABLE_GROUP_CAPACITY_COLUMN_HEADING" ),
		Resource.getString( "BY_DRIVE_COUNT_JTABLE_DRIVE_COUNT_COLUMN_HEADING" ),
		Resource.getString( "BY_DRIVE_COUNT_JTABLE_CHANNEL_PROTECTION_COLUMN_HEADING" )
	};
	private Vector m_SortColumns = null;
	
	protected VolumeCandidateJTableModel( VolumeCandidateInfo[] candidates )
	{
		int[] sortColumns = VolumeCandidateJTableRow.SORT_COLUMNS;
		int sortColumnCount = VolumeCandidateJTableRow.SORT_COLUMNS.length;
		
		sortIntoRaidHomogeneousTableRows( candidates );
		// The order is copied from VolumeCandidateJTableRow.SORT_COLUMNS, so its first element,
		// drive count, becomes the initial sort column.
		m_SortColumns = new Vector( sortColumnCount );
		for ( int count = 0; count < sortColumnCount; ++count )
		{
			m_SortColumns.insertElementAt( new Integer( sortColumns[count] ), count );
		}
		// If no RAID-5 candidates exist, the shown bucket stays null and the table has zero rows.
		setRaidLevel( 5 ); // Always show the RAID-5 scenario.
	}
	
	/**
	 * Takes the class from the first shown row's raw value, which is Long for capacity, Integer
	 * for drive count and Boolean for protection. When nothing is shown it falls back to String.
	 */
	public Class getColumnClass( int columnIndex )
	{
		Class result = (m_ColumnHeadings[0]).getClass();
		if ( m_CurrentCandidateRows != null && columnIndex >= 0 )
		{
			// Use the first VolumeCandidateJTableRow's object
			// types.
			result = (m_CurrentCandidateRows[0].getValueAt( columnIndex )).getClass();
		}
		return result;
	}
	
	public int getColumnCount()
	{
		return m_ColumnHeadings.length;
	}
	
	public String getColumnName(int columnIndex)
	{
		return m_ColumnHeadings[columnIndex];
	}
	
	/**
	 * Does the same as getColumnClass but reads the first non-empty bucket in supported-level
	 * order, so it works whichever level is currently shown.
	 */
	public Class getDataClass( int columnIndex )
	{
		Class result = (m_ColumnHeadings[0]).getClass();
		int firstNonZeroLengthIndex = -1; // -1 => could not find.
		int countMax = m_RAIDHomogeneousTableRows.length;
		
		for ( int count = 0; count < countMax; ++count )
		{
			if ( m_RAIDHomogeneousTableRows[count] != null
				&& m_RAIDHomogeneousTableRows[count].length > 0 )
			{
				firstNonZeroLengthIndex = count;
				break;
			}
		}
		
		if ( firstNonZeroLengthIndex >= 0 )
		{
			// Use the first row at firstNonZeroLengthIndex's object
			// types.
			result = (m_RAIDHomogeneousTableRows[firstNonZeroLengthIndex][0]
				.getValueAt( columnIndex ))
				.getClass();
		}
		return result;
	}
	
	/**
	 * Returns the first candidate of the first supported level, in SUPPORTED_RAID_LEVELS order,
	 * that has any candidates. It returns null when every bucket is empty.
	 */
	public VolumeCandidateInfo getDefaultVolumeCandidateInfo()
	{
		VolumeCandidateInfo candidateInfo = null;
		int countMax = CreateVolumeConstants.SUPPORTED_RAID_LEVELS.length;
		
		for ( int count = 0; count < countMax; ++count )
		{
			candidateInfo = getVolumeCandidateInfoFor( 
				CreateVolumeConstants.SUPPORTED_RAID_LEVELS[count].getValue() );
			if ( candidateInfo != null )
			{
				break;
			}
		}
		return candidateInfo;
	}
	
	/**
	 * Searches only the shown bucket using equals. It returns -1 when the candidate is absent or
	 * nothing is shown.
	 */
	public int getIndexOf( VolumeCandidateInfo candidate )
	{
		int result = -1;
		VolumeCandidateInfo vci = null;
		VolumeCandidateJTableRow row = null;
		
		if ( m_CurrentCandidateRows != null )
		{
			int countMax = m_CurrentCandidateRows.length;
			for ( int count = 0; count < countMax; ++count )
			{
				vci = (m_CurrentCandidateRows[count]).getVolumeCandidateInfo();
				if ( vci.equals( candidate ) )
				{
					result = count;
					break;
				}
			}
		}
		return result;
	}
	
	public int getInitialSortColumn()
	{
		// This method requires that the first column appearing in the Vector
		// be the first column that the table data will be sorted by.
		return ((Integer)m_SortColumns.firstElement()).intValue();
	}
	
	public Object getRenderedValueAt( int row, int column )
	{
		return (m_CurrentCandidateRows[row].getRenderedObject( column ));
	}
	
	public int getRowCount()
	{
		int result = 0;
		
		if ( m_CurrentCandidateRows != null )
		{
			result = m_CurrentCandidateRows.length;
		}
		return result;
	}
	
	public Vector getSortColumns()
	{
		return m_SortColumns;
	}
	
	/**
	 * No range or null check is made, so callers must stay below getRowCount.
	 */
	public Object getValueAt( int row, int column )
	{
		return m_CurrentCandidateRows[row].getValueAt( column );
	}
	
	/**
	 * Unlike getValueAt, an out-of-range row or an empty display yields null instead of an
	 * exception.
	 */
	public VolumeCandidateInfo getVolumeCandidateInfoAt( int row )
	{
		VolumeCandidateInfo result = null;
		
		if ( m_CurrentCandidateRows != null )
		{
			if ( row >= 0 && row < m_CurrentCandidateRows.length )
			{
				result = (m_CurrentCandidateRows[row]).getVolumeCandidateInfo();
			}
		}
		return result;
	}
	
	/**
	 * Returns the first candidate in the bucket for that level, which is the earliest one in the
	 * constructor's input order.
	 */
	public VolumeCandidateInfo getVolumeCandidateInfoFor( int raidLevel )
	{
		VolumeCandidateJTableRow[] tableRows = null;
		VolumeCandidateInfo result = null;
		int countMax = 0;
		
		if ( m_RAIDHomogeneousTableRows != null )
		{
			countMax = m_RAIDHomogeneousTableRows.length;
			for ( int count = 0; count < countMax; ++count )
			{
				tableRows = m_RAIDHomogeneousTableRows[count];
				if ( tableRows != null && tableRows.length != 0 
					&& tableRows[0].getVolumeCandidateInfo().getRaidLevel().getValue() == raidLevel )
				{
					result = tableRows[0].getVolumeCandidateInfo();
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the model's own bucket array, not a copy, or null when the level has no rows.
	 */
	protected VolumeCandidateJTableRow[] getVolumeCandidateRowsFor( RAIDLevel raidLevel )
	{
		VolumeCandidateJTableRow[] tableRows = null;
		RAIDLevel tableRowsLevel;
		
		for ( int count = 0; count < m_RAIDHomogeneousTableRows.length; ++count )
		{
			if ( m_RAIDHomogeneousTableRows[count] != null
				&& m_RAIDHomogeneousTableRows[count].length > 0 )
			{
				tableRowsLevel = m_RAIDHomogeneousTableRows[count][0].getRAIDLevel();
				if ( (raidLevel.getValue()) == (tableRowsLevel.getValue()) )
				{
					tableRows = m_RAIDHomogeneousTableRows[count];
					break;
				}
			}
		}
		return tableRows;
	}
	
	/**
	 * Change events fire on both paths, so the table also refreshes when no bucket matches and the
	 * display is cleared.
	 */
	public void setRaidLevel( int raidLevel )
	{
		int tableRowsCount = m_RAIDHomogeneousTableRows.length;
		VolumeCandidateJTableRow[] tableRows = null;
		VolumeCandidateInfo candidate = null;
		int firstNonZeroLengthIndex = -1;
		
		m_CurrentCandidateRows = null;
		for ( int count = 0; count < tableRowsCount; ++count )
		{
			tableRows = m_RAIDHomogeneousTableRows[count];
			if ( tableRows != null && tableRows.length > 0 )
			{
				if ( raidLevel == tableRows[0].getRAIDLevel().getValue() )
				{
					m_CurrentCandidateRows = tableRows;
					fireTableDataChanged();
					return;
				}
			}
		}
		fireTableDataChanged();
	}
	
	/**
	 * Candidates whose level matches no supported level are silently dropped. Input order is kept
	 * inside each bucket. For example, if levels 1 and 5 are supported, candidates at levels 5, 1,
	 * 5 and 6 give a level-1 bucket of one row and a level-5 bucket of two rows, and the level-6
	 * candidate is discarded.
	 */
	private void sortIntoRaidHomogeneousTableRows( VolumeCandidateInfo[] candidates )
	{
		VolumeCandidateJTableRow jtableRow = null;
		Vector[] raidHomogeneousTableVectors;
		int raidLevelVal = -1;
		int columnStartAt = -1;
		
		// EXIT CONDITIONS
		// If no candidates, can't do anything.
		if ( candidates == null )
		{
			return;
		}
		
		// INITIALIZATION
		// One Vector per supported RAID level.
		raidHomogeneousTableVectors = new Vector[
			CreateVolumeConstants.SUPPORTED_RAID_LEVELS.length ];
		
		for ( int count = 0; 
			count < raidHomogeneousTableVectors.length; ++count )
		{
			// Each vector starts empty and grows by one per element; it is trimmed before copying.
			raidHomogeneousTableVectors[count] = new Vector( 0, 1 );
		}
		
		// Now sort the VolumeCandidateJTableRow's into
		// seperate vectors such that each vector will have only
		// RAID-homogeneous VolumeCandidateInfo objects.
		for ( int count = 0; count < candidates.length; ++count )
		{
			VolumeCandidateInfo vci = candidates[count];
			raidLevelVal = vci.getRaidLevel().getValue();
			for ( int vectorCount = 0; 
				vectorCount < raidHomogeneousTableVectors.length; 
				++vectorCount )
			{
				if ( CreateVolumeConstants.SUPPORTED_RAID_LEVELS[vectorCount].getValue()
					== raidLevelVal  )
				{
					raidHomogeneousTableVectors[vectorCount].addElement( 
						new VolumeCandidateJTableRow( vci ) );
					break;
				}
			}
		}
		
		// Trim the Vectors and read them into the m_RAIDHomogeneousTableRows
		// 2D array.
		for ( int count = 0; count < raidHomogeneousTableVectors.length;
			++count )
		{
			raidHomogeneousTableVectors[count].trimToSize();
			// Each array is sized exactly, so an empty level becomes a zero-length array rather
			// than null. This is why the lookups check both null and length.
			m_RAIDHomogeneousTableRows[count] = 
				new VolumeCandidateJTableRow[ raidHomogeneousTableVectors[count].size() ];
			raidHomogeneousTableVectors[count].copyInto( 
				m_RAIDHomogeneousTableRows[count] );
		}
	}
}
