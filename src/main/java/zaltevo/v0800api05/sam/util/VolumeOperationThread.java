/*
 * Runs one bulk operation on a set of volumes away from the Swing event thread. The operation code
 * given to a constructor selects deletion, moving volumes to their preferred controller, or
 * changing priority, cache or media-scan settings, or creating LUN mappings. run dispatches on
 * that code to one loop. The loop calls the storage array facade for each item and posts progress,
 * per-volume failures and a final completion notice to the progress dialog through
 * SwingUtilities.invokeLater, so the dialog receives them on the event thread in the order posted.
 * cancelOperation sets a flag the loops read; completion is posted only if it is still clear when
 * a loop ends.
 */
package zaltevo.v0800api05.sam.util;

import zaltevo.v0820api07.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.ManagementObjectReference;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0711api02.symbol.AbstractVolRef;
import zaltevo.v0711api02.symbol.VolumeCache;
import zaltevo.v0711api02.symbol.VolumeMediaScanParams;

import java.awt.Window;

import javax.swing.SwingUtilities;

public class VolumeOperationThread extends Thread
{
	/**
	 * Operation codes switched on in run; a code with no case closes the dialog without touching
	 * any volume.
	 */
	public static final int DELETE_VOLUMES = 0;
	public static final int REDISTRIBUTE_VOLUMES = 1;
	public static final int CHANGE_PRIORITY = 4;
	public static final int CHANGE_CACHE = 5;
	public static final int CHANGE_MEDIA_SCAN = 6;
	public static final int ADD_VOLUME_MAPPING = 7;

	private static final int ALL_PERMISSIONS = 0x0F;

	/**
	 * Read by the volume loops before each volume and by every operation before posting
	 * completion.
	 */
	private boolean m_Cancel = false;
	/**
	 * These cache fields are set only by the cache constructor and stay false or 0 for other
	 * operations.
	 */
	private boolean m_ReadCacheEnabled;
	private boolean m_WriteCacheEnabled;
	private boolean m_WriteCacheMirroringEnabled;
	private boolean m_WriteCacheNoBatteryEnabled;
	private int m_Operation;
	private int m_ModificationPriority;
	private int m_Multiplier;
	private ControllerInfo m_NewOwner;
	private StorageArrayFacade m_Facade;
	private VolumeInfo[] m_Volumes;
	private VolumeMediaScanParams m_MediaScanParams;
	private VolumeOperationProgressDialog m_Dialog;
	private VolumeMapping[] m_Mappings;
	private Object m_Client;

	public VolumeOperationThread(int operation, StorageArrayFacade facade, VolumeInfo[] volumes, int modificationPriority,
		VolumeOperationProgressDialog dlg)
	{
		this(operation, facade, volumes, dlg);
		m_ModificationPriority = modificationPriority;
	}

    /**
     * Common constructor. Fields an operation reads but this constructor leaves unset stay null,
     * false or 0, so the code must match the constructor that fills them; CHANGE_MEDIA_SCAN, for
     * example, needs the media-scan constructor.
     */
    public VolumeOperationThread(int operation,
                      StorageArrayFacade facade,
                      VolumeInfo[] volumes,
                      VolumeOperationProgressDialog dlg)
	{
		m_Operation = operation;
		m_Facade = facade;
		m_Volumes = volumes;
		m_Dialog = dlg;
	}

	public VolumeOperationThread(int operation, StorageArrayFacade facade, VolumeInfo[] volumes,
			boolean scanEnabled, boolean parityValidationEnable, VolumeOperationProgressDialog dlg)
	{
		this (operation, facade, volumes, dlg);
		m_MediaScanParams = new VolumeMediaScanParams();
		m_MediaScanParams.setEnable(scanEnabled);
		// Parity validation is kept only together with scanning: (false, true) is stored as scan
		// off, parity off.
		if (scanEnabled) {
			m_MediaScanParams.setParityValidationEnable(parityValidationEnable);
		} else {
			m_MediaScanParams.setParityValidationEnable(false);
		}
	}

	public VolumeOperationThread(int operation, StorageArrayFacade facade, VolumeInfo[] volumes,
			boolean readCacheEnabled, boolean writeCacheEnabled,
			boolean mirrorCacheEnabled, boolean cacheNoBatteryEnabled,
			int multiplier, VolumeOperationProgressDialog dlg)
    {
		this (operation, facade, volumes, dlg);
		m_ReadCacheEnabled = readCacheEnabled;
		m_WriteCacheEnabled = writeCacheEnabled;
		m_WriteCacheMirroringEnabled = mirrorCacheEnabled;
		m_WriteCacheNoBatteryEnabled = cacheNoBatteryEnabled;
		m_Multiplier = multiplier;
    }
	
	/**
	 * Does not chain to the common constructor and leaves m_Volumes null, which
	 * isVolGroupContainsMetadatVol tolerates through its loop guard.
	 */
	public VolumeOperationThread(int operation, StorageArrayFacade facade, VolumeMapping[] mappings,
			Object client, VolumeOperationProgressDialog dlg)
	{
		m_Operation = operation;
		m_Facade = facade;
		m_Mappings = mappings;
		m_Client = client;
		m_Dialog = dlg;
	}

	private void addVolumeMapping()
	{
		String volumeName = null;
	    AbstractVolRef volRef = null;
	    // Each mapping gets its own facade call with its own LUN, all for the same client. A
	    // failure is reported under that mapping's volume name and the loop goes on. This loop
	    // does not test m_Cancel, so cancelling only suppresses the completion notice.
	    for (int i = 0; i < m_Mappings.length; i++) {
	    	volRef = m_Mappings[i].getAbstractVolumeRef();
	    	volumeName = m_Mappings[i].getVolumeName();
	        try
	        {
	            m_Facade.createLUNMapping(volRef, m_Mappings[i].getLUN(), ALL_PERMISSIONS, m_Client);
	        }
	        catch(ManagementOperationFailedException e)
	        {
	        	volumeFailed(volumeName);
	        }
	        incrementCompletedVolumes();
	    }
	    if (!m_Cancel) {
	        operationComplete();
	    }
	}
	
	public void cancelOperation()
	{
		m_Cancel = true;
	}

	private void changeVolumeCacheSettings()
	{
		VolumeCache cache;
		for (int i = 0; !m_Cancel && (i < m_Volumes.length); i ++) {
			cache = m_Volumes[i].getCache();
			// Only volumes differing in at least one of the five values are written, but every
			// volume is counted, so the dialog's count reaches the array length. The full target
			// set is applied to the volume's cache object before it is sent.
			if (cache.getReadCacheEnable() != m_ReadCacheEnabled
					|| cache.getWriteCacheEnable() != m_WriteCacheEnabled
					|| cache.getMirrorEnable() != m_WriteCacheMirroringEnabled
					|| cache.getCwob() != m_WriteCacheNoBatteryEnabled
					|| cache.getReadAheadMultiplier() != m_Multiplier) {
				cache.setReadCacheEnable(m_ReadCacheEnabled);
				cache.setWriteCacheEnable(m_WriteCacheEnabled);
				cache.setMirrorEnable(m_WriteCacheMirroringEnabled);
				cache.setCwob(m_WriteCacheNoBatteryEnabled);
				cache.setReadAheadMultiplier(m_Multiplier);
			    try {
					m_Facade.setVolumeCacheParams(m_Volumes[i], cache);
				} catch (ManagementOperationFailedException e) {
					volumeFailed(m_Volumes[i].getUserAssignedLabel());
				}
			}
			incrementCompletedVolumes();
		}
		if (!m_Cancel) {
			operationComplete();
		}
	}

	private void changeVolumeMediaScanSettings()
	{
		VolumeMediaScanParams mediaScan;
		for (int i = 0; !m_Cancel && (i < m_Volumes.length); i ++) {
			mediaScan = m_Volumes[i].getMediaScan();
			// Compares only the enable and parity-validation flags; every changed volume is sent
			// the same parameter object.
			if (mediaScan.getEnable() != m_MediaScanParams.getEnable()
					|| mediaScan.getParityValidationEnable() != m_MediaScanParams.getParityValidationEnable()) {
			    try {
					m_Facade.setVolumeMediaScanParams(m_Volumes[i], m_MediaScanParams);
				} catch (ManagementOperationFailedException e) {
					volumeFailed(m_Volumes[i].getUserAssignedLabel());
				}
			}
			incrementCompletedVolumes();
		}
		if (!m_Cancel) {
			operationComplete();
		}
	}

	private void changeVolumePriority()
	{
		for (int i = 0; !m_Cancel && (i < m_Volumes.length); i ++) {
			if (m_Volumes[i].getReconPriority() != m_ModificationPriority) {
			    try {
					m_Facade.setVolumeParams(m_Volumes[i], m_ModificationPriority);
				} catch (ManagementOperationFailedException e)
				{
					volumeFailed(m_Volumes[i].getUserAssignedLabel());
				}
			}
			incrementCompletedVolumes();
		}
		if (!m_Cancel) {
			operationComplete();
		}
	}

	private void deleteVolumes()
	{
		for (int i = 0; !m_Cancel && (i < m_Volumes.length); i ++) {
			try
			{
				m_Facade.deleteVolume(m_Volumes[i]);
			}
			catch(ManagementOperationFailedException e)
			{
				volumeFailed(m_Volumes[i].getUserAssignedLabel());
			}
			incrementCompletedVolumes();
		}
		if (!m_Cancel) {
			operationComplete();
		}
	}

	/**
	 * The window the progress dialog locks: the message boxes that report
	 * the operation's result lock it too.
	 */
	public Window getParentWindowToLock()
	{
		return m_Dialog.getOwner();
	}

	/**
	 * Whether a volume group of the volumes operated on also holds a mirror
	 * repository (metadata) volume, which keeps such a group from being
	 * emptied.
	 */
	public boolean isVolGroupContainsMetadatVol()
	{
		// For each operated volume, every array volume is checked for a metadata-type volume in
		// the same group, and the first match ends the search. The group token is wrapped in a
		// ManagementObjectReference so it compares by equals with the array volume's group
		// reference. With m_Volumes null or empty, the result is false.
		VolumeInfo[] all = m_Facade.getStorageArrayInfo().getVolumeInfos();
		for (int i = 0; m_Volumes != null && i < m_Volumes.length; i++) {
			for (int j = 0; j < all.length; j++) {
				if (all[j].getVolumeType() == VolumeInfo.VOLTYP_RVM_METADATA_VOLUME
						&& new ManagementObjectReference(m_Volumes[i].getVolumeGroupRef().getRefToken())
							.equals(all[j].getVolumeGroupRef())) {
					return true;
				}
			}
		}
		return false;
	}

	public void incrementCompletedVolumes()
	{
		// Queued on the event thread behind any failure notices this thread posted earlier.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    m_Dialog.incrementCompletedVolumes();
				}
			    });
	}

	public void operationComplete()
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    m_Dialog.operationComplete();
				}
			    });
	}
    private void redistributeVolumes()
    {
    	StorageArrayInfo arrayInfo = m_Facade.getStorageArrayInfo();
    	ControllerInfo newOwner;
    	for (int i = 0; !m_Cancel && (i < m_Volumes.length); i++) {
            // Only volumes not owned by their preferred controller are moved; the target
            // controller comes from array info read once before the loop.
            if (!m_Volumes[i].getCurrentManagerInfo().equals(m_Volumes[i].getPreferredManagerInfo())) {
            	newOwner = arrayInfo.getControllerInfoFor(m_Volumes[i].getPreferredManager());
                try    {
                    m_Facade.assignVolumeOwnership(m_Volumes[i], newOwner);
                } catch(ManagementOperationFailedException e) {
                	volumeFailed(m_Volumes[i].getUserAssignedLabel());
                }
            }
            incrementCompletedVolumes();
        }
    	if (!m_Cancel) {
			operationComplete();
		}
    }

	public void run() 
	{
    	switch (m_Operation)
    	{
    		case DELETE_VOLUMES:
    			deleteVolumes();
    			break;
    		case REDISTRIBUTE_VOLUMES:
    			redistributeVolumes();
    			break;
    		case CHANGE_PRIORITY:
    			changeVolumePriority();
    			break;
    		case CHANGE_CACHE:
    			changeVolumeCacheSettings();
    			break;
    		case CHANGE_MEDIA_SCAN:
    			changeVolumeMediaScanSettings();
    			break;
    		case ADD_VOLUME_MAPPING:
    			addVolumeMapping();
    			break;
    		default:
    			// No work is done; the dialog is disposed directly from this thread rather than
    			// through invokeLater.
    			m_Dialog.dispose();
    			break;
    	}
	}

	public void volumeFailed(String volumeName)
	{
		// The task carries the name so the failure reaches the dialog on the event thread, in
		// order with the progress notices.
		SwingUtilities.invokeLater(new FailVolumeTask(volumeName, m_Dialog));
	}

	class FailVolumeTask implements Runnable
	{
		String m_VolumeName;
		VolumeOperationProgressDialog m_Dialog;

		public FailVolumeTask(String volumeName, VolumeOperationProgressDialog dlg)
		{
			m_VolumeName = new String(volumeName);
			m_Dialog = dlg;
		}

		public void run() 
		{
		    m_Dialog.volumeOperationFailed(m_VolumeName);
		}
	}

}
