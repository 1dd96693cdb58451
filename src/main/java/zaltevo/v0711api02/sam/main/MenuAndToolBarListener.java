package zaltevo.v0711api02.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0700api01.sam.MessageBoxWithTraceHook;
import zaltevo.v0700api01.sam.VersionStamp;
import zaltevo.v0711api02.sam.ConfirmationBox;
import zaltevo.v0711api02.sam.FixedLengthDocument;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.util.BackgroundTask;
import zaltevo.v0711api02.sam.util.BackgroundTaskComplete;
import zaltevo.v0711api02.sam.util.CompatibilityChecker;
import zaltevo.v0711api02.symbol.Drive;
import zaltevo.v0711api02.symbol.PremiumFeature;
import zaltevo.v0800api05.sam.configuration.ConfigViewExecutor;
import zaltevo.v0800api05.sam.configuration.GlobalCacheSettingsDialog;
import zaltevo.v0800api05.sam.configuration.GlobalMediaScanSettingsDialog;
import zaltevo.v0800api05.sam.main.ConfirmationBoxListener;
import zaltevo.v0800api05.sam.main.FeatureDisableDialog;
import zaltevo.v0800api05.sam.util.ConfirmationDialog;
import zaltevo.v0800api05.sam.util.IconFrameHelpBroker;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0800api05.sam.volume.AddFreeCapacityDialog;
import zaltevo.v0800api05.sam.util.SelectionEvent;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.TrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0820api07.sam.controllerdownload.AllFirmwareFileFilter;
import zaltevo.v0820api07.sam.controllerdownload.AllNVSRAMFileFilter;
import zaltevo.v0820api07.sam.main.ProfileDialog;
import zaltevo.v0820api07.sam.Profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * Carries out the Array Management Window's menu items and toolbar buttons on
 * the current selection of its views (DESIGN section 5): the configuration
 * view's ConfigViewExecutor, the mappings view, the ConfirmationBoxListener
 * and the dialogs of the first commit.
 */
public class MenuAndToolBarListener implements ActionListener, BackgroundTaskComplete
{
	/** Confirmation boxes the ConfirmationBoxListener carries out */
	public ConfirmationBox m_MbSetControllerClocks;
	public ConfirmationBox m_MbAutomaticConfig;
	public ConfirmationDialog m_MbResetConfig;
	/** The confirmation box of Run Diagnostics, and the controller it is for */
	ConfirmationBox m_MbRunDiagnostics;
	ControllerInfo m_DiagnosedController;

	MainFrame m_MainFrame;
	IconFrameHelpBroker m_HelpBroker;
	ConfirmationBoxListener m_ConfirmationListener = new ConfirmationBoxListener();

	public MenuAndToolBarListener()
	{
	}

	public void setMainFrameAndHelpBroker(MainFrame mainFrame, IconFrameHelpBroker helpBroker)
	{
		m_MainFrame = mainFrame;
		m_HelpBroker = helpBroker;
		m_ConfirmationListener.setMainAndMenuListener(mainFrame, this);
	}

	public void stop()
	{
		m_ConfirmationListener.dispose();
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		MainFrame mf = m_MainFrame;
		SelectionEvent selection = mf.m_CurrentSelection;
		ConfigViewExecutor executor = mf.m_ConfigurationView.getConfigExecutor();
		StorageArrayInfo info = mf.m_StorageArrayFacade.getStorageArrayInfo();

		Trace.println(8, "MenuAndToolBarListener: " + e.getActionCommand());

		// Storage array menu
		if (source == mf.m_MenuItemLocate)
		{
			m_ConfirmationListener.m_CurrentTask = ConfirmationBoxListener.SA_LOCATE;
			final Drive[] drives = info.getDriveInfos();
			new BackgroundTask(m_ConfirmationListener)
			{
				public void performOp() throws Exception
				{
					m_MainFrame.m_StorageArrayFacade.startDriveIdentification(drives);
				}
			}.start();
		}
		else if (source == mf.m_MenuItemStopLocate)
		{
			new BackgroundTask(this)
			{
				public void performOp() throws Exception
				{
					m_MainFrame.m_StorageArrayFacade.stopIdentification();
				}
			}.start();
		}
		else if (source == mf.m_MenuItemProfile)
			new ProfileDialog(mf, mf.m_StorageArrayFacade, m_HelpBroker).setVisible(true);
		else if (source == mf.m_MenuItemSetClock)
		{
			m_MbSetControllerClocks = confirm("MB_SET_CLOCKS_TITLE", "MB_SET_CLOCKS_TEXT");
			m_MbSetControllerClocks.setVisible(true);
		}
		else if (source == mf.m_MenuItemMediaScan || source == mf.m_MenuItemCacheSettings)
		{
			VolumeInfo volume = (selection != null && selection.getVolume() != null) ? selection.getVolume()
				: (info.getVolumeInfos().length > 0 ? info.getVolumeInfos()[0] : null);

			if (volume == null)
				return;

			if (source == mf.m_MenuItemMediaScan)
				new GlobalMediaScanSettingsDialog(mf, mf.m_StorageArrayFacade, volume, m_HelpBroker).setVisible(true);
			else
				new GlobalCacheSettingsDialog(mf, mf.m_StorageArrayFacade, volume, m_HelpBroker).setVisible(true);
		}
		else if (source == mf.m_MenuItemRedistVolumes)
			executor.confirmRedistributeVolumes();
		else if (source == mf.m_MenuItemFeatureDisable)
			new FeatureDisableDialog(mf, mf.m_StorageArrayFacade, m_HelpBroker).setVisible(true);
		else if (source == mf.m_MenuItemExit)
			mf.stop();

		// Configure menu
		else if (source == mf.m_MenuItemAutoConfig)
		{
			m_MbAutomaticConfig = confirm("MB_AUTO_CONFIG_TITLE", "MB_AUTO_CONFIG_TEXT");
			m_MbAutomaticConfig.setVisible(true);
		}
		else if (source == mf.m_MenuItemCreateVol || source == mf.m_ButtonCreateVolume
			|| source == mf.m_FreeCapacityPopupCreateVolume || source == mf.m_UnconfiguredCreateVolume)
			executor.createVolume(selection);
		else if (source == mf.m_MenuItemPartitionMappings || source == mf.m_MenuItemViewMappings
			|| source == mf.m_ButtonPartitions)
			mf.m_ViewTabs.setSelectedComponent(mf.m_MappingView);
		else if (source == mf.m_MenuItemDefaultHostOSType)
			new DefaultHostTypeDialog(mf, mf.m_StorageArrayFacade, info, m_HelpBroker).setVisible(true);
		else if (source == mf.m_MenuItemClearConfig)
		{
			m_MbResetConfig = new ConfirmationDialog(mf, Resource.getString("MB_RESET_CONFIG_TITLE"),
				Resource.getString("MB_RESET_CONFIG_TEXT"), Resource.getString("MB_RESET_CONFIG_PROMPT"),
				SamResource.getGlobalIcon("ICON_WARNING"));
			m_MbResetConfig.setActionListener(m_ConfirmationListener);
			m_MbResetConfig.setVisible(true);
		}

		// Configure > Save Configuration
		else if (source == mf.m_MenuItemSaveConfiguration)
			new SaveConfigurationDialog(mf, info);

		// Volume group menu
		else if (source == mf.m_MenuItemLocateVG)
			executor.vgLocate(selection);
		else if (source == mf.m_MenuItemRaid0 || source == mf.m_MenuItemRaid1
			|| source == mf.m_MenuItemRaid3 || source == mf.m_MenuItemRaid5)
			executor.setRaidLevel(selection, source == mf.m_MenuItemRaid0 ? 0 : source == mf.m_MenuItemRaid1 ? 1
				: source == mf.m_MenuItemRaid3 ? 3 : 5);
		else if (source == mf.m_MenuItemSlotA || source == mf.m_MenuItemSlotB)
			executor.changeVolumeGroupOwnership(source == mf.m_MenuItemSlotA ? 1 : 2, selection);
		else if (source == mf.m_MenuItemDefragment)
			executor.startDefragment(selection);
		else if (source == mf.m_MenuItemOnlineVG)
			executor.placeVolumeGroupOnline(selection);
		else if (source == mf.m_MenuItemOfflineVG)
			executor.placeVolumeGroupOffline(selection);
		else if (source == mf.m_MenuItemInitVG)
			executor.initVolumeGroup(selection);
		else if (source == mf.m_MenuItemReviveVG)
			executor.reviveVolumeGroup(selection);
		else if (source == mf.m_MenuItemRedundancyVG)
			executor.redundancyCheck(selection);
		else if (source == mf.m_MenuItemDeleteVG)
			executor.deleteGroup(selection);

		// Volume menu
		else if (source == mf.m_MenuVolItemSlotA || source == mf.m_MenuVolItemSlotB)
			executor.changeVolumeOwnership(source == mf.m_MenuVolItemSlotA ? 1 : 2, selection);
		else if (source instanceof MainFrame.SegmentSizeMenuItem)
			executor.setSegmentSize(((MainFrame.SegmentSizeMenuItem)source).getSegmentSize(), selection);
		else if (source == mf.m_MenuItemFormatVol)
			executor.formatVolume(selection);
		else if (source == mf.m_MenuItemDeleteVol)
			executor.deleteVolume(selection);
		else if (source == mf.m_MenuItemPropertiesVol)
			executor.showVolumeProperties(selection);

		// Controller menu
		else if (source == mf.m_MenuItemOnlineCtrl)
			executor.setControllerOnline(selection);
		else if (source == mf.m_MenuItemOfflineCtrl)
			executor.setControllerOffline(selection);
		else if (source == mf.m_MenuItemQuiesceCtrl)
			executor.quiesceController(selection);
		else if (source == mf.m_MenuItemUnQuiesceCtrl)
			executor.unQuiesceController(selection);
		else if (source == mf.m_MenuItemActiveCtrl)
			executor.setControllerActive(selection);
		else if (source == mf.m_MenuItemPassiveCtrl)
		{
			final SelectionEvent controller = selection;
			new BackgroundTask(this)
			{
				public void performOp() throws Exception
				{
					m_MainFrame.m_StorageArrayFacade.setControllerMode(controller.getController(), false);
				}
			}.start();
		}
		else if (source == mf.m_MenuItemComponentsCtrl)
			showComponents(info, selection.getController().getPhysicalLocation().getTrayRef());
		else if (source == mf.m_MenuItemComponentsDrive)
			showComponents(info, selection.getDrives()[0].getPhysicalLocation().getTrayRef());

		// Drive menu
		else if (source == mf.m_MenuItemLocateDrive)
			executor.driveLocate(selection);
		else if (source == mf.m_MenuItemSetSpareDrive)
		{
			final DriveInfo[] drives = selection.getDrives();
			new BackgroundTask(this)
			{
				public void performOp() throws Exception
				{
					m_MainFrame.m_StorageArrayFacade.setDriveHotSpare(drives, true);
				}
			}.start();
		}
		else if (source == mf.m_MenuItemUnsetSpareDrive)
			executor.unsetHotSpare(selection);
		else if (source == mf.m_MenuItemFailDrive)
			executor.failDrive(selection);
		else if (source == mf.m_MenuItemReviveDrive)
			executor.reviveDrive(selection);
		else if (source == mf.m_MenuItemReconstructDrive)
			executor.reconstructDrive(selection);
		else if (source == mf.m_MenuItemInitializeDrive)
			executor.initializeDrive(selection);

		// The array's health: event log, performance, Recovery Guru, diagnostics, controller and drive properties
		else if (source == mf.m_MenuItemViewLog || source == mf.m_ButtonEventLog)
			new EventLogDialog(mf, mf.m_StorageArrayFacade, m_HelpBroker).setVisible(true);
		else if (source == mf.m_MenuItemPerfMon || source == mf.m_ButtonPerfMon)
			new PerformanceMonitorDialog(mf, mf.m_StorageArrayFacade, m_HelpBroker).setVisible(true);
		else if (source == mf.m_MenuItemRecoverSA || source == mf.m_ButtonRecover)
			new RecoveryGuruDialog(mf, info, m_HelpBroker).setVisible(true);
		else if (source == mf.m_MenuItemRunDiagCtrl)
		{
			m_DiagnosedController = selection.getController();
			m_MbRunDiagnostics = new ConfirmationBox(mf, Resource.getString("MB_RUN_DIAGNOSTICS_TITLE"),
				MessageFormat.format(Resource.getString("MB_RUN_DIAGNOSTICS_TEXT"),
					new Object[] { m_DiagnosedController.getControllerSlotName() }), 1, 8, 11);
			m_MbRunDiagnostics.setActionListener(this);
			m_MbRunDiagnostics.setVisible(true);
		}
		else if (source == m_MbRunDiagnostics)
			runDiagnostics(m_MbRunDiagnostics, m_DiagnosedController);
		else if (source == mf.m_MenuItemPropertiesCtrl)
			new ControllerProperties(mf, mf.m_StorageArrayFacade, selection.getController(), m_HelpBroker).setVisible(true);
		else if (source == mf.m_MenuItemPropertiesDrive)
			new PropertiesDialog(mf, Resource.getString("DRIVE_PROPERTIES_TITLE"),
				Profile.getDriveProperties(selection.getDrives()[0]), m_HelpBroker, "drive_properties").setVisible(true);

		// Items with dialogs of their own: password, downloads, rename, premium features, tray order, add free capacity
		else if (source == mf.m_MenuChangePassword)
			changePassword();
		else if (source == mf.m_MenuItemDownloadFirmware || source == mf.m_MenuItemDownloadNVSram)
			downloadControllerFirmware(source == mf.m_MenuItemDownloadNVSram, info.getUserAssignedLabel());
		else if (source == mf.m_MenuItemFeatureEnable)
		{
			JFileChooser chooser = new JFileChooser();
			chooser.setDialogTitle(Resource.getString("FEATURE_ENABLE_TITLE"));
			if (chooser.showOpenDialog(mf) != JFileChooser.APPROVE_OPTION)
				return;
			final File keyFile = chooser.getSelectedFile();
			new BackgroundTask(this)
			{
				public void performOp() throws Exception
				{
					m_MainFrame.m_StorageArrayFacade.enableFeature(Files.readAllBytes(keyFile.toPath()));
				}
			}.start();
		}
		else if (source == mf.m_MenuItemFeatureList)
		{
			PremiumFeature[] features = info.getPremiumFeatures();
			StringBuffer list = new StringBuffer();
			for (int i = 0; i < features.length; i++)
				list.append(MessageFormat.format(Resource.getString("FEATURE_LIST_ENTRY"), new Object[] {
					SamUtilities.getCapabilityDisplayString(features[i].getFeatureType()),
					Resource.getString(features[i].getIsEnabled() ? "FEATURE_ENABLED" : "FEATURE_DISABLED") })).append('\n');
			new MessageBox(mf, Resource.getString("FEATURE_LIST_TITLE"), list.toString().trim(), 3, 4, 10).setVisible(true);
		}
		else if (source == mf.m_MenuItemTrayOrder)
			changeTrayOrder(info.getTrayInfos());
		else if (source == mf.m_MenuItemAddFreeCap)
			new AddFreeCapacityDialog(mf, mf.m_StorageArrayFacade, selection.getVolumeGroup(), m_HelpBroker).setVisible(true);
		else if (source == mf.m_MenuItemRenameSA || source == mf.m_MenuItemRenameVol)
		{
			final VolumeInfo volume = (source == mf.m_MenuItemRenameVol) ? selection.getVolume() : null;
			final String name = askName((volume == null) ? "RENAME_ARRAY_TITLE" : "RENAME_VOLUME_TITLE",
				(volume == null) ? info.getUserAssignedLabel() : volume.getUserAssignedLabel());
			if (name != null)
			{
				new BackgroundTask(this)
				{
					public void performOp() throws Exception
					{
						if (volume == null)
							m_MainFrame.m_StorageArrayFacade.setSAUserLabel(name);
						else
							m_MainFrame.m_StorageArrayFacade.setVolumeLabel(volume, name);
					}
				}.start();
			}
		}

		// Help menu
		else if (source == mf.m_MenuItemAbout)
			new MessageBoxWithTraceHook(mf, Resource.getString("MB_ABOUT_TITLE"),
				Resource.getString("MB_ABOUT_TEXT") + VersionStamp.getVersion() + " (" + VersionStamp.getBuildTime() + ")",
				SamResource.getGlobalIcon("ICON_STORAGE_ARRAY_OPTIMAL"), 4, 10).setVisible(true);
	}

	/** Runs the controller's diagnostics while the confirmation box shows its busy window; shows whether it passed. */
	private void runDiagnostics(final ConfirmationBox box, final ControllerInfo controller)
	{
		new BackgroundTask(new BackgroundTaskComplete()
		{
			public void done()
			{
				box.done();
				new MessageBox(m_MainFrame, Resource.getString("MB_RUN_DIAGNOSTICS_TITLE"),
					MessageFormat.format(Resource.getString("MB_DIAGNOSTICS_PASSED"),
						new Object[] { controller.getControllerSlotName() }), 3, 4, 10).setVisible(true);
			}

			public void handleException(Exception e)
			{
				box.handleException(e);
			}
		})
		{
			public void performOp() throws Exception
			{
				m_MainFrame.m_StorageArrayFacade.runControllerDiagnostics(controller);
			}
		}.start();
	}

	private ConfirmationBox confirm(String titleKey, String textKey)
	{
		ConfirmationBox box = new ConfirmationBox(m_MainFrame, Resource.getString(titleKey),
			Resource.getString(textKey), 1, 8, 11);
		box.setActionListener(m_ConfirmationListener);
		return box;
	}

	private void showComponents(StorageArrayInfo info, Object trayRef)
	{
		TrayInfo[] trays = info.getTrayInfos();

		for (int i = 0; i < trays.length; i++)
		{
			if (trays[i].getReference().equals(trayRef))
				new TrayComponentsDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade, trays[i]).setVisible(true);
		}
	}

	/**
	 * Asks for the array's password and a new one, given twice; the array
	 * takes the new one only with its password (else the facade asks for it).
	 */
	private void changePassword()
	{
		JPasswordField[] fields = new JPasswordField[3];
		for (int i = 0; i < fields.length; i++)
			fields[i] = new JPasswordField(new FixedLengthDocument(30), "", 20);
		Object[] message = { Resource.getString("PASSWORD_CURRENT"), fields[0],
			Resource.getString("PASSWORD_NEW"), fields[1], Resource.getString("PASSWORD_CONFIRM"), fields[2] };
		if (JOptionPane.showConfirmDialog(m_MainFrame, message, Resource.getString("PASSWORD_CHANGE_TITLE"),
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		final String current = new String(fields[0].getPassword());
		final String password = new String(fields[1].getPassword());
		if (!password.equals(new String(fields[2].getPassword())))
		{
			new MessageBox(m_MainFrame, Resource.getString("PASSWORD_CHANGE_TITLE"),
				Resource.getString("PASSWORD_MISMATCH"), 18, 4, 10).setVisible(true);
			return;
		}
		new BackgroundTask(this)
		{
			public void performOp() throws Exception
			{
				m_MainFrame.m_StorageArrayFacade.setPassword(current);
				m_MainFrame.m_StorageArrayFacade.setSAPassword(password);
			}
		}.start();
	}

	/**
	 * Lets the user choose a download package holding firmware (or NVSRAM),
	 * refuses one the CompatibilityChecker finds not fitting the array, and
	 * after confirmation gives it to both controllers.
	 */
	private void downloadControllerFirmware(final boolean nvsram, String arrayName)
	{
		final String title = Resource.getString(nvsram ? "DOWNLOAD_NVSRAM_TITLE" : "DOWNLOAD_FIRMWARE_TITLE");
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		chooser.setFileFilter(nvsram ? (FileFilter)new AllNVSRAMFileFilter() : new AllFirmwareFileFilter());
		if (chooser.showOpenDialog(m_MainFrame) != JFileChooser.APPROVE_OPTION)
			return;
		final File file = chooser.getSelectedFile();
		final Object[] args = { file.getName(), arrayName };
		int type = nvsram ? CompatibilityChecker.NVSRAM : CompatibilityChecker.FIRMWARE;
		CompatibilityChecker checker = new CompatibilityChecker(m_MainFrame.m_StorageArrayFacade);
		int result = checker.isCompatible(file, type);
		String refusal = (result != CompatibilityChecker.FW_COMPATIBLE) ? "DOWNLOAD_REFUSED_" + result
			: checker.isNotLegalFirmwareDowngrade(file, type) ? "DOWNLOAD_REFUSED_DOWNGRADE" : null;
		if (refusal != null)
		{
			new MessageBox(m_MainFrame, title, MessageFormat.format(Resource.getString(refusal), args), 18, 4, 10)
				.setVisible(true);
			return;
		}
		MessageBox confirmation = new MessageBox(m_MainFrame, title,
			MessageFormat.format(Resource.getString("DOWNLOAD_CONFIRM"), args), 1, 8, 11, true);
		confirmation.setVisible(true);
		if (confirmation.getResponse() != 14)
			return;
		new BackgroundTask(new BackgroundTaskComplete()
		{
			public void done()
			{
				new MessageBox(m_MainFrame, title, MessageFormat.format(Resource.getString("DOWNLOAD_DONE"), args),
					3, 4, 10).setVisible(true);
			}

			public void handleException(Exception e)
			{
				MenuAndToolBarListener.this.handleException(e);
			}
		})
		{
			public void performOp() throws Exception
			{
				m_MainFrame.m_StorageArrayFacade.downloadControllerFirmware(Files.readAllBytes(file.toPath()), nvsram);
			}
		}.start();
	}

	/**
	 * Lets the user move the trays up and down; the array keeps the order, top to bottom.
	 */
	private void changeTrayOrder(TrayInfo[] trays)
	{
		final Vector order = new Vector(Arrays.asList(trays));
		final DefaultListModel names = new DefaultListModel();
		for (int i = 0; i < trays.length; i++)
			names.addElement(MessageFormat.format(Resource.getString("TRAY_ORDER_ENTRY"),
				new Object[] { Integer.toString(trays[i].getTrayId()) }));
		final JList list = new JList(names);
		final JButton up = new JButton(Resource.getString("TRAY_ORDER_UP"));
		JButton down = new JButton(Resource.getString("TRAY_ORDER_DOWN"));
		ActionListener move = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int from = list.getSelectedIndex();
				int to = from + ((e.getSource() == up) ? -1 : 1);
				if (from < 0 || to < 0 || to >= names.size())
					return;
				names.add(to, names.remove(from));
				order.add(to, order.remove(from));
				list.setSelectedIndex(to);
			}
		};
		up.addActionListener(move);
		down.addActionListener(move);
		Object[] message = { Resource.getString("TRAY_ORDER_PROMPT"), new JScrollPane(list), up, down };
		if (JOptionPane.showConfirmDialog(m_MainFrame, message, Resource.getString("TRAY_ORDER_TITLE"),
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		final TrayInfo[] positions = (TrayInfo[])order.toArray(new TrayInfo[order.size()]);
		new BackgroundTask(this)
		{
			public void performOp() throws Exception
			{
				m_MainFrame.m_StorageArrayFacade.setTrayPositions(positions);
			}
		}.start();
	}

	/**
	 * Asks for a new name, as labels are given: at most 30 characters, not
	 * only spaces; null when the user cancels or gives none.
	 */
	private String askName(String titleKey, String name)
	{
		JTextField field = new JTextField(new FixedLengthDocument(30), name, 20);
		if (JOptionPane.showConfirmDialog(m_MainFrame, new Object[] { Resource.getString("RENAME_PROMPT"), field },
			Resource.getString(titleKey), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return null;
		if (field.getText().trim().length() == 0)
		{
			new MessageBox(m_MainFrame, Resource.getString(titleKey), Resource.getString("RENAME_EMPTY"), 18, 4, 10)
				.setVisible(true);
			return null;
		}
		return field.getText().trim();
	}

	public void done()
	{
	}

	public void handleException(Exception e)
	{
		new MessageBox(m_MainFrame, SamResource.getGlobalString("ERROR"),
			e instanceof ManagementOperationFailedException
				? SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode())
				: e.toString(), 18, 4, 10).setVisible(true);
	}
}
