/*
 * Wraps one volume candidate as a table row that holds two parallel vectors indexed by the column
 * constants. The raw values (Long capacity, Integer drive count, Boolean protection) serve sorting
 * and column classes. The matching JLabels, with a formatted capacity and an optional protection
 * icon, serve display. All values are computed once in the constructor from the candidate.
 */
package zaltevo.v0800api05.sam.volume;

import zaltevo.v0820api07.sam.jal.VolumeCandidateInfo;
import zaltevo.v0711api02.symbol.RAIDLevel;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

class VolumeCandidateJTableRow
{
	private VolumeCandidateInfo m_VolumeCandidateInfo = null;
	private RAIDLevel m_RAIDLevel = null;
	/**
	 * Both vectors use the same indexes, 0 to 2, so getValueAt and getRenderedObject for one
	 * column describe the same value.
	 */
	private Vector m_ObjectData = new Vector();
	private Vector m_RenderedObjectData = new Vector( 5 );
	private static final int VOLUME_CANDIDATE_JTABLE_ELEMENT_CAPACITY = 0;
	private static final int VOLUME_CANDIDATE_JTABLE_ELEMENT_DRIVE_COUNT = 1;
	private static final int VOLUME_CANDIDATE_JTABLE_ELEMENT_CHANNEL_PROTECTION = 2;
	private static final int VOLUME_CANDIDATE_JTABLE_ELEMENT_RAID_LEVEL = 3;
	/**
	 * Drive count comes first, and the table model treats the first entry as its initial sort
	 * column.
	 */
	public static final int[] SORT_COLUMNS = new int[] 
	{
		VOLUME_CANDIDATE_JTABLE_ELEMENT_DRIVE_COUNT
		, VOLUME_CANDIDATE_JTABLE_ELEMENT_CAPACITY
		, VOLUME_CANDIDATE_JTABLE_ELEMENT_CHANNEL_PROTECTION
	};
	
	public VolumeCandidateJTableRow( VolumeCandidateInfo volumeCandidateInfo )
	{
		Object insertedObject = null;
		JLabel lbl = null;
		
		m_VolumeCandidateInfo = volumeCandidateInfo;
		// insertElementAt requires an index no greater than the current size. The columns must
		// therefore be added in order 0, 1, 2, or an ArrayIndexOutOfBoundsException is thrown.
		m_ObjectData.insertElementAt( 
			new Long( m_VolumeCandidateInfo.getUsableSize() ), 
			VOLUME_CANDIDATE_JTABLE_ELEMENT_CAPACITY );
		// Builds the text by prepending to the unit: first a space, then the GB number. A number
		// string N and unit U thus become "N U".
		insertedObject = new StringBuffer( 
			CapacityConverter.getGBCapacityUnitAsString() )
			.insert( 0, " " )
			.insert( 0, CapacityConverter.convertToGBString
				(m_VolumeCandidateInfo.getUsableSize() ) )
			.toString();
		lbl = new JLabel( insertedObject.toString() );
		lbl.setHorizontalAlignment( SwingConstants.LEFT );
		m_RenderedObjectData.insertElementAt( lbl, 
			VOLUME_CANDIDATE_JTABLE_ELEMENT_CAPACITY );
		
		// Now show the drive count.
		m_ObjectData.insertElementAt( 
			new Integer( m_VolumeCandidateInfo.getDriveCount() ),
			VOLUME_CANDIDATE_JTABLE_ELEMENT_DRIVE_COUNT );
		lbl = new JLabel( m_ObjectData.elementAt( VOLUME_CANDIDATE_JTABLE_ELEMENT_DRIVE_COUNT ).toString() );
		lbl.setHorizontalAlignment( SwingConstants.LEFT );
		m_RenderedObjectData.insertElementAt( lbl, VOLUME_CANDIDATE_JTABLE_ELEMENT_DRIVE_COUNT );
		
		// Now show the channel protection status.
		m_ObjectData.insertElementAt( 
			new Boolean( m_VolumeCandidateInfo.getChannelProtection() ),
			VOLUME_CANDIDATE_JTABLE_ELEMENT_CHANNEL_PROTECTION );
		String channelProtectionText = null;
		Icon channelProtectionIcon = null;
		if ( m_VolumeCandidateInfo.getChannelProtection() )
		{
			// super.getClass() returns the runtime class, the same as getClass(), and is used here
			// only to locate the icon resource.
			channelProtectionIcon = Resource.getIcon( super.getClass()
				, "CHANNEL_PROTECTION_ICON" );
			channelProtectionText = Resource.getString( "CHANNEL_PROTECTION_STRING" );
		}
		else
		{
			channelProtectionIcon = Resource.getIcon( super.getClass()
				, "NO_CHANNEL_PROTECTION_ICON" );
			channelProtectionText = Resource.getString( "NO_CHANNEL_PROTECTION_STRING" );
		}

		lbl = new JLabel( channelProtectionText );
		// A missing icon leaves the label text-only rather than failing.
		if ( channelProtectionIcon != null )
		{
			lbl.setIcon( channelProtectionIcon );
		}
		lbl.setHorizontalAlignment( SwingConstants.LEFT );
		m_RenderedObjectData.insertElementAt( lbl, 
			VOLUME_CANDIDATE_JTABLE_ELEMENT_CHANNEL_PROTECTION );
		
		m_RAIDLevel = m_VolumeCandidateInfo.getRaidLevel();
	}

	/**
	 * Reads the level from the candidate each time rather than from m_RAIDLevel.
	 */
	public RAIDLevel getRAIDLevel()
	{
		RAIDLevel result = null;
		
		if ( m_VolumeCandidateInfo != null )
		{
			result = m_VolumeCandidateInfo.getRaidLevel();
		}
		return result;
	}
	
	public Object getRenderedObject( int vectorIndex )
	{
		return m_RenderedObjectData.elementAt( vectorIndex );
	}
	
	public Object getValueAt( int vectorIndex )
	{
		return m_ObjectData.elementAt( vectorIndex );
	}
	
	public VolumeCandidateInfo getVolumeCandidateInfo()
	{
		return m_VolumeCandidateInfo;
	}
}
