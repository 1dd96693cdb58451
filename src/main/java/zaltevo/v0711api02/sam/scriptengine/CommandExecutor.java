package zaltevo.v0711api02.sam.scriptengine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Vector;

import zaltevo.trace.Trace;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.symbol.CacheFlushModifier;
import zaltevo.v0711api02.symbol.ComponentType;
import zaltevo.v0711api02.symbol.RAIDLevel;
import zaltevo.v0711api02.symbol.TraySlot;
import zaltevo.v0711api02.symbol.UserAssignedLabel;
import zaltevo.v0711api02.symbol.UnicodeTranslator;
import zaltevo.v0711api02.symbol.VolumeCache;
import zaltevo.v0711api02.symbol.VolumeMediaScanParams;
import zaltevo.v0711api02.symbol.VolumeUsageHint;
import zaltevo.v0820api07.sam.Profile;
import zaltevo.v0820api07.sam.jal.ComponentInfo;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.TrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeCandidateInfo;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0820api07.sam.scriptengine.ScriptException;

/**
 * Carries out the statements the ScriptParser reads on the storage array,
 * through its StorageArrayFacade; what a statement shows goes to the Writer.
 * A statement that fails stops the script when the script said
 * "on error stop;", else its message goes to the Writer and the script goes on.
 */
public class CommandExecutor {

  // The attribute types of the parser's Attribute objects.
  private static final int AVAILABILITY = 0;
  private static final int BATTERY = 1;
  private static final int CACHE_BLOCK_SIZE = 3;
  private static final int CACHE_FLUSH_MODIFIER = 4;
  private static final int CACHE_WITHOUT_BATTERY = 5;
  private static final int MODE = 7;
  private static final int PROFILE = 8;
  private static final int HEALTH_STATUS = 9;
  private static final int TIME_OF_DAY = 10;
  private static final int HOTSPARE = 11;
  private static final int OWNER = 12;
  private static final int USER_LABEL = 13;
  private static final int SEGMENT_SIZE = 14;
  private static final int MODIFICATION_PRIORITY = 15;
  private static final int READ_CACHE = 16;
  private static final int REDUNDANCY_CHECK = 17;
  private static final int MEDIA_SCAN = 18;
  private static final int CAPACITY = 20;
  private static final int MEDIA_SCAN_RATE = 21;
  private static final int CACHE_FLUSH_STOP = 22;
  private static final int RESET_CONFIGURATION = 23;
  private static final int CACHE_FLUSH_START = 24;
  private static final int MIRROR = 25;
  private static final int RAID_LEVEL = 26;
  private static final int READ_AHEAD = 27;
  private static final int WRITE_CACHE = 28;
  private static final int USAGE_HINT = 29;
  private static final int PASSWORD = 30;
  private static final int CLEAR_EVENT_LOG = 31;
  private static final int MAPPING = 32;

  /** NVSRAM regions, as the facade names them. */
  private static final int NVSRAM_CONTROLLER = 0;
  private static final int NVSRAM_GLOBAL = 1;
  private static final int NVSRAM_HOST = 2;

  /** The usage hints of the script, by the array's codes 1, 2, 3. */
  private static final String[] USAGE_HINTS = {"multimedia", "database", "filesystem"};

  private StorageArrayFacade m_Facade;
  private Writer m_Writer;
  private ScriptParser m_Parser;
  private boolean m_StopOnError = false;

  public CommandExecutor(StorageArrayFacade facade, Writer writer) {
    m_Facade = facade;
    m_Writer = writer;
  }

  public void setParser(ScriptParser parser) {
    m_Parser = parser;
  }

  public void setStopOnError(boolean stopOnError) {
    m_StopOnError = stopOnError;
  }

  public void showString(String s) {
    println(s);
  }

  public void specifyPassword(String password) throws ScriptException {
    m_Facade.setPassword(password);
  }

  public void deleteVolume(String label) throws ScriptException {
    VolumeInfo volume = findVolume(label);
    try {
      if (volume != null) {
        m_Facade.deleteVolume(volume);
      }
    } catch (ManagementOperationFailedException e) {
      failed(e);
    }
  }

  public void deleteVolumeGroup(int number) throws ScriptException {
    VolumeGroupInfo group = findVolumeGroup(number);
    try {
      if (group != null) {
        m_Facade.deleteVolumeGroup(group);
      }
    } catch (ManagementOperationFailedException e) {
      failed(e);
    }
  }

  public void createVolumeAuto(int driveCount, Vector attributes) throws ScriptException {
    try {
      VolumeCandidateInfo[] candidates = m_Facade.getVolumeCandidatesByDriveCount(
          new RAIDLevel(getInt(attributes, RAID_LEVEL, -1)), m_Facade.getStorageArrayInfo());
      for (int i = 0; i < candidates.length; i++) {
        if (candidates[i].getDriveCount() != driveCount) {
          candidates[i] = null;
        }
      }
      createVolume(candidates, attributes);
    } catch (ManagementOperationFailedException e) {
      failed(e);
    }
  }

  public void createVolumeOnExistingGroup(int number, Vector attributes) throws ScriptException {
    VolumeGroupInfo group = findVolumeGroup(number);
    try {
      if (group == null) {
        return;
      }
      VolumeCandidateInfo[] candidates = m_Facade.getFreeExtentVolumeCandidates(
          new RAIDLevel(-1), m_Facade.getStorageArrayInfo());
      for (int i = 0; i < candidates.length; i++) {
        if (candidates[i].getFreeExtentInfo() == null
            || candidates[i].getFreeExtentInfo().getVolumeGroupInfo().getSequenceNum() != number) {
          candidates[i] = null;
        }
      }
      createVolume(candidates, attributes);
    } catch (ManagementOperationFailedException e) {
      failed(e);
    }
  }

  public void createVolumeManual(Vector traySlots, Vector attributes) throws ScriptException {
    DriveInfo[] drives = findDrives(traySlots);
    try {
      if (drives != null) {
        createVolume(m_Facade.getVolumeCandidatesForDrives(drives, m_Facade.getStorageArrayInfo()), attributes);
      }
    } catch (ManagementOperationFailedException e) {
      failed(e);
    }
  }

  /**
   * Creates the volume on the first candidate (null: left out) of the RAID
   * level the attributes ask for (any when they name none).
   */
  private void createVolume(VolumeCandidateInfo[] candidates, Vector attributes)
      throws ManagementOperationFailedException, ScriptException {
    int raidLevel = getInt(attributes, RAID_LEVEL, -1);
    VolumeCandidateInfo candidate = null;
    for (int i = 0; i < candidates.length && candidate == null; i++) {
      if (candidates[i] != null && (raidLevel == -1 || candidates[i].getRaidLevel().getValue() == raidLevel)) {
        candidate = candidates[i];
      }
    }
    if (candidate == null) {
      failed(Resource.getString("SE_NO_CANDIDATE"));
      return;
    }
    ControllerInfo owner = findController(getString(attributes, OWNER, "a"));
    if (owner == null) {
      return;
    }
    long capacity = candidate.getUsableSize();
    int usageHint = Arrays.asList(USAGE_HINTS).indexOf(getString(attributes, USAGE_HINT, "fileSystem").toLowerCase()) + 1;
    int segmentSize = 0;
    int readAhead = 1;
    VolumeUsageHint[] hints = m_Facade.getStorageArrayInfo().getUsageHints();
    for (int i = 0; i < hints.length; i++) {
      if (hints[i].getUsageHint().getValue() == usageHint) {
        segmentSize = hints[i].getSegmentSize();
        readAhead = hints[i].getReadAhead();
      }
    }
    boolean mapLater = false;
    for (int i = 0; i < attributes.size(); i++) {
      Attribute attribute = (Attribute) attributes.elementAt(i);
      if (attribute.getAttributeType() == CAPACITY) {
        capacity = ((CapacityAttributeValuePair) attribute).getBytes();
      } else if (attribute.getAttributeType() == SEGMENT_SIZE) {
        segmentSize = ((IntegerAttributeValuePair) attribute).getValue() * 1024;
      } else if (attribute.getAttributeType() == MAPPING) {
        mapLater = !((BooleanAttributeValuePair) attribute).getValue();
      }
    }
    m_Facade.createVolume(owner, candidate, getString(attributes, USER_LABEL, ""), capacity,
        segmentSize, readAhead, false, mapLater);
  }

  public void setVolumeCommand(String label, Vector attributes) throws ScriptException {
    VolumeInfo volume = findVolume(label);
    if (volume == null) {
      return;
    }
    VolumeCache cache = new VolumeCache(volume.getCache());
    VolumeMediaScanParams mediaScan = new VolumeMediaScanParams();
    mediaScan.setEnable(volume.getMediaScan().getEnable());
    mediaScan.setParityValidationEnable(volume.getMediaScan().getParityValidationEnable());
    boolean cacheChanged = false;
    boolean mediaScanChanged = false;
    try {
      for (int i = 0; i < attributes.size(); i++) {
        Attribute attribute = (Attribute) attributes.elementAt(i);
        int type = attribute.getAttributeType();
        boolean on = isOn(attribute);
        int value = (attribute instanceof IntegerAttributeValuePair)
            ? ((IntegerAttributeValuePair) attribute).getValue() : 0;
        cacheChanged |= type == CACHE_FLUSH_MODIFIER || type == WRITE_CACHE || type == READ_AHEAD
            || type == READ_CACHE || type == MIRROR || type == CACHE_WITHOUT_BATTERY;
        mediaScanChanged |= type == MEDIA_SCAN || type == REDUNDANCY_CHECK;
        switch (type) {
          case CACHE_FLUSH_MODIFIER:
            cache.setCacheFlushModifier(new CacheFlushModifier(value));
            break;
          case WRITE_CACHE:
            cache.setWriteCacheEnable(on);
            break;
          case READ_AHEAD:
            cache.setReadAheadMultiplier(value);
            break;
          case READ_CACHE:
            cache.setReadCacheEnable(on);
            break;
          case MIRROR:
            cache.setMirrorEnable(on);
            break;
          case CACHE_WITHOUT_BATTERY:
            cache.setCwob(on);
            break;
          case MEDIA_SCAN:
            mediaScan.setEnable(on);
            break;
          case REDUNDANCY_CHECK:
            mediaScan.setParityValidationEnable(on);
            break;
          case MODIFICATION_PRIORITY:
            m_Facade.setVolumeParams(volume, value);
            break;
          case OWNER:
            ControllerInfo owner = findController(((StringAttributeValuePair) attribute).getValue());
            if (owner != null) {
              m_Facade.assignVolumeOwnership(volume, owner);
            }
            break;
          case USER_LABEL:
            m_Facade.setVolumeLabel(volume, ((StringAttributeValuePair) attribute).getValue());
            break;
        }
      }
      if (cacheChanged) {
        m_Facade.setVolumeCacheParams(volume, cache);
      }
      if (mediaScanChanged) {
        m_Facade.setVolumeMediaScanParams(volume, mediaScan);
      }
    } catch (ManagementOperationFailedException e) {
      failed(e);
    }
  }

  public void setVolumeGroup(int number, Vector attributes) throws ScriptException {
    VolumeGroupInfo group = findVolumeGroup(number);
    ControllerInfo owner = (group == null) ? null : findController(getString(attributes, OWNER, null));
    try {
      if (owner != null) {
        m_Facade.setVolumeGroupOwnership(group, owner);
      }
    } catch (ManagementOperationFailedException e) {
      failed(e);
    }
  }

  public void setDrives(Vector traySlots, Vector attributes) throws ScriptException {
    DriveInfo[] drives = findDrives(traySlots);
    try {
      if (drives != null) {
        m_Facade.setDriveHotSpare(drives, isOn((Attribute) attributes.elementAt(0)));
      }
    } catch (ManagementOperationFailedException e) {
      failed(e);
    }
  }

  public void setSArray(Vector attributes) throws ScriptException {
    StorageArrayInfo sai = m_Facade.getStorageArrayInfo();
    int blockSize = sai.getCache().getCacheBlkSize();
    int flushStart = sai.getCache().getDemandFlushThreshold();
    int flushStop = sai.getCache().getDemandFlushAmount();
    boolean cacheChanged = false;
    try {
      for (int i = 0; i < attributes.size(); i++) {
        Attribute attribute = (Attribute) attributes.elementAt(i);
        boolean on = isOn(attribute);
        int value = (attribute instanceof IntegerAttributeValuePair)
            ? ((IntegerAttributeValuePair) attribute).getValue() : 0;
        switch (attribute.getAttributeType()) {
          case CACHE_BLOCK_SIZE:
            blockSize = value * 1024;
            cacheChanged = true;
            break;
          case CACHE_FLUSH_START:
            flushStart = value;
            cacheChanged = true;
            break;
          case CACHE_FLUSH_STOP:
            flushStop = value;
            cacheChanged = true;
            break;
          case MEDIA_SCAN_RATE:
            m_Facade.setSAMediaScanPeriod(value);
            break;
          case RESET_CONFIGURATION:
            if (on) {
              m_Facade.clearSAConfiguration();
            }
            break;
          case TIME_OF_DAY:
            if (on) {
              m_Facade.setControllerTime();
            }
            break;
          case CLEAR_EVENT_LOG:
            if (on) {
              m_Facade.clearEventLog();
            }
            break;
          case BATTERY:
            if (on) {
              m_Facade.setBatteryInstallDate(null);
            }
            break;
          case PASSWORD:
            m_Facade.setSAPassword(((StringAttributeValuePair) attribute).getValue());
            break;
          case USER_LABEL:
            m_Facade.setSAUserLabel(((StringAttributeValuePair) attribute).getValue());
            break;
        }
      }
      if (cacheChanged) {
        m_Facade.setSACacheParams(blockSize, flushStart, flushStop);
      }
    } catch (ManagementOperationFailedException e) {
      failed(e);
    }
  }

  public void setController(String name, Vector attributes) throws ScriptException {
    ControllerInfo controller = findController(name);
    if (controller == null) {
      return;
    }
    try {
      for (int i = 0; i < attributes.size(); i++) {
        Attribute attribute = (Attribute) attributes.elementAt(i);
        if (attribute instanceof NVSRAMAttribute) {
          NVSRAMAttribute nvsram = (NVSRAMAttribute) attribute;
          m_Facade.setNVSRAMByte(controller, region(nvsram), hostTypeIndex(nvsram), nvsram.getOffset(),
              nvsram.getMask(), nvsram.getValue());
        } else if (attribute.getAttributeType() == BATTERY) {
          if (isOn(attribute)) {
            m_Facade.setBatteryInstallDate(controller);
          }
        } else if (attribute.getAttributeType() == AVAILABILITY) {
          m_Facade.setControllerAvailability(controller,
              ((StringAttributeValuePair) attribute).getValue().equalsIgnoreCase("online"));
        } else if (attribute.getAttributeType() == MODE) {
          m_Facade.setControllerMode(controller,
              ((StringAttributeValuePair) attribute).getValue().equalsIgnoreCase("active"));
        }
      }
    } catch (ManagementOperationFailedException e) {
      failed(e);
    }
  }

  public void resetController(String name) throws ScriptException {
    ControllerInfo controller = findController(name);
    try {
      if (controller != null) {
        m_Facade.resetController(controller);
      }
    } catch (ManagementOperationFailedException e) {
      failed(e);
    }
  }

  public void showSArray(Vector attributes) throws ScriptException {
    StorageArrayInfo sai = m_Facade.getStorageArrayInfo();
    for (int i = 0; i < attributes.size(); i++) {
      Attribute attribute = (Attribute) attributes.elementAt(i);
      if (attribute instanceof HostTypeTableAttribute) {
        println(Resource.getString("SE_HOST_TYPE_TABLE"));
        UserAssignedLabel[] types = sai.getHostPortType();
        for (int t = 0; t < types.length; t++) {
          println(MessageFormat.format(Resource.getString("SE_HOST_TYPE"),
              new Object[] {Integer.toString(t), UnicodeTranslator.getString(types[t].getValue())}));
        }
      } else if (attribute.getAttributeType() == PROFILE) {
        println(new Profile(m_Facade).getProfileString());
      } else if (attribute.getAttributeType() == HEALTH_STATUS) {
        println(MessageFormat.format(Resource.getString(sai.getSaInfo().getNeedsAttention()
            ? "SE_HEALTH_NEEDS_ATTENTION" : "SE_HEALTH_OPTIMAL"), new Object[] {sai.getUserAssignedLabel()}));
      } else if (attribute.getAttributeType() == BATTERY) {
        ComponentInfo[] components = sai.getComponentInfos();
        for (int c = 0; c < components.length; c++) {
          if (components[c].getComponentData().getComponentType().getValue() == ComponentType.COMPONENT_BATTERY) {
            ControllerInfo parent = sai.getControllerInfoFor(components[c].getComponentData().getBattery()
                .getBatteryTypeData().getParentController());
            println(MessageFormat.format(Resource.getString("SE_BATTERY_AGE"), new Object[] {
                (parent == null) ? "" : parent.getControllerSlotName(),
                Integer.toString(components[c].getComponentData().getBattery().getBatteryAge())}));
          }
        }
      }
    }
  }

  public void showController(String name, Vector attributes) throws ScriptException {
    ControllerInfo controller = findController(name);
    if (controller == null) {
      return;
    }
    String slot = controller.getControllerSlotName();
    try {
      for (int i = 0; i < attributes.size(); i++) {
        Attribute attribute = (Attribute) attributes.elementAt(i);
        if (attribute instanceof NVSRAMAttribute) {
          NVSRAMAttribute nvsram = (NVSRAMAttribute) attribute;
          int value = m_Facade.getNVSRAMByte(controller, region(nvsram), hostTypeIndex(nvsram), nvsram.getOffset());
          println(MessageFormat.format(Resource.getString("SE_NVSRAM_BYTE_" + region(nvsram)), new Object[] {slot,
              Integer.toHexString(nvsram.getOffset()), Integer.toHexString(value),
              Integer.toString(hostTypeIndex(nvsram))}));
        } else if (attribute.getAttributeType() == MODE) {
          println(MessageFormat.format(Resource.getString("SE_CONTROLLER_MODE"), new Object[] {slot,
              Resource.getString(controller.getActive() ? "SE_MODE_ACTIVE" : "SE_MODE_PASSIVE")}));
        }
      }
    } catch (ManagementOperationFailedException e) {
      failed(e);
    }
  }

  /**
   * Downloads the file to both controllers: NVSRAM (type 0) or firmware (type 1).
   */
  public void downloadControllerFirmware(String fileName, int type) throws ScriptException {
    byte[] image = readFile(fileName);
    try {
      if (image != null) {
        m_Facade.downloadControllerFirmware(image, type == 0);
      }
    } catch (ManagementOperationFailedException e) {
      failed(e);
    }
  }

  public void downloadDriveFirmware(int tray, int slot, String fileName) throws ScriptException {
    DriveInfo drive = findDrive(tray, slot);
    byte[] image = (drive == null) ? null : readFile(fileName);
    try {
      if (image != null) {
        m_Facade.downloadDriveFirmware(drive, image);
      }
    } catch (ManagementOperationFailedException e) {
      failed(e);
    }
  }

  public void downloadESMFirmware(int tray, String fileName) throws ScriptException {
    TrayInfo[] trays = m_Facade.getStorageArrayInfo().getTrayInfos();
    TrayInfo found = null;
    for (int i = 0; i < trays.length; i++) {
      if (trays[i].getTrayId() == tray) {
        found = trays[i];
      }
    }
    if (found == null) {
      failed(MessageFormat.format(Resource.getString("SE_TRAY_NOT_FOUND"), new Object[] {Integer.toString(tray)}));
      return;
    }
    byte[] image = readFile(fileName);
    try {
      if (image != null) {
        m_Facade.downloadESMFirmware(found, image);
      }
    } catch (ManagementOperationFailedException e) {
      failed(e);
    }
  }

  /**
   * Writes the array's state capture to the file.
   */
  public void performStateCapture(String fileName) throws ScriptException {
    try {
      byte[] capture = m_Facade.getStateCapture();
      OutputStream out = new FileOutputStream(fileName);
      try {
        out.write(capture);
      } finally {
        out.close();
      }
    } catch (ManagementOperationFailedException e) {
      failed(e);
    } catch (IOException e) {
      failed(MessageFormat.format(Resource.getString("SE_FILE_ERROR"), new Object[] {fileName, e.getMessage()}));
    }
  }

  /**
   * Writes the read link status counters of the array's drive channels to the
   * file: a heading, then one CSV line a channel.
   */
  public void saveRLSCounts(String fileName) throws ScriptException {
    try {
      int[][] counts = m_Facade.getRLSCounts();
      StringBuffer text = new StringBuffer(Resource.getString("SE_RLS_HEADING"));
      for (int i = 0; i < counts.length; i++) {
        text.append(System.getProperty("line.separator"));
        for (int j = 0; j < counts[i].length; j++) {
          text.append(counts[i][j]).append(',');
        }
      }
      Files.write(new File(fileName).toPath(), text.append(System.getProperty("line.separator")).toString().getBytes());
    } catch (ManagementOperationFailedException e) {
      failed(e);
    } catch (IOException e) {
      failed(MessageFormat.format(Resource.getString("SE_FILE_ERROR"), new Object[] {fileName, e.getMessage()}));
    }
  }

  private static int region(NVSRAMAttribute nvsram) {
    return (nvsram instanceof HostNVSRAMAttribute) ? NVSRAM_HOST
        : (nvsram instanceof GlobalNVSRAMAttribute) ? NVSRAM_GLOBAL : NVSRAM_CONTROLLER;
  }

  private static int hostTypeIndex(NVSRAMAttribute nvsram) {
    return (nvsram instanceof HostNVSRAMAttribute) ? ((HostNVSRAMAttribute) nvsram).getHostTypeIndex() : 0;
  }

  private byte[] readFile(String fileName) throws ScriptException {
    try {
      return Files.readAllBytes(new File(fileName).toPath());
    } catch (IOException e) {
      failed(MessageFormat.format(Resource.getString("SE_FILE_ERROR"), new Object[] {fileName, e.toString()}));
      return null;
    }
  }

  private VolumeInfo findVolume(String label) throws ScriptException {
    VolumeInfo[] volumes = m_Facade.getStorageArrayInfo().getVolumeInfos();
    for (int i = 0; i < volumes.length; i++) {
      if (volumes[i].getUserAssignedLabel().equals(label)) {
        return volumes[i];
      }
    }
    failed(MessageFormat.format(Resource.getString("SE_VOLUME_NOT_FOUND"), new Object[] {label}));
    return null;
  }

  private VolumeGroupInfo findVolumeGroup(int number) throws ScriptException {
    VolumeGroupInfo[] groups = m_Facade.getStorageArrayInfo().getVolumeGroupInfos();
    for (int i = 0; i < groups.length; i++) {
      if (groups[i].getSequenceNum() == number) {
        return groups[i];
      }
    }
    failed(MessageFormat.format(Resource.getString("SE_VOLUME_GROUP_NOT_FOUND"),
        new Object[] {Integer.toString(number)}));
    return null;
  }

  private ControllerInfo findController(String slotName) throws ScriptException {
    ControllerInfo[] controllers = m_Facade.getStorageArrayInfo().getControllerInfos();
    for (int i = 0; slotName != null && i < controllers.length; i++) {
      if (controllers[i].getControllerSlotName().equalsIgnoreCase(slotName)) {
        return controllers[i];
      }
    }
    if (slotName != null) {
      failed(MessageFormat.format(Resource.getString("SE_CONTROLLER_NOT_FOUND"), new Object[] {slotName}));
    }
    return null;
  }

  /**
   * The drives at the trays and slots; null when one of them is missing.
   */
  private DriveInfo[] findDrives(Vector traySlots) throws ScriptException {
    DriveInfo[] drives = new DriveInfo[traySlots.size()];
    for (int i = 0; i < drives.length; i++) {
      TraySlot traySlot = (TraySlot) traySlots.elementAt(i);
      drives[i] = findDrive(traySlot.getTray(), traySlot.getSlot());
      if (drives[i] == null) {
        return null;
      }
    }
    return drives;
  }

  private DriveInfo findDrive(int tray, int slot) throws ScriptException {
    DriveInfo[] drives = m_Facade.getStorageArrayInfo().getDriveInfos();
    for (int i = 0; i < drives.length; i++) {
      if (drives[i].getLocationInfo().getTrayInfo().getTrayId() == tray
          && drives[i].getLocationInfo().getSlot() == slot) {
        return drives[i];
      }
    }
    failed(MessageFormat.format(Resource.getString("SE_DRIVE_NOT_FOUND"),
        new Object[] {Integer.toString(tray), Integer.toString(slot)}));
    return null;
  }

  private static boolean isOn(Attribute attribute) {
    return (attribute instanceof BooleanAttributeValuePair) && ((BooleanAttributeValuePair) attribute).getValue();
  }

  private static int getInt(Vector attributes, int type, int none) {
    for (int i = 0; i < attributes.size(); i++) {
      Attribute attribute = (Attribute) attributes.elementAt(i);
      if (attribute.getAttributeType() == type) {
        return ((IntegerAttributeValuePair) attribute).getValue();
      }
    }
    return none;
  }

  private static String getString(Vector attributes, int type, String none) {
    for (int i = 0; i < attributes.size(); i++) {
      Attribute attribute = (Attribute) attributes.elementAt(i);
      if (attribute.getAttributeType() == type) {
        return ((StringAttributeValuePair) attribute).getValue();
      }
    }
    return none;
  }

  private void failed(ManagementOperationFailedException e) throws ScriptException {
    failed(SamResource.getErrorString(e.getJALReturnCode()));
  }

  /**
   * The statement failed: stops the script (ScriptException) after
   * "on error stop;", else writes the message and goes on; either way the
   * message names the statement's line.
   */
  private void failed(String message) throws ScriptException {
    int line = m_Parser.getLine();
    String text = MessageFormat.format(Resource.getString("SE_ERROR_LINE"), new Object[] {Integer.toString(line), message});
    Trace.println(23, "CommandExecutor - " + text);
    if (m_StopOnError) {
      ScriptException e = new ScriptException(text);
      e.setLine(line);
      e.setStopOnError(true);
      throw e;
    }
    println(text);
  }

  private void println(String text) {
    try {
      m_Writer.write(text);
      m_Writer.write(System.getProperty("line.separator"));
      m_Writer.flush();
    } catch (IOException e) {
      Trace.println(23, "CommandExecutor - cannot write: " + e);
    }
  }
}
