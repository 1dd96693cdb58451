package zaltevo.v0800api05.sam.volume;

import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0711api02.symbol.RAIDLevel;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeCandidateInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * The create volume wizard's choice of a new volume group: a RAID level, and
 * either one of the drive counts the array offers for its unassigned drives
 * (automatic) or the drives the user selected in the physical view (manual).
 * List selection listeners hear (with this panel as the source) whenever the
 * chosen candidate changes.
 */
class VolumeCandidatePanel extends JPanel implements BackgroundTaskComplete
{
	/** Ask the array for the candidates of every RAID level. */
	static final RAIDLevel ALL_RAID_LEVELS = new RAIDLevel( -1 );

	StorageArrayFacade		m_StorageArrayFacade;
	StorageArrayInfo		m_StorageArrayInfo;
	VolumeCandidateInfo[]	m_AutomaticVolumeCandidates = new VolumeCandidateInfo[ 0 ];

	private Window						m_Parent;
	private DriveInfo[]					m_UserDefinedDrives = null;
	private VolumeCandidateJTableModel		m_AutomaticModel;
	private ManualDriveSelectionJTableModel	m_ManualModel;
	private JComboBox					m_RaidLevelComboBox = new JComboBox();
	private JTable						m_CandidateTable = new JTable()
	{
		// a cell shows the label its row renders (capacity in GB, channel protection as icon and text)
		public TableCellRenderer getCellRenderer( int row, int column )
		{
			return m_RenderedCell;
		}
	};
	private TableCellRenderer			m_RenderedCell = new TableCellRenderer()
	{
		public Component getTableCellRendererComponent( JTable table, Object value, boolean selected, boolean focus,
			int row, int column )
		{
			JLabel label = (JLabel)( ( table.getModel() == m_AutomaticModel ) ? m_AutomaticModel.getRenderedValueAt( row, column )
				: m_ManualModel.getRenderedObjectAt( row, column ) );
			label.setOpaque( true );
			label.setBackground( selected ? table.getSelectionBackground() : table.getBackground() );
			label.setForeground( selected ? table.getSelectionForeground() : table.getForeground() );
			return label;
		}
	};
	private EventListenerList			m_Listeners = new EventListenerList();

	VolumeCandidatePanel( StorageArrayFacade facade, Window parent )
	{
		super( new BorderLayout( 0, 5 ) );
		m_StorageArrayFacade = facade;
		m_Parent = parent;

		for ( int i = 0; i < CreateVolumeConstants.SUPPORTED_RAID_LEVELS.length; ++i )
		{
			m_RaidLevelComboBox.addItem( CreateVolumeConstants.getDisplayStringFor(
				CreateVolumeConstants.SUPPORTED_RAID_LEVELS[ i ] ) );
		}
		m_RaidLevelComboBox.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				showRaidLevel();
			}
		} );
		JPanel raidPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		raidPanel.add( new JLabel( Resource.getString( "RAID_LEVEL_LABEL" ) ) );
		raidPanel.add( m_RaidLevelComboBox );

		m_CandidateTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		m_CandidateTable.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e )
			{
				if ( !e.getValueIsAdjusting() )
				{
					fireCandidateChanged();
				}
			}
		} );

		add( raidPanel, BorderLayout.NORTH );
		add( new JScrollPane( m_CandidateTable ), BorderLayout.CENTER );
	}

	public void addListSelectionListener( ListSelectionListener listener )
	{
		m_Listeners.add( ListSelectionListener.class, listener );
	}

	/**
	 * The candidate chosen: the selected drive count (automatic), or the
	 * user's drives at the chosen RAID level (manual); null when there is none.
	 */
	public VolumeCandidateInfo getVolumeCandidate()
	{
		RAIDLevel raidLevel = getRaidLevel();

		if ( m_UserDefinedDrives != null )
		{
			return ( m_ManualModel == null ) ? null : m_ManualModel.getVolumeCandidateInfoFor( raidLevel );
		}
		if ( m_AutomaticModel == null )
		{
			return null;
		}
		return m_AutomaticModel.getVolumeCandidateInfoAt( m_CandidateTable.getSelectedRow() );
	}

	/**
	 * The drives the user selected for the new volume group; null or none:
	 * let the array offer drive counts.
	 */
	public void setUserDefinedDrives( DriveInfo[] drives )
	{
		m_UserDefinedDrives = ( drives != null && drives.length > 0 ) ? drives : null;
	}

	/**
	 * Chooses the RAID level the candidates are first shown for.
	 */
	public void overrideDefaultRAIDLevel( RAIDLevel raidLevel )
	{
		for ( int i = 0; i < CreateVolumeConstants.SUPPORTED_RAID_LEVELS.length; ++i )
		{
			if ( CreateVolumeConstants.SUPPORTED_RAID_LEVELS[ i ].getValue() == raidLevel.getValue() )
				m_RaidLevelComboBox.setSelectedIndex( i );
		}
	}

	/**
	 * Asks the array for the candidates, in the background, and shows them.
	 */
	public void populateTables()
	{
		new GetAutomaticCandidatesTask( this, this ).start();
	}

	/**
	 * Called by the background task once the candidates are read.
	 */
	public void done()
	{
		if ( m_UserDefinedDrives != null )
		{
			m_ManualModel = new ManualDriveSelectionJTableModel( m_UserDefinedDrives );
			try
			{
				m_ManualModel.setVolumeCandidateInfos(
					m_StorageArrayFacade.getVolumeCandidatesForDrives( m_UserDefinedDrives, m_StorageArrayInfo ) );
			}
			catch ( ManagementOperationFailedException e )
			{
				handleException( e );
			}
			m_CandidateTable.setModel( m_ManualModel );
		}
		else
		{
			m_AutomaticModel = new VolumeCandidateJTableModel( m_AutomaticVolumeCandidates );
			m_CandidateTable.setModel( m_AutomaticModel );
		}
		showRaidLevel();
	}

	public void handleException( Exception e )
	{
		String message = ( e instanceof ManagementOperationFailedException )
			? SamResource.getErrorString( ( (ManagementOperationFailedException) e ).getJALReturnCode() )
			: e.toString();
		new MessageBox( m_Parent, SamResource.getGlobalString( "ERROR" ), message, 18, 4, 10 ).setVisible( true );
	}

	private RAIDLevel getRaidLevel()
	{
		int index = Math.max( 0, m_RaidLevelComboBox.getSelectedIndex() );
		return CreateVolumeConstants.SUPPORTED_RAID_LEVELS[ index ];
	}

	/**
	 * Shows the candidates of the chosen RAID level, the first one selected.
	 */
	private void showRaidLevel()
	{
		if ( m_AutomaticModel != null && m_UserDefinedDrives == null )
		{
			m_AutomaticModel.setRaidLevel( getRaidLevel().getValue() );
			m_AutomaticModel.fireTableDataChanged();
			if ( m_AutomaticModel.getRowCount() > 0 )
			{
				m_CandidateTable.setRowSelectionInterval( 0, 0 );
			}
		}
		fireCandidateChanged();
	}

	private void fireCandidateChanged()
	{
		ListSelectionEvent event = new ListSelectionEvent( this, 0, 0, false );
		Object[] listeners = m_Listeners.getListenerList();
		for ( int i = listeners.length - 2; i >= 0; i -= 2 )
		{
			( (ListSelectionListener) listeners[ i + 1 ] ).valueChanged( event );
		}
	}
}
