package zaltevo.v0820api07.sam.jal;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.trace.Trace;
import zaltevo.v0700api01.sam.jal.ConnectThread;
import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0700api01.sam.main.PasswordEnter;
import zaltevo.v0711api02.symbol.AbstractVolRef;
import zaltevo.v0711api02.symbol.CandidateSelectionType;
import zaltevo.v0711api02.symbol.Capability;
import zaltevo.v0711api02.symbol.ClusterRef;
import zaltevo.v0711api02.symbol.Controller;
import zaltevo.v0711api02.symbol.ControllerRef;
import zaltevo.v0711api02.symbol.Drive;
import zaltevo.v0711api02.symbol.DriveRef;
import zaltevo.v0711api02.symbol.DriveRefList;
import zaltevo.v0711api02.symbol.HostPortRef;
import zaltevo.v0711api02.symbol.HostRef;
import zaltevo.v0711api02.symbol.IOInterfaceTypeData;
import zaltevo.v0711api02.symbol.MelEntry;
import zaltevo.v0711api02.symbol.PerformanceStats;
import zaltevo.v0711api02.symbol.RAIDLevel;
import zaltevo.v0711api02.symbol.RepositoryFullPolicy;
import zaltevo.v0711api02.symbol.RepositoryUtilizationList;
import zaltevo.v0711api02.symbol.ReturnCode;
import zaltevo.v0711api02.symbol.SAIdentifier;
import zaltevo.v0711api02.symbol.SYMbolAPIClientV1;
import zaltevo.v0711api02.symbol.SYMbolAPIConstants;
import zaltevo.v0711api02.symbol.SYMbolRef;
import zaltevo.v0711api02.symbol.SnapshotRef;
import zaltevo.v0711api02.symbol.Tray;
import zaltevo.v0711api02.symbol.TrayPositionList;
import zaltevo.v0711api02.symbol.TrayRef;
import zaltevo.v0711api02.symbol.Volume;
import zaltevo.v0711api02.symbol.VolumeCache;
import zaltevo.v0711api02.symbol.VolumeCandidate;
import zaltevo.v0711api02.symbol.VolumeGroup;
import zaltevo.v0711api02.symbol.VolumeMediaScanParams;

/**
 * The storage array as the management application sees it. Holds one
 * connection to a controller of the array and the StorageArrayInfo last read
 * over it; when that controller stops answering, the next read goes to
 * another address of the array's controllers. A change of the array's
 * configuration is made over the same connection, with the array's password
 * (asked for through the PasswordEnter when the array refuses the one held),
 * and is followed by a refresh.
 *
 */
public class StorageArrayFacade {

    /**
     * Milliseconds to wait for a connection to one controller address.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    private Vector m_DiscoveredControllers = new Vector();
    private SAIdentifier m_ArrayId;
    private Vector m_Listeners = new Vector();

    /**
     * Guards the connection: one call at a time goes over it.
     */
    private Object m_PathLock = new Object();
    private SYMbolAPIClientV1 m_ManagementPath = null;
    private InetAddress m_CurrentAddress = null;
    private boolean m_Closed = false;

    private StorageArrayInfo m_StorageArrayInfo;
    private String m_Password = "";
    private PasswordEnter m_PasswordEntry = null;


    /**
     * Constructor. Connects to one of the controllers and reads the array.
     *
     * @throws ManagementOperationFailedException when no controller answers
     */
    public StorageArrayFacade(DiscoveredController[] controllers)
            throws ManagementOperationFailedException {
        addDiscoveredControllers(controllers);
        m_ArrayId = (controllers.length > 0) ? controllers[0].getSAIdentifier() : new SAIdentifier();
        refresh();
    }

    /**
     * Adds more controllers (or addresses) of the same array to try.
     */
    public void addDiscoveredControllers(DiscoveredController[] controllers) {
        for (int i = 0; i < controllers.length; i++) {
            m_DiscoveredControllers.addElement(controllers[i]);
        }
    }

    public void addStorageArrayListener(StorageArrayListener listener) {
        if (!m_Listeners.contains(listener))
            m_Listeners.addElement(listener);
    }

    public void removeStorageArrayListener(StorageArrayListener listener) {
        m_Listeners.removeElement(listener);
    }

    /**
     * Closes the connection; refresh() fails from now on.
     */
    public void close() {
        synchronized (m_PathLock) {
            m_Closed = true;
            closeManagementPath();
        }
    }

    /**
     * Gets the array as the last refresh() read it.
     */
    public synchronized StorageArrayInfo getStorageArrayInfo() {
        return m_StorageArrayInfo;
    }

    /**
     * Reads the array's object graph again, on another controller if the
     * current one does not answer, and tells the listeners (REFRESH) when it
     * changed: the array raises its configuration generation at each change.
     *
     * @throws ManagementOperationFailedException when no controller answers
     */
    public void refresh() throws ManagementOperationFailedException {
        StorageArrayInfo sai = null;
        StorageArrayInfo last;

        synchronized (m_PathLock) {
            if (m_Closed) {
                Trace.println(1, "StorageArrayFacade - refresh after close");
                throw new ManagementOperationFailedException(
                        new JALReturnCode(JALReturnCode.COMMUNICATION_FAILURE));
            }
            if (m_ManagementPath != null)
                sai = readStorageArrayInfo();
            if (sai == null)
                sai = connectAndRead();
        }
        synchronized (this) {
            last = m_StorageArrayInfo;
            m_StorageArrayInfo = sai;
        }
        if (last != null && last.getSaInfo().getConfigGeneration() == sai.getSaInfo().getConfigGeneration())
            return;

        StorageArrayEvent event = new StorageArrayEvent(StorageArrayEvent.REFRESH,
                sai.getSaInfo().getConfigGeneration(), null);
        Vector listeners = (Vector) m_Listeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
            ((StorageArrayListener) listeners.elementAt(i)).notify(event);
        }
    }

    /**
     * Sets what asks the user for the array's password when a change is
     * refused for it; null: a refused change fails at once.
     */
    public synchronized void setPasswordEntry(PasswordEnter passwordEntry) {
        m_PasswordEntry = passwordEntry;
    }

    /**
     * Sets the modification (reconstruction) priority of the volume.
     */
    public void setVolumeParams(final Volume volume, final int reconPriority)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setVolumeParams(volume.getVolumeRef(), reconPriority);
            }
        });
    }

    public void setVolumeCacheParams(final Volume volume, final VolumeCache cache)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setVolumeCacheParams(volume.getVolumeRef(), cache);
            }
        });
    }

    public void setVolumeMediaScanParams(final Volume volume, final VolumeMediaScanParams mediaScan)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setVolumeMediaScanParams(volume.getVolumeRef(), mediaScan);
            }
        });
    }

    /**
     * Makes the controller the owner of the volume.
     */
    public void assignVolumeOwnership(final Volume volume, final ControllerInfo controller)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.assignVolumeOwnership(volume.getVolumeRef(), controller.getControllerRef());
            }
        });
    }

    public void deleteVolume(final Volume volume) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.deleteVolume(volume.getVolumeRef());
            }
        });
    }

    /**
     * Creates a volume of the given capacity on the candidate, owned by the
     * controller. The array does not clear a new volume's data, so
     * writeZeros has no effect; unless mapLater, the array maps the volume.
     */
    public void createVolume(final ControllerInfo owner, final VolumeCandidate candidate,
                             final String label, final long capacity, final int segmentSize,
                             final int readAheadMultiplier, boolean writeZeros, final boolean mapLater)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.createVolume(owner.getControllerRef(), candidate, label, capacity,
                        segmentSize, readAheadMultiplier, mapLater);
            }
        });
    }

    /**
     * The volumes the array could create on its free extents of the RAID
     * level (-1: any level).
     */
    public VolumeCandidateInfo[] getFreeExtentVolumeCandidates(RAIDLevel raidLevel, StorageArrayInfo sai)
            throws ManagementOperationFailedException {
        return getVolumeCandidates(CandidateSelectionType.CANDIDATE_FREE_EXTENT, raidLevel, new DriveRefList(), sai);
    }

    /**
     * The volumes the array could create on new volume groups of its
     * unassigned drives, for each drive count, of the RAID level (-1: every level).
     */
    public VolumeCandidateInfo[] getVolumeCandidatesByDriveCount(RAIDLevel raidLevel, StorageArrayInfo sai)
            throws ManagementOperationFailedException {
        return getVolumeCandidates(CandidateSelectionType.CANDIDATE_DRIVE_COUNT, raidLevel, new DriveRefList(), sai);
    }

    /**
     * The volumes the array could create on a new volume group of exactly
     * these drives, one for each RAID level they allow.
     */
    public VolumeCandidateInfo[] getVolumeCandidatesForDrives(DriveInfo[] drives, StorageArrayInfo sai)
            throws ManagementOperationFailedException {
        DriveRefList list = new DriveRefList();
        DriveRef[] refs = new DriveRef[drives.length];
        for (int i = 0; i < drives.length; i++) {
            refs[i] = drives[i].getDriveRef();
        }
        list.setDriveRef(refs);
        return getVolumeCandidates(CandidateSelectionType.CANDIDATE_MANUAL, new RAIDLevel(-1), list, sai);
    }

    /**
     * The registry of services that couplers publish: none here, as the
     * coupler of this version takes no part in it (it is no ServiceBrokerSupport).
     */
    public ServiceBroker getServiceBroker() {
        return null;
    }

    /**
     * The percent done of the volume's long-running action (such as a change
     * of its segment size); negative when none runs.
     */
    public int getVolumeActionPercentComplete(final Volume volume) throws ManagementOperationFailedException {
        final int[] percent = new int[1];
        read(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                percent[0] = path.getVolumeActionProgress(volume.getVolumeRef());
                return null;
            }
        });
        return percent[0];
    }

    /**
     * The repository settings of a snapshot: how full it may get before the
     * array warns, its extent, what happens when it is full, and the
     * priority of a roll-back.
     */
    public void setSnapshotParams(final SnapshotVolumeInfo snapshot, final int fullWarnThreshold,
                                  final long extentStart, final long extentSize,
                                  final RepositoryFullPolicy policy, final int rollbackPriority)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setSnapshotParams(snapshot.getSnapshotRef(), fullWarnThreshold,
                        extentStart, extentSize, policy, rollbackPriority);
            }
        });
    }

    /**
     * Deletes the volume group with its volumes; its drives become unassigned.
     */
    public void deleteVolumeGroup(final VolumeGroup group) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.deleteVolumeGroup(group.getVolumeGroupRef());
            }
        });
    }

    /**
     * Makes the controller the owner of every volume of the volume group.
     */
    public void setVolumeGroupOwnership(VolumeGroup group, final Controller controller)
            throws ManagementOperationFailedException {
        final VolumeInfo[] volumes = getStorageArrayInfo().getVolumeInfosInVolGroup(group.getVolumeGroupRef());
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                ReturnCode rc = new ReturnCode(ReturnCode.RETCODE_OK);
                for (int i = 0; i < volumes.length && rc.getValue() == ReturnCode.RETCODE_OK; i++)
                    rc = path.assignVolumeOwnership(volumes[i].getVolumeRef(), controller.getControllerRef());
                return rc;
            }
        });
    }

    /**
     * Makes the unassigned drives hot spares (hotSpare), or the hot spares unassigned drives.
     */
    public void setDriveHotSpare(Drive[] drives, final boolean hotSpare) throws ManagementOperationFailedException {
        final DriveRefList list = driveRefList(drives);
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setDriveHotSpare(list, hotSpare);
            }
        });
    }

    /**
     * Places the controller online or offline; the volumes of an offline
     * controller move to the other one.
     */
    public void setControllerAvailability(final Controller controller, final boolean online)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setControllerAvailability(controller.getControllerRef(), online);
            }
        });
    }

    /**
     * Makes the controller active, or passive (its volumes move to the other one).
     */
    public void setControllerMode(final Controller controller, final boolean active)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setControllerMode(controller.getControllerRef(), active);
            }
        });
    }

    public void resetController(final Controller controller) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.resetController(controller.getControllerRef());
            }
        });
    }

    /**
     * Stops the controller's I/O (quiesce), or resumes it.
     */
    public void setControllerQuiesced(final Controller controller, final boolean quiesced)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setControllerQuiesced(controller.getControllerRef(), quiesced);
            }
        });
    }

    public void setSAUserLabel(final String name) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setSAUserLabel(name);
            }
        });
    }

    /**
     * The days a media scan of the array takes.
     */
    public void setSAMediaScanPeriod(final int days) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setSAMediaScanPeriod(days);
            }
        });
    }

    /**
     * The array's cache block size, and the percent of unwritten cache at
     * which flushing starts and where it stops.
     */
    public void setSACacheParams(final int cacheBlockSize, final int flushStart, final int flushStop)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setSACacheParams(cacheBlockSize, flushStart, flushStop);
            }
        });
    }

    /**
     * Sets the controllers' clocks to this station's time.
     */
    public void setControllerTime() throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setControllerTime(System.currentTimeMillis());
            }
        });
    }

    /**
     * Deletes the whole configuration: volume groups, volumes, hot spares, hosts and mappings.
     */
    public void clearSAConfiguration() throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.clearSAConfiguration();
            }
        });
    }

    /**
     * Lets the array configure its unassigned drives.
     */
    public void autoSAConfiguration() throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.autoSAConfiguration();
            }
        });
    }

    /**
     * Makes the drives' lights blink so they can be found; every drive of the
     * array (locate the array) when drives is empty.
     */
    public void startDriveIdentification(Drive[] drives) throws ManagementOperationFailedException {
        final DriveRefList list = driveRefList(drives);
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.startDriveIdentification(list);
            }
        });
    }

    /**
     * Makes the volume group's drives blink.
     */
    public void startVolumeGroupIdentification(VolumeGroup group) throws ManagementOperationFailedException {
        DriveInfo[] all = getStorageArrayInfo().getDriveInfos();
        Vector members = new Vector();
        for (int i = 0; i < all.length; i++) {
            if (java.util.Arrays.equals(all[i].getCurrentVolumeGroupRef().getRefToken(),
                    group.getVolumeGroupRef().getRefToken()))
                members.addElement(all[i]);
        }
        Drive[] drives = new Drive[members.size()];
        members.copyInto(drives);
        startDriveIdentification(drives);
    }

    /**
     * Stops every blinking started to locate the array, a volume group or drives.
     */
    public void stopIdentification() throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.stopIdentification();
            }
        });
    }

    public void setVolumeGroupRAIDLevel(final VolumeGroup group, final RAIDLevel raidLevel)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setVolumeGroupRAIDLevel(group.getVolumeGroupRef(), raidLevel);
            }
        });
    }

    public void setVolumeSegmentSize(final Volume volume, final int segmentSize)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setVolumeSegmentSize(volume.getVolumeRef(), segmentSize);
            }
        });
    }

    /**
     * Gathers the free capacity of the volume group into one free extent.
     */
    public void startVolumeGroupDefrag(final VolumeGroup group) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.startVolumeGroupDefrag(group.getVolumeGroupRef());
            }
        });
    }

    /**
     * Places the volume group (with its volumes) online or offline.
     */
    public void setVolumeGroupAvailability(final VolumeGroup group, final boolean online)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setVolumeGroupAvailability(group.getVolumeGroupRef(), online);
            }
        });
    }

    /**
     * Brings back the failed drives of the volume group and with them its volumes.
     */
    public void reviveVolumeGroup(final VolumeGroup group) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.reviveVolumeGroup(group.getVolumeGroupRef());
            }
        });
    }

    /**
     * Initializes the volume: its data is cleared and it is optimal again.
     */
    public void formatVolume(final Volume volume) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.formatVolume(volume.getVolumeRef());
            }
        });
    }

    public void failDrive(Drive drive) throws ManagementOperationFailedException {
        changeDrive(SYMbolAPIClientV1.PROC_FAIL_DRIVE, drive);
    }

    public void reviveDrive(Drive drive) throws ManagementOperationFailedException {
        changeDrive(SYMbolAPIClientV1.PROC_REVIVE_DRIVE, drive);
    }

    /**
     * Rebuilds the data of the failed drive of a volume group on it.
     */
    public void reconstructDrive(Drive drive) throws ManagementOperationFailedException {
        changeDrive(SYMbolAPIClientV1.PROC_RECONSTRUCT_DRIVE, drive);
    }

    /**
     * Makes the drive an unassigned, optimal drive.
     */
    public void initializeDrive(Drive drive) throws ManagementOperationFailedException {
        changeDrive(SYMbolAPIClientV1.PROC_INITIALIZE_DRIVE, drive);
    }

    private void changeDrive(final int procedure, final Drive drive) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.changeDrive(procedure, drive.getDriveRef());
            }
        });
    }

    /**
     * Turns off the premium feature of the capability.
     */
    public void disableFeature(final Capability capability) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.disableFeature(capability);
            }
        });
    }

    /**
     * Gives the array a premium feature key: the contents of a feature key file.
     */
    public void enableFeature(final byte[] key) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.enableFeature(key);
            }
        });
    }

    /**
     * The order, top to bottom, the array keeps its trays in.
     */
    public void setTrayPositions(TrayInfo[] trays) throws ManagementOperationFailedException {
        TrayRef[] refs = new TrayRef[trays.length];
        for (int i = 0; i < trays.length; i++) {
            refs[i] = trays[i].getTrayRef();
        }
        final TrayPositionList positions = new TrayPositionList();
        positions.setTrayPosition(refs);
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setTrayPositions(positions);
            }
        });
    }

    /**
     * Creates a snapshot of the base volume, with its repository volume of the
     * capacity on the candidate; unless mapLater, the array maps the snapshot.
     */
    public void createSnapshot(final Volume base, final VolumeCandidate candidate, final String snapshotLabel,
                               final String repositoryLabel, final long repositoryCapacity,
                               final int fullWarnThreshold, final long extentStart, final long extentSize,
                               final RepositoryFullPolicy policy, final boolean mapLater)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.createSnapshot(base.getVolumeRef(), candidate, snapshotLabel, repositoryLabel,
                        repositoryCapacity, fullWarnThreshold, extentStart, extentSize, policy, mapLater);
            }
        });
    }

    /**
     * Deletes the snapshot with its repository volume.
     */
    public void deleteSnapshot(SnapshotVolumeInfo snapshot) throws ManagementOperationFailedException {
        changeSnapshot(SYMbolAPIClientV1.PROC_DELETE_SNAPSHOT, snapshot);
    }

    /**
     * Stops the snapshot's copy-on-write; the snapshot keeps its repository.
     */
    public void disableSnapshot(SnapshotVolumeInfo snapshot) throws ManagementOperationFailedException {
        changeSnapshot(SYMbolAPIClientV1.PROC_DISABLE_SNAPSHOT, snapshot);
    }

    /**
     * Takes the snapshot anew, at this moment, emptying its repository.
     */
    public void recreateSnapshot(SnapshotVolumeInfo snapshot) throws ManagementOperationFailedException {
        changeSnapshot(SYMbolAPIClientV1.PROC_RECREATE_SNAPSHOT, snapshot);
    }

    private void changeSnapshot(final int procedure, final SnapshotVolumeInfo snapshot)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.changeSnapshot(procedure, snapshot.getSnapshotRef());
            }
        });
    }

    /**
     * Removes a volume the array misses from its configuration.
     */
    public void deleteGhostVolume(final GhostVolumeInfo ghost) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.deleteGhostVolume(ghost.getVolumeRef());
            }
        });
    }

    /**
     * Checks the redundancy (parity) data of the volume: one of the
     * PARITY_CHK_ codes of SYMbolAPIConstants.
     */
    public int checkVolumeParity(final Volume volume) throws ManagementOperationFailedException {
        final int[] result = new int[1];
        read(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                result[0] = path.checkVolumeParity(volume.getVolumeRef());
                return null;
            }
        });
        return result[0];
    }

    /**
     * Grows the volume by the capacity (bytes) out of its volume group's free
     * capacity, after adding the unassigned drives (none: an empty array) to the group.
     */
    public void startVolumeExpansion(final Volume volume, final long addedCapacity, Drive[] drives)
            throws ManagementOperationFailedException {
        final DriveRefList list = driveRefList(drives);
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.startVolumeExpansion(volume.getVolumeRef(), addedCapacity, list);
            }
        });
    }

    private static DriveRefList driveRefList(Drive[] drives) {
        DriveRef[] refs = new DriveRef[drives.length];
        for (int i = 0; i < drives.length; i++) {
            refs[i] = drives[i].getDriveRef();
        }
        DriveRefList list = new DriveRefList();
        list.setDriveRef(refs);
        return list;
    }

    /**
     * Makes sure there is a connection to a controller (holding m_PathLock).
     *
     * @throws ManagementOperationFailedException when the facade is closed or no controller answers
     */
    private void openManagementPath() throws ManagementOperationFailedException {
        if (m_Closed) {
            throw new ManagementOperationFailedException(
                    new JALReturnCode(JALReturnCode.COMMUNICATION_FAILURE));
        }
        if (m_ManagementPath == null)
            connectAndRead();
    }

    /**
     * Makes one call that only reads, over the connection (made first when there is none).
     */
    private void read(Change call) throws ManagementOperationFailedException {
        synchronized (m_PathLock) {
            openManagementPath();
            try {
                call.make(m_ManagementPath);
                return;
            }
            catch (IOException e) {
                Trace.println(1, "StorageArrayFacade - " + m_CurrentAddress + " does not answer: " + e);
            }
            catch (RPCError e) {
                Trace.println(1, "StorageArrayFacade - call refused: " + e.getMessage());
            }
            closeManagementPath();
            throw new ManagementOperationFailedException(
                    new JALReturnCode(JALReturnCode.COMMUNICATION_FAILURE));
        }
    }

    /**
     * Sets the preferred loop ID of the controller's host interface whose
     * world-wide port name is ioInterface.
     */
    public void setHostInterfaceParams(final ControllerInfo controller, final byte[] ioInterface,
                                       final int preferredId) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setHostInterfaceParams(controller.getControllerRef(), ioInterface, preferredId);
            }
        });
    }

    /**
     * The host-side interfaces of the controller, as the array last reported them.
     */
    public IOInterfaceTypeData[] getControllerHostInterfaces(ControllerInfo controller) {
        ControllerInfo current = getStorageArrayInfo().getControllerInfoFor(controller.getControllerRef());
        return (current == null) ? new IOInterfaceTypeData[0] : current.getHostInterfaces();
    }

    /**
     * How full the repository of each snapshot is.
     */
    public RepositoryUtilizationList getRepositoryUtilization(SnapshotVolumeInfo[] snapshots)
            throws ManagementOperationFailedException {
        final SnapshotRef[] refs = new SnapshotRef[snapshots.length];
        for (int i = 0; i < snapshots.length; i++) {
            refs[i] = snapshots[i].getSnapshotRef();
        }
        final RepositoryUtilizationList[] list = new RepositoryUtilizationList[1];
        read(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                list[0] = path.getRepositoryUtilization(refs);
                return null;
            }
        });
        return list[0];
    }

    private VolumeCandidateInfo[] getVolumeCandidates(final int selectionType, final RAIDLevel raidLevel,
                                                      final DriveRefList drives, StorageArrayInfo sai)
            throws ManagementOperationFailedException {
        final VolumeCandidate[][] candidates = new VolumeCandidate[1][];
        read(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                candidates[0] = path.getVolumeCandidates(new CandidateSelectionType(selectionType), raidLevel, drives);
                return null;
            }
        });
        VolumeCandidateInfo[] infos = new VolumeCandidateInfo[candidates[0].length];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new VolumeCandidateInfo(candidates[0][i], sai);
        }
        return infos;
    }

    /**
     * Maps the volume, snapshot or access volume at the LUN for the host group
     * or host (a TopologyElement), or for the default group when target is null.
     */
    public void createLUNMapping(AbstractVolRef volume, final int lun, final int perms, Object target)
            throws ManagementOperationFailedException {
        final SYMbolRef volumeRef = reference(volume.getRefToken());
        final SYMbolRef targetRef = reference((target == null) ? null
                : ((TopologyElement) target).getReference().getRawRef());
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.createLUNMapping(volumeRef, lun, perms, targetRef);
            }
        });
    }

    public void createCluster(final String label) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.createCluster(label);
            }
        });
    }

    /**
     * Creates a host in the host group, or in none when cluster is null.
     */
    public void createHost(final String label, ClusterInfo cluster) throws ManagementOperationFailedException {
        final ClusterRef clusterRef = new ClusterRef();
        clusterRef.setRefToken((cluster == null) ? new byte[12] : cluster.getReference().getRawRef());
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.createHost(label, clusterRef);
            }
        });
    }

    public void createHostPort(final byte[] portName, final String label, final int hostPortTypeIndex,
                               final HostInfo host) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.createHostPort(portName, label, hostPortTypeIndex, host.getHostRef());
            }
        });
    }

    /**
     * Sets the host type of the port, or the array's default host type when port is null.
     */
    public void setHostPortType(HostPortInfo port, final int hostPortTypeIndex)
            throws ManagementOperationFailedException {
        final HostPortRef portRef = new HostPortRef();
        portRef.setRefToken((port == null) ? new byte[12] : port.getReference().getRawRef());
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setHostPortType(portRef, hostPortTypeIndex);
            }
        });
    }

    /**
     * The password for the changes from now on (a script's "use password").
     */
    public void setPassword(String password) {
        synchronized (m_PathLock) {
            m_Password = password;
            if (m_ManagementPath != null)
                m_ManagementPath.setPassword(password);
        }
    }

    public void setVolumeLabel(final Volume volume, final String name) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setVolumeLabel(volume.getVolumeRef(), name);
            }
        });
    }

    /**
     * Sets the array's password; the changes from now on are made with it.
     */
    public void setSAPassword(final String password) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setSAPassword(password);
            }
        });
        setPassword(password);
    }

    public void clearEventLog() throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.clearEventLog();
            }
        });
    }

    /**
     * Sets the install date of the controller's battery, or of every battery
     * when controller is null, to today.
     */
    public void setBatteryInstallDate(Controller controller) throws ManagementOperationFailedException {
        final ControllerRef ref = new ControllerRef();
        ref.setRefToken((controller == null) ? new byte[12] : controller.getControllerRef().getRefToken());
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setBatteryInstallDate(ref);
            }
        });
    }

    /**
     * A byte of the controller's NVSRAM: region 0 the controller's own, 1
     * the global region, 2 the region of the host type.
     */
    public int getNVSRAMByte(final Controller controller, final int region, final int hostTypeIndex,
                             final int offset) throws ManagementOperationFailedException {
        final int[] value = new int[1];
        read(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                value[0] = path.getNVSRAMByte(controller.getControllerRef(), region, hostTypeIndex, offset);
                return null;
            }
        });
        return value[0];
    }

    /**
     * Sets the bits of the mask of an NVSRAM byte (as getNVSRAMByte) to those of value.
     */
    public void setNVSRAMByte(final Controller controller, final int region, final int hostTypeIndex,
                              final int offset, final byte mask, final byte value)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.setNVSRAMByte(controller.getControllerRef(), region, hostTypeIndex, offset,
                        mask & 0xff, value & 0xff);
            }
        });
    }

    /**
     * Loads the NVSRAM (nvsram) or firmware image into both controllers.
     */
    public void downloadControllerFirmware(byte[] image, boolean nvsram) throws ManagementOperationFailedException {
        download(null, nvsram ? SYMbolAPIClientV1.DOWNLOAD_NVSRAM : SYMbolAPIClientV1.DOWNLOAD_CONTROLLER_FIRMWARE,
                image);
    }

    public void downloadDriveFirmware(Drive drive, byte[] image) throws ManagementOperationFailedException {
        download(drive.getDriveRef().getRefToken(), SYMbolAPIClientV1.DOWNLOAD_DRIVE_FIRMWARE, image);
    }

    /**
     * Loads the firmware image into the ESMs of the tray.
     */
    public void downloadESMFirmware(Tray tray, byte[] image) throws ManagementOperationFailedException {
        download(tray.getTrayRef().getRefToken(), SYMbolAPIClientV1.DOWNLOAD_ESM_FIRMWARE, image);
    }

    private void download(byte[] target, final int type, final byte[] image)
            throws ManagementOperationFailedException {
        final SYMbolRef ref = reference(target);
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.downloadFirmware(ref, type, image);
            }
        });
    }

    /**
     * The controllers' state, as text for the support staff.
     */
    public byte[] getStateCapture() throws ManagementOperationFailedException {
        final byte[][] capture = new byte[1][];
        read(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                capture[0] = path.getStateCapture();
                return null;
            }
        });
        return capture[0];
    }

    /**
     * The read link status counters of each drive channel (see
     * SYMbolAPIClientV1.getReadLinkStatus).
     */
    public int[][] getRLSCounts() throws ManagementOperationFailedException {
        final int[][][] counts = new int[1][][];
        read(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                counts[0] = path.getReadLinkStatus();
                return null;
            }
        });
        return counts[0];
    }

    /**
     * Deletes a host group (with its hosts and their ports), a host (with its
     * ports), a host port or a LUN mapping; the mappings to a deleted host
     * group or host go with it.
     */
    public void deleteMappingObject(ManagementObjectVersion object) throws ManagementOperationFailedException {
        final SYMbolRef ref = reference(object.getReference().getRawRef());
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.deleteMappingObject(ref);
            }
        });
    }

    /**
     * Gives a host group, host or host port another label.
     */
    public void renameMappingObject(ManagementObjectVersion object, final String label)
            throws ManagementOperationFailedException {
        final SYMbolRef ref = reference(object.getReference().getRawRef());
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.renameMappingObject(ref, label);
            }
        });
    }

    /**
     * Moves a host to a host group (to none when container is null), or a host port to a host.
     */
    public void moveMappingObject(ManagementObjectVersion item, ManagementObjectVersion container)
            throws ManagementOperationFailedException {
        final SYMbolRef itemRef = reference(item.getReference().getRawRef());
        final SYMbolRef containerRef = reference((container == null) ? null : container.getReference().getRawRef());
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.moveMappingObject(itemRef, containerRef);
            }
        });
    }

    /**
     * Moves the mapping to the LUN for the host group or host (a TopologyElement),
     * or for the default group when target is null.
     */
    public void changeLUNMapping(LunMappingInfo mapping, final int lun, Object target)
            throws ManagementOperationFailedException {
        final SYMbolRef mappingRef = reference(mapping.getReference().getRawRef());
        final SYMbolRef targetRef = reference((target == null) ? null
                : ((TopologyElement) target).getReference().getRawRef());
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.changeLUNMapping(mappingRef, lun, targetRef);
            }
        });
    }

    /**
     * Gives the host port the world wide name of the adapter that replaced its own.
     */
    public void replaceHostPort(final HostPortInfo port, final byte[] portName)
            throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.replaceHostPort(port.getHostPortRef(), portName);
            }
        });
    }

    /**
     * The world wide names of the host ports the array sees that no host port
     * of its topology names yet.
     */
    public byte[][] getUnlabeledHostPorts() throws ManagementOperationFailedException {
        final byte[][][] names = new byte[1][][];
        read(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                names[0] = path.getUnlabeledHostPorts();
                return null;
            }
        });
        return names[0];
    }

    /**
     * The array's event log, oldest entry first, read MEL_MAX_XFER_COUNT entries at a time.
     */
    public MelEntry[] getEventLog() throws ManagementOperationFailedException {
        final Vector entries = new Vector();
        read(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                MelEntry[] batch;
                long next = 0;
                do {
                    batch = path.getEventLog(next);
                    for (int i = 0; i < batch.length; i++) {
                        entries.addElement(batch[i]);
                        next = batch[i].getSequenceNumber() + 1;
                    }
                } while (batch.length == SYMbolAPIConstants.MEL_MAX_XFER_COUNT);
                return null;
            }
        });
        MelEntry[] result = new MelEntry[entries.size()];
        entries.copyInto(result);
        return result;
    }

    /**
     * The requests each controller has served and each volume was named in, as the array counts them.
     */
    public PerformanceStats[] getPerformanceStats() throws ManagementOperationFailedException {
        final PerformanceStats[][] stats = new PerformanceStats[1][];
        read(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                stats[0] = path.getPerformanceStats();
                return null;
            }
        });
        return stats[0];
    }

    /**
     * Runs the controller's diagnostics; fails with the array's return code
     * (RETCODE_DIAGNOSTICS_FAILED) when the controller does not pass them.
     */
    public void runControllerDiagnostics(final Controller controller) throws ManagementOperationFailedException {
        change(new Change() {
            public ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError {
                return path.runControllerDiagnostics(controller.getControllerRef());
            }
        });
    }

    /**
     * A reference with the token; all zeros (no object) when token is null.
     */
    private static SYMbolRef reference(byte[] token) {
        SYMbolRef ref = new SYMbolRef();
        ref.setRefToken((token == null) ? new byte[12] : token);
        return ref;
    }

    /**
     * One procedure call: a change of the array's configuration (its return
     * code), or a read (null).
     */
    private interface Change {
        ReturnCode make(SYMbolAPIClientV1 path) throws IOException, RPCError;
    }

    /**
     * Makes the change, asking for the password as long as the array refuses
     * the one held and the user gives another, then refreshes.
     *
     * @throws ManagementOperationFailedException with the array's return code,
     *         PASSWORD_INVALID when no accepted password is given, or
     *         COMMUNICATION_FAILURE when the array does not answer
     */
    private void change(Change change) throws ManagementOperationFailedException {
        synchronized (m_PathLock) {
            openManagementPath();
            ReturnCode rc = null;
            while (rc == null) {
                try {
                    rc = change.make(m_ManagementPath);
                }
                catch (RPCError e) {
                    if (!e.getMessage().equals("AUTH_ERROR")) {
                        Trace.println(1, "StorageArrayFacade - change refused: " + e.getMessage());
                        closeManagementPath();
                        throw new ManagementOperationFailedException(
                                new JALReturnCode(JALReturnCode.COMMUNICATION_FAILURE));
                    }
                    String password = askPassword();
                    if (password == null) {
                        throw new ManagementOperationFailedException(
                                new JALReturnCode(JALReturnCode.PASSWORD_INVALID));
                    }
                    m_Password = password;
                    m_ManagementPath.setPassword(password);
                }
                catch (IOException e) {
                    Trace.println(1, "StorageArrayFacade - " + m_CurrentAddress + " does not answer: " + e);
                    closeManagementPath();
                    throw new ManagementOperationFailedException(
                            new JALReturnCode(JALReturnCode.COMMUNICATION_FAILURE));
                }
            }
            if (rc.getValue() != ReturnCode.RETCODE_OK) {
                Trace.println(1, "StorageArrayFacade - change failed: return code " + rc.getValue());
                throw new ManagementOperationFailedException(new JALReturnCode(rc.getValue()));
            }
        }
        refresh();
    }

    /**
     * The password the user gives for the array; null when there is nobody to ask or the user cancels.
     */
    private String askPassword() {
        PasswordEnter passwordEntry;
        synchronized (this) {
            passwordEntry = m_PasswordEntry;
        }
        if (passwordEntry == null)
            return null;
        return passwordEntry.getPassword(getStorageArrayInfo().getUserAssignedLabel());
    }

    /**
     * Reads the array over the current connection; null (and the connection
     * closed) when that fails.
     */
    private StorageArrayInfo readStorageArrayInfo() {
        try {
            return new StorageArrayInfo(m_ManagementPath.getObjectGraph());
        }
        catch (IOException e) {
            Trace.println(1, "StorageArrayFacade - " + m_CurrentAddress + " does not answer: " + e);
        }
        catch (RPCError e) {
            Trace.println(1, "StorageArrayFacade - " + m_CurrentAddress + " refused the call: " + e.getMessage());
        }
        closeManagementPath();
        return null;
    }

    /**
     * Connects to each controller address in turn, the one after the address
     * last used first, until one of them gives the array.
     */
    private StorageArrayInfo connectAndRead() throws ManagementOperationFailedException {
        InetAddress[] addresses = getAddresses();
        int first = 0;
        for (int i = 0; i < addresses.length; i++) {
            if (addresses[i].equals(m_CurrentAddress))
                first = i + 1;
        }
        for (int i = 0; i < addresses.length; i++) {
            InetAddress address = addresses[(first + i) % addresses.length];
            m_ManagementPath = connect(address);
            if (m_ManagementPath == null)
                continue;
            m_CurrentAddress = address;
            try {
                m_ManagementPath.setArrayId(m_ArrayId);
                m_ManagementPath.setPassword(m_Password);
            }
            catch (RPCError e) {
                Trace.println(1, "StorageArrayFacade - setArrayId failed: " + e.getMessage());
                closeManagementPath();
                continue;
            }
            StorageArrayInfo sai = readStorageArrayInfo();
            if (sai != null)
                return sai;
        }
        Trace.println(1, "StorageArrayFacade - no controller of the array answers");
        throw new ManagementOperationFailedException(
                new JALReturnCode(JALReturnCode.COMMUNICATION_FAILURE));
    }

    /**
     * Every address of the discovered controllers, once each, in the order given.
     */
    private InetAddress[] getAddresses() {
        Vector addresses = new Vector();
        for (int i = 0; i < m_DiscoveredControllers.size(); i++) {
            InetAddress[] controllerAddresses =
                    ((DiscoveredController) m_DiscoveredControllers.elementAt(i)).getAddresses();
            for (int j = 0; controllerAddresses != null && j < controllerAddresses.length; j++) {
                if (!addresses.contains(controllerAddresses[j]))
                    addresses.addElement(controllerAddresses[j]);
            }
        }
        InetAddress[] result = new InetAddress[addresses.size()];
        addresses.copyInto(result);
        return result;
    }

    /**
     * Connects to the address with a time-out; null when that fails.
     */
    private SYMbolAPIClientV1 connect(InetAddress address) {
        ConnectThread connectThread = new ConnectThread(address, Thread.currentThread());
        SYMbolAPIClientV1 client = null;
        try {
            connectThread.start();
            client = connectThread.waitForConnection(CONNECT_TIMEOUT);
        }
        catch (IOException e) {
            Trace.println(1, "StorageArrayFacade - no connection to " + address + ": " + e);
        }
        catch (RPCError e) {
            Trace.println(1, "StorageArrayFacade - no connection to " + address + ": " + e.getMessage());
        }
        return client;
    }

    private void closeManagementPath() {
        if (m_ManagementPath == null)
            return;
        try {
            m_ManagementPath.close();
        }
        catch (IOException e) {
            Trace.println(1, "StorageArrayFacade - close: " + e);
        }
        m_ManagementPath = null;
    }
}
