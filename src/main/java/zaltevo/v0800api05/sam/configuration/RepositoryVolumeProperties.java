package zaltevo.v0800api05.sam.configuration;

import zaltevo.dmv.util.BusyWindow;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.v0820api07.sam.Profile;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.JALReturnCode;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayEvent;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayListener;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0800api05.sam.util.TextAreaNoFocus;
import zaltevo.v0711api02.symbol.RepositoryFullPolicy;
import zaltevo.v0711api02.symbol.RepositoryUtilization;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class RepositoryVolumeProperties extends ParentModalDialog implements ActionListener, BackgroundTaskComplete, StorageArrayListener {

	private final static int MARGIN_RIGHT_LEFT = 15;

	private final static int PROGRESS_CHECK_INTERVAL = 5000;

	private final static int DEFAULT_PROGRESS = 3;	// Progress bar needs something to 'snap' to

	private final static int INIT_HEIGHT = 420;

	// boolean indicating whether at least one paramater is altered
	private boolean m_ModifiedAParameter = false;

	private int m_PercentComplete = DEFAULT_PROGRESS;

	/**
	 * Async dialog showing background task progress.
	 */
	private BusyWindow m_BusyWindow = null;

	/**
	 * The capacity tab contains the snapshot repository capacity data.
	 */
	private CapacitySettingsPanel m_CapacitySettingsPanel;

	/**
	 * Click handler
	 */
	private HelpBroker m_HelpBroker;

	/**
	 * Common margins to apply to basic component layouts.
	 */
	private Insets m_Insets = new Insets(1, MARGIN_RIGHT_LEFT+5, 1, MARGIN_RIGHT_LEFT+5);

	private JButton m_OKButton;
	private JButton m_CancelButton;
	private JButton m_HelpButton;

	/**
	 * The base properties tab shows the repository volume's properties together
	 * with its base and snapshot volume names.
	 */
	private JPanel m_BaseProperties;

	/**
	 * The progress panel displays overall progress of any disk configuration operation
	 * being performed on this repository volume.
	 */
	private JPanel m_ProgressPanel;

	/**
	 * Overall progress.
	 */
	private JProgressBar m_ProgressBar;

	/**
	 * Ensures progress bar updated at reasonable pulse rate.
	 */
	private ProgressChecker m_ProgressChecker = null;

	/**
	 * Same as in the array info but note that we're only dealing here with one snapshot volume.
	 */
	private RepositoryUtilization[] m_RepositoryUtilList;

	/**
	 * Snapshot volume that uses this repository volume.
	 */
	private SnapshotVolumeInfo m_Snapshot;

	private StorageArrayFacade m_Array;

	/**
	 * The current action being performed (if any) on the volume.
	 */
	private String m_ProgressText = "";

	/**
	 * Snapshot repository volume for which user has requested properties.
	 */
	private VolumeInfo m_Volume;

	private Window m_Parent;

	/**
	 * RepositoryVolumeProperties constructor.
	 *
	 * @param parent      parent window.
	 * @param array       to which the snapshot repository volume belongs.
	 * @param volume      snapshot repository vol for which user requested properties.
	 * @param helpBroker  the click help handler.
	 */
	public RepositoryVolumeProperties(Window parent, StorageArrayFacade array,
		                              VolumeInfo volume, HelpBroker helpBroker) {
		super(parent);
		m_Parent = parent;
		m_Array = array;
		m_Volume = volume;
		m_HelpBroker = helpBroker;
		m_Snapshot = m_Array.getStorageArrayInfo().getSnapshotVolumeInfoFor(m_Volume.getVolumeRef());
	}

	/**
	 * Both buttons that reach here end in done(): Cancel calls it directly, and OK gets it from
	 * the background task once the modifications finish. Because the dialog is already visible by
	 * then, done() closes it rather than building it again.
	 */
	public void actionPerformed(ActionEvent ev) {

		if (ev.getSource() == m_OKButton) {

			m_BusyWindow = new BusyWindow(this);
			m_BusyWindow.setVisible(true);
			m_BusyWindow.toFront();

			// this operation triggers a JAL command
			// so perform it in the background
			BackgroundTask task = new BackgroundTask(this) {
				public void performOp() throws ManagementOperationFailedException {
					modifyVolumes();  // THROWS
				}
			};
			task.start();
		}
		else {

			done();
		}
	}

	/**
	 * Builds a label and adds it to the dialog.
	 *
	 * @param text  to add.
	 * @param args  to insert at markers in the text.
	 * @param debox indicates whether the label gets an extra top margin.
	 * @return the resulting label.
	 */
	private JLabel addJLabel(String text, Object[] args, boolean debox){

		JLabel label;
		GridBagConstraints constraints = new GridBagConstraints();

		// With args, text is a resource key formatted by MessageFormat. Without args, it is shown
		// literally, which is how the property names from Profile appear.
		if (args != null) {

			text = MessageFormat.format(Resource.getString(text), args);
		}

		label = new JLabel(text);

		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 0.01;
		constraints.weighty = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridwidth = GridBagConstraints.REMAINDER;

		// A debox label gets a top inset of MARGIN_RIGHT_LEFT instead of 1.
		if (debox) {

			constraints.insets = new Insets( MARGIN_RIGHT_LEFT, m_Insets.left, m_Insets.bottom, m_Insets.right);
		}
		else {

			constraints.insets = m_Insets;
		}

		((GridBagLayout)(m_BaseProperties.getLayout())).setConstraints(label, constraints);
		m_BaseProperties.add(label);

		return label;
	}

	/**
	 * Adds the components to the dialog.
	 */
	private void buildDialog() {
		GridBagLayout  gridBag = null;

		int preferredWidth = 0;

		gridBag = new GridBagLayout();

		Object[] args = new Object[1];

		setTitle(Resource.getString("REPOSITORY_VOLUME_TITLE"));

		getContentPane().setLayout(new BorderLayout());

		//Properties grouped together in tabbed panes:
		JTabbedPane tabbedPane = new JTabbedPane();

		JPanel tabbedPanePanel = new JPanel();
		tabbedPanePanel.setLayout(new GridBagLayout());

		GridBagConstraints panelConstraints = new GridBagConstraints();
		panelConstraints.gridx = GridBagConstraints.RELATIVE;
		panelConstraints.weightx = 1;
		panelConstraints.weighty = 1;
		panelConstraints.fill = GridBagConstraints.BOTH;
		panelConstraints.gridwidth = GridBagConstraints.REMAINDER;
		panelConstraints.insets = new Insets(MARGIN_RIGHT_LEFT, MARGIN_RIGHT_LEFT, MARGIN_RIGHT_LEFT, MARGIN_RIGHT_LEFT);
		((GridBagLayout)(tabbedPanePanel.getLayout())).setConstraints(tabbedPane, panelConstraints);
		tabbedPanePanel.add(tabbedPane);

		// Base properties are those received at the time this dialog was opened.

		// Tab1:
		m_BaseProperties = new JPanel();
		m_BaseProperties.setLayout(gridBag);

		args[0] = m_Volume.getUserAssignedLabel();
		JLabel volHead = addJLabel("VOLUME_BASE_VOLUME_NAME", args, true);

		Vector propertyList = Profile.getVolumeBaseProperties(m_Volume);
		int propertyCount = propertyList.size();

		for (int counter=0; counter<propertyCount; counter++) {

			String propertyName = propertyList.elementAt(counter).toString();

			addJLabel(propertyName, null, false);
		}

		Object baseVolumeRef = m_Snapshot.getBaseVolumeInfo();
		if (baseVolumeRef instanceof VolumeInfo) {

			args[0] = ((VolumeInfo)baseVolumeRef).getUserAssignedLabel();
		}
		else if (baseVolumeRef instanceof GhostVolumeInfo) {

			args[0] = SamResource.getGlobalString("GHOST_VOLUME");
		}
		else {

			// this should never happen
			args[0] = Resource.getString("UNKNOWN");
		}

		addJLabel("REPOSITORY_VOLUME_BASE_VOLUME", args, false);

		args[0] = m_Snapshot.getUserAssignedLabel();
		addJLabel("REPOSITORY_VOLUME_SNAPSHOT_VOLUME", args, false);

		m_ProgressPanel = new JPanel();
		m_ProgressPanel.setLayout(new BorderLayout());
		m_ProgressBar = new JProgressBar();
		m_ProgressBar.setMinimum(0);
		m_ProgressBar.setMaximum(100);

		m_ProgressPanel.add(BorderLayout.NORTH, m_ProgressBar);
		Container progressContainer = new Box(BoxLayout.Y_AXIS);
		progressContainer.add(Box.createVerticalStrut(MARGIN_RIGHT_LEFT));
		m_ProgressPanel.add(BorderLayout.CENTER, progressContainer);

		TextAreaNoFocus progressNote = new TextAreaNoFocus();
		progressNote.setText(Resource.getString("VOLUME_PROP_PROGRESS_NOTE"));
		progressNote.setLineWrap(true);
		progressNote.setWrapStyleWord(true);
		progressNote.setEditable(false);
		progressNote.setFont(volHead.getFont());
		progressNote.setBackground(m_ProgressPanel.getBackground());
		progressNote.setSize(getPreferredSize());

		m_ProgressPanel.add(BorderLayout.SOUTH, progressNote);
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = m_Insets;
		gridBag.setConstraints(m_ProgressPanel, constraints);
		m_BaseProperties.add(m_ProgressPanel);
		m_ProgressPanel.setVisible(false);
		// This runs before the sizing below so m_ProgressPanel.isVisible() already reflects any
		// running action when the height is chosen.
		updateProgressBar();

		tabbedPane.addTab(Resource.getString("VOLUME_PROP_BASE_TITLE"), m_BaseProperties);

		// Index 0 holds the single snapshot passed to getRepositoryUtilization().
		m_CapacitySettingsPanel = new CapacitySettingsPanel(m_Volume.getCapacity(),
																												m_RepositoryUtilList[0].getRepositoryUsage(),
																												m_Snapshot.getFullWarnThreshold(),
																												m_Snapshot.getRepFullPolicy());
		tabbedPane.addTab(Resource.getString("CAPACITY_CAPACITY"), m_CapacitySettingsPanel);

		//Buttons:
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));

		m_OKButton = new JButton(Resource.getString("OK"));
		m_OKButton.addActionListener(this);
		buttonPanel.add(m_OKButton);

		m_CancelButton = new JButton(Resource.getString("CANCEL"));
		m_CancelButton.addActionListener(this);
		buttonPanel.add(m_CancelButton);

		m_HelpButton = new JButton(Resource.getString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		buttonPanel.add(m_HelpButton);

		getContentPane().add(BorderLayout.NORTH, tabbedPanePanel);
		getContentPane().add(BorderLayout.SOUTH, buttonPanel);

		// Widen the dialog by the largest amount a tab needs beyond
		// the current usable width of the dialog:
		int currentWidth = (getSize().width - (2*MARGIN_RIGHT_LEFT)) - 15;

		int tabWidth;

		// tab required width > dialog width:
		tabWidth = m_BaseProperties.getPreferredSize().width;

		if (currentWidth < tabWidth) {

			if (preferredWidth < (tabWidth - currentWidth)) {

				preferredWidth = tabWidth - currentWidth;
			}
		}

		tabWidth = m_CapacitySettingsPanel.getPreferredSize().width;

		if (currentWidth < tabWidth) {

			if (preferredWidth < (tabWidth - currentWidth)) {

				preferredWidth = tabWidth - currentWidth;
			}
		}

		int preferredHeight = getPreferredSize().height;

		// The INIT_HEIGHT minimum applies only while the progress panel is shown.
		if (preferredHeight < INIT_HEIGHT && m_ProgressPanel.isVisible()) {

			preferredHeight = INIT_HEIGHT;
		}

		// Apply the computed size.
		setSize(getSize().width + preferredWidth,
						preferredHeight);
	}

	private boolean checkProgressForVolume() {

		boolean more = true;

		try {

			m_PercentComplete = m_Array.getVolumeActionPercentComplete(m_Volume);

			// A negative percentage is treated as completion. Values 0 to 2 are raised to
			// DEFAULT_PROGRESS.
			if (m_PercentComplete < 0) {

				m_PercentComplete = 100;  // completed
			}
			else if (m_PercentComplete < DEFAULT_PROGRESS) {

				m_PercentComplete = DEFAULT_PROGRESS;  // date structure snaps to 3%
			}

			// pulse progress bar
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {

					m_ProgressBar.setValue(m_PercentComplete);
				}
			});

			// Returning false ends the ProgressChecker loop, both on completion and on any
			// exception below.
			if (m_PercentComplete == 100) {

				SwingUtilities.invokeLater(new Runnable() {
					public void run() {

						Object[] messageArg = new Object[1];
						messageArg[0] = m_ProgressText;
						m_ProgressPanel.setBorder(new TitledBorder(
							MessageFormat.format(Resource.getString("VOLUME_PROP_COMPLETE"), messageArg)));
					}
				});
				more = false;
			}
		}
		catch (Exception e) {

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {

					Object[] messageArg = new Object[1];
					messageArg[0] = m_ProgressText;
					m_ProgressPanel.setBorder(new TitledBorder(
						MessageFormat.format(Resource.getString("VOLUME_PROP_NO_PROGRESS"),messageArg)));
					m_ProgressBar.setValue(0);
				}
			});
			more = false;  // done checking
		}

		return more;
	}

	private void closeBusyWindow() {

		// Does nothing if no busy window was ever created, for example when Cancel calls done().
		if (m_BusyWindow != null) {

			m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
		}
	}

	/**
	 * Completed background task.
	 */
	public void done() {

		// background task completed
		closeBusyWindow();

		// done() is the completion callback for every background task. The first call comes after
		// the utilization load and builds and shows the dialog. Later calls close it.
		if (isVisible() == false) {

			// Not visible yet; built GUI:
			buildDialog();

			// listen after GUI built
			m_Array.addStorageArrayListener(this);
			addWindowListener(new WindowCloseListener(this));
			if (m_HelpBroker != null) {

				m_HelpBroker.enableHelpKey(getRootPane(), "rep_vol_properties", null);
				m_HelpBroker.enableHelpOnButton(m_HelpButton, "rep_vol_properties", null);
			}

			CSH.setHelpIDString(m_HelpButton, "rep_vol_properties");

			super.setInitialFocusTo(m_OKButton);
			// super.setVisible is used because this class's setVisible(true) would start another
			// utilization load instead of showing the dialog.
			super.setVisible(true);
		}
		else {

			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	public void handleException(Exception e) {

		// stop the spinning window
		closeBusyWindow();

		String message;
		if (e instanceof ManagementOperationFailedException) {

			JALReturnCode RC = ((ManagementOperationFailedException)e).getJALReturnCode();
			message = SamResource.getErrorString(RC);
		}
		else {

			message = e.toString();
		}

		String title;

		// did we do a partial update?
		if (m_ModifiedAParameter) {

			title = Resource.getString("VOLUME_MB_ERROR_TITLE");
			message += Resource.getString("VOLUME_MB_ERROR_TEXT");
		}
		else {

			title = Resource.getString("ERROR");
		}

		MessageBox messageBox = new MessageBox(this, title, message,
			18, 4, 10);

		messageBox.setVisible(true);
	}

	/**
	 * Called on background task thread to perform modifications.
	 *
	 * @throws ManagementOperationFailedException if one modification fails.
	 */
	final void modifyVolumes() throws ManagementOperationFailedException {

		RepositoryFullPolicy originalPolicy = m_Snapshot.getRepFullPolicy();

		// Reset before each attempt so handleException reports a partial update only when
		// setSnapshotParams has returned.
		m_ModifiedAParameter = false;

		// The array is called only when the threshold or policy changed. Policies are compared by
		// value, and extent and rollback priority are passed back unchanged.
		if ((m_Snapshot.getFullWarnThreshold() != m_CapacitySettingsPanel.getRepositoryPercentFull())
			||
				(originalPolicy.getValue() != m_CapacitySettingsPanel.getRepositoryFullPolicy().getValue())
			) {

			m_Array.setSnapshotParams(m_Snapshot,
				m_CapacitySettingsPanel.getRepositoryPercentFull(),
				m_Snapshot.getExtentStart(),
				m_Snapshot.getExtentSize(),
				m_CapacitySettingsPanel.getRepositoryFullPolicy(),
				m_Snapshot.getRollbackPriority());
			m_ModifiedAParameter = true;
		}
	}

	public void notify(StorageArrayEvent myEvent) {

		switch (myEvent.getEventType()) {

			// Only event type 0 is handled. The refresh runs on the event thread because it
			// updates Swing components.
			case 0:
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {

						updateProgressBar();
					}
				});
				break;
		}
	}

	/**
	 * Called on background task thread to refresh repository utilization.
	 *
	 * @throws ManagementOperationFailedException if snapshot not updated.
	 */
	final void retrieveRepositoryUtilization() throws ManagementOperationFailedException {
	// refresh utilization value from array
		SnapshotVolumeInfo[] snapshotArray = new SnapshotVolumeInfo[1];
		snapshotArray[0] = m_Snapshot;
		m_RepositoryUtilList = m_Array.getRepositoryUtilization(snapshotArray).getUtilization();
	}

	/**
	 * Shows the dialog once the repository utilization has been loaded in the
	 * background, or hides it.
	 *
	 * @param visible is <code>true</code> to show the dialog;
	 *        otherwise it hides the dialog.
	 */
	public void setVisible(boolean visible) {

		// Showing is deferred: the repository utilization must be loaded first because
		// buildDialog() reads m_RepositoryUtilList[0]. The dialog appears in done().
		if (visible) {

			// The constructor leaves m_Snapshot null when the array has no snapshot volume for
			// this repository volume, and buildDialog() could not run without it.
			if (m_Snapshot == null) {

				new MessageBox(m_Parent,
					Resource.getString("MISSING_ERROR"),
					Resource.getString("SNAPSHOT_FIND_ERROR"),
					18, 4, 10).setVisible(true);

				dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
				return;
			}

			// this operation triggers a JAL command
			// so perform it in the background
			m_BusyWindow = new BusyWindow(m_Parent);
			m_BusyWindow.setVisible(true);
			m_BusyWindow.toFront();

			BackgroundTask task = new BackgroundTask(this) {
				public void performOp() throws ManagementOperationFailedException {
					retrieveRepositoryUtilization();  // THROWS
				}
			};
			task.start();
		}
		else {

			super.setVisible(false);
		}
	}

	private void updateProgressBar() {

		boolean started = false;
		Object[] messageArg = new Object[1];
		String progressText = "";
		// Re-reads the volume from the array info so that getAction() reflects the latest state
		// and not the state captured when the dialog opened.
		m_Volume = m_Array.getStorageArrayInfo().getVolumeInfoFor(m_Volume.getVolumeRef());

		switch(m_Volume.getAction().getValue()) {

			case 2:
				progressText = Resource.getString("VOLUME_PROP_COPYBACK");
				started = true;
				break;
			case 3:
				progressText = Resource.getString("VOLUME_PROP_INITIALIZATION");
				started = true;
				break;
			case 4:
				progressText = Resource.getString("VOLUME_PROP_RECONSTRUCTION");
				started = true;
				break;
			case 5:
				progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DCE");
				started = true;
				break;
			case 6:
				progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DRM");
				started = true;
				break;
			case 7:
				progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DCEDRM");
				started = true;
				break;
			case 8:
				progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DSEG");
				started = true;
				break;
			case 9:
				progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DVE");
				started = true;
				break;
			case 10:
				progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DCEDVE");
				started = true;
				break;
			case 12:
				progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DEFRAG");
				started = true;
				break;
			case 13:
				// Action 13 reuses the initialization text, so switching between 3 and 13 does not
				// count as a change.
				progressText = Resource.getString("VOLUME_PROP_INITIALIZATION");
				started = true;
				break;
			default:
				break;
		}

		// Acts only when the action text changes, so repeated notifications for the same running
		// action start no second ProgressChecker.
		if (progressText.equals(m_ProgressText) == false) {

			m_ProgressText = progressText;

			if (started) {

				m_ProgressBar.setValue(DEFAULT_PROGRESS);
				messageArg[0] = m_ProgressText;
				m_ProgressPanel.setBorder(new TitledBorder(
					MessageFormat.format(Resource.getString("VOLUME_PROP_PROGRESS"),messageArg)));
				m_ProgressPanel.setVisible(true);

				m_ProgressChecker = new ProgressChecker(this);
				m_ProgressChecker.start();
			}
			else {

				m_ProgressText = "";
				m_ProgressPanel.setVisible(false);
			}
		}
	}

	/**
	 * Thread to check on progress at a reasonable pulse rate.
	 */
	static class ProgressChecker extends Thread {
		private final RepositoryVolumeProperties dialog;

		boolean m_StopThread;

		ProgressChecker(RepositoryVolumeProperties propertiesDialog) {
			super();
			dialog = propertiesDialog;
			m_StopThread = false;
		}

		public void run() {

			boolean more = true;

			// Polls every PROGRESS_CHECK_INTERVAL ms until checkProgressForVolume returns false or
			// stopThread() is called. A stop request is seen only after the current sleep ends.
			while (more && m_StopThread == false) {

				try {

					Thread.yield();

					more = dialog.checkProgressForVolume();  // does the work

					if (more) {

						Thread.sleep(PROGRESS_CHECK_INTERVAL);
					}
				}
				catch (InterruptedException e) {
					// try again
				}
			}
		}

		public void stopThread() {

			m_StopThread = true;
		}
	}

	/**
	 * WindowCloseListener
	 *
	 * Listens for window close requests.
	 */
	static class WindowCloseListener extends WindowAdapter {
		private final RepositoryVolumeProperties dialog;

		WindowCloseListener(RepositoryVolumeProperties propertiesDialog) {
			super();
			dialog = propertiesDialog;
		}

		/**
		 * This only signals the checker to stop, so closing never waits for a poll to finish.
		 */
		public void windowClosing(WindowEvent ev) {

			// stop listening to StorageArray events
			dialog.m_Array.removeStorageArrayListener(dialog);

			// Do not add the blocking call 'join' here; try just to stop the thread
			if (dialog.m_ProgressChecker != null && dialog.m_ProgressChecker.isAlive()) {

				dialog.m_ProgressChecker.stopThread();
			}
		}
	}
}
