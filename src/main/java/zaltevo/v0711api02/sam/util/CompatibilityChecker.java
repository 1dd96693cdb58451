/*
 * Decides whether a firmware or NVSRAM package file fits one storage array, using data the
 * constructor reads once from a StorageArrayFacade: firmware version, backward-compatibility list
 * and distinct controller board IDs. isCompatible wraps the file in a DownloadablePackageWrapper
 * and returns one FW_ code; the firmware path tests board types, then versions, then management
 * classes, and reports the first test that fails. isNotLegalFirmwareDowngrade separately flags an
 * older firmware package. Both public methods trace exceptions at level 16 and fall back to their
 * default answer.
 */
package zaltevo.v0711api02.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0800api05.sam.util.DownloadablePackageWrapper;
import zaltevo.v0800api05.sam.util.FileNotDownloadableException;
import zaltevo.v0800api05.sam.util.SamUtilities;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0711api02.symbol.CompatibleFirmware;
import zaltevo.v0711api02.symbol.SAInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

/**
 *  Checks the compatibility of the firmware or nvsram with the Storage Array.
 */


public class CompatibilityChecker {

  public static final int NVSRAM = 0;
  public static final int FIRMWARE = 1;

  public static final int FW_COMPATIBLE = 0;
  public static final int FW_UNKNOWN_INCOMPATIBLE = 1;
  public static final int FW_NOT_DOWNLOADABLE = 2;
  public static final int FW_BOARD_TYPE_INCOMPATIBLE = 3;
  public static final int FW_VERSION_INCOMPATIBLE = 4;
  public static final int FW_NO_MANAGEMENT_CLASS = 5;

  private byte[]                       m_CurrentFirmwareVersion;
  private String                       m_CurrentNVSRAMVersion;
  private String                       m_ManagementClassName;
  /**
   * Entries from the array naming the package firmware versions it accepts; isVersionCompatible
   * consults them only when the package's own list has no match.
   */
  private CompatibleFirmware[]         m_BackwardsCompatibilities;
  private String[]                     m_ControllerBoardTypes;


  public CompatibilityChecker(StorageArrayFacade facade) {
    StorageArrayInfo sainfo = null;
    SAInfo sa = null;
    ControllerInfo[] cInfo = null;
    int count = 0;
    int index = 0;
    String boardID = null;
    Vector boardTypes = new Vector(1,1);

    // The array data is read only here, so a checker built before a firmware or controller change
    // keeps answering from the old values.
    sainfo = facade.getStorageArrayInfo();
    sa = sainfo.getSaInfo();
    cInfo = sainfo.getControllerInfos();
    count = cInfo.length;

    m_CurrentFirmwareVersion = sa.getFwVersion();
    m_CurrentNVSRAMVersion = sa.getNvsramVersion();
    m_ManagementClassName = sa.getManagementClassName();
    m_BackwardsCompatibilities = sainfo.getCompatibility();

    // Vector.contains compares with equals, so two controllers that both report board ID "X" leave
    // one entry.
    for (index = 0; index < count; index++) {
      boardID = cInfo[index].getBoardID();
      if (!boardTypes.contains(boardID)) {
        boardTypes.addElement(boardID);
      }
    }

    m_ControllerBoardTypes= new String[boardTypes.size()];
    boardTypes.copyInto(m_ControllerBoardTypes);

  }

  /**
   * Every controller board type must appear in the package list. A null package list counts as
   * supported, and zero controllers also gives true, while an empty package list gives false for
   * any controller. Example: with controllers {X, Y} and package {X}, X is found but Y is not, so
   * supported stays false and the outer loop stops.
   */
  private boolean boardTypesAreSupported(String[] packageBoardTypes) {
    boolean supported = true;
    int controllerCount = 0;
    int packageCount = 0;
    int controllerIndex = 0;
    int packageIndex = 0;

    if (packageBoardTypes != null) {
      controllerCount = m_ControllerBoardTypes.length;
      packageCount = packageBoardTypes.length;
      for (controllerIndex = 0;
           controllerIndex < controllerCount && supported;
           controllerIndex++) {
        // Reset for each controller, so the outer loop goes on only when the inner loop finds a
        // match.
        supported = false;
        for (packageIndex = 0; packageIndex < packageCount; packageIndex++) {
          if (m_ControllerBoardTypes[controllerIndex].equals(packageBoardTypes[packageIndex])) {
            supported = true;
            break;
          }
        }
      }
    }
    return supported;
  }

  private int checkFirmwareCompatibilities(DownloadablePackageWrapper dlPackage) {
    // Each step sets result to the code for its own test failing before it runs that test, so the
    // value returned names the first failure in the order image, board type, version, management
    // class.
    int result = FW_NOT_DOWNLOADABLE;

    if (dlPackage.containsFirmwareImage()) {
      result = FW_BOARD_TYPE_INCOMPATIBLE;
      if (boardTypesAreSupported(dlPackage.getCompatibleBoardTypes())) {
        result = FW_VERSION_INCOMPATIBLE;
        if (isVersionCompatible(dlPackage)) {
          result = FW_NO_MANAGEMENT_CLASS;
          if (isManagementClassAvailable(dlPackage.getManagementClassNames())) {
            result = FW_COMPATIBLE;
          }
        }
      }
    }
    return result;
  }

  /**
   * NVSRAM packages are judged only on board types, with no version or management-class test, and
   * the FW_ codes are reused.
   */
  private int checkNVSRAMCompatibilities(DownloadablePackageWrapper dlPackage) {
    int result;

    if (dlPackage.containsNVSRAMImage()) {
      if (boardTypesAreSupported(dlPackage.getCompatibleBoardTypes())) {
        result = FW_COMPATIBLE;
      }
      else {
        result = FW_BOARD_TYPE_INCOMPATIBLE;
      }
    }
    else {
      result = FW_NOT_DOWNLOADABLE;
    }

    return result;
  }

  /**
   * Null arrays or arrays of different lengths never match.
   */
  private boolean doVersionsMatch(byte[] version1, byte[] version2) {
    boolean result = true;

    if (version1 != null &&
        version2 != null) {
      if (version1.length == version2.length) {
        // a byte of -1 in either version matches any value
        int length = version1.length;
        // Example: {7, 10, -1, 0} matches {7, 10, 3, 0}, while {7, 10, 3, 0} and {7, 11, 3, 0}
        // differ at the second byte.
        for (int index = 0; index < length; index++) {
          if (version1[index] != version2[index] &&
              version1[index] != (byte)-1 &&
              version2[index] != (byte)-1) {
            result = false;
            break;
          }
        }
      }
      else {
        result = false;
      }
    }
    else {
      result = false;
    }
    return result;
  }

  /**
   *  Runs a compatibility check of the passed in file against the Storage Array
   *
   *  @param  file  File to check
   *  @param  type  Type of file to check.  (NVSRAM or FIRMWARE)
   *
   *  @return FW_COMPATIBLE
   *          FW_NOT_DOWNLOADABLE
   *          FW_BOARD_TYPE_INCOMPATIBLE
   *          FW_VERSION_INCOMPATIBLE
   *          FW_NO_MANAGEMENT_CLASS
   *
   *  @see DownloadablePackageWrapper
   *  @see StorageArrayFacade
   *
   */
  public int isCompatible(File file, int type) {
    DownloadablePackageWrapper dlPackage = null;
    // This default covers a type other than NVSRAM or FIRMWARE and every exception caught below,
    // because result is reassigned only after a check returns.
    int result = FW_NOT_DOWNLOADABLE;

    try {
      dlPackage = new DownloadablePackageWrapper(file);
      if (type == NVSRAM) {
        result = checkNVSRAMCompatibilities(dlPackage);
      }
      else if (type == FIRMWARE) {
        result = checkFirmwareCompatibilities(dlPackage);
      }
    }
    catch(FileNotDownloadableException exception) {
      Trace.println(16, file.getPath() + " is not a Downloadble Package.");
    }
    catch(FileNotFoundException fnfException) {
      Trace.println(16, "FileNotFoundException attempting to wrap " + file.getPath());
      Trace.println(16, "Exception message = " + fnfException.getMessage());
    }
    catch(IOException ioException) {
      Trace.println(16, "IOException attempting to wrap " + file.getName());
      Trace.println(16, "Exception message = " + ioException.getMessage());
    }
    catch(Exception exception) {
      Trace.println(16, "Unknown Exception " + file.getPath());
      Trace.println(16, "Exception message = " + exception.getMessage());
    }
    return result;
  }

  /**
   *  Returns true if the package firmware is older than the current
   *  Storage Array firmware.
   *
   *  @param  dlPackage  Package to check
   *
   *  @see DownloadablePackageWrapper
   *
   */
  private boolean isFirmwareDowngrade(DownloadablePackageWrapper dlPackage) {
    boolean result = false;
    byte[] tempBytes = null;
    byte packagePart = 0;
    byte currentPart = 0;

    if (dlPackage != null) {
      tempBytes = dlPackage.getFirmwareVersionAsBytes();
    }

    // Only 4-byte versions of equal length whose first bytes lie in 0..99 are compared; anything
    // else, null included, is not a downgrade.
    if (tempBytes != null &&
        m_CurrentFirmwareVersion != null) {
      if (tempBytes.length == m_CurrentFirmwareVersion.length) {
        if (tempBytes.length == 4) {
          if (tempBytes[0] >= 0 && tempBytes[0] <= 99) {
            if (m_CurrentFirmwareVersion[0] >= 0 && m_CurrentFirmwareVersion[0] <= 99) {
              // Only the last decimal digit of the first byte is compared, then the second byte,
              // and bytes 2 and 3 are ignored. Example: package {15, 30, ...} against current {6,
              // 40, ...} gives 5 < 6, a downgrade even though 15 > 6; {6, 10, ...} against {6, 20,
              // ...} ties on the digit, and 10 < 20 is a downgrade.
              packagePart = (byte)(tempBytes[0] % 10);
              currentPart = (byte)(m_CurrentFirmwareVersion[0] % 10);
              if (packagePart < currentPart) {
                result = true;
              }
              else if (packagePart == currentPart) {
                if (tempBytes[1] < m_CurrentFirmwareVersion[1]) {
                  result = true;
                }
              }
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Returns true as soon as any one name loads through Class.forName, which also initializes that
   * class, and each name that fails is traced. An empty array gives false; a null array throws at
   * classNames.length, and isCompatible's catch-all turns that into FW_NOT_DOWNLOADABLE.
   */
  private boolean isManagementClassAvailable(String[] classNames) {
    int length = 0;
    boolean result = false;

    length = classNames.length;
    for (int index = 0; index < length; index++) {
      try {
        Class.forName(classNames[index]);
        result = true;
        break;
      }
      catch(ClassNotFoundException exception) {
        Trace.println(16, "ClassNotFoundException for = " + classNames[index]);
      }
    }
    return result;
  }

  /**
   *  Checks whether the passed in file is a firmware downgrade that is not allowed
   *
   *  @param  file  File to check
   *  @param  type  Type of file to check.  (NVSRAM or FIRMWARE)
   *
   *  @return true if the file is a firmware downgrade that is not allowed
   *
   *  @see DownloadablePackageWrapper
   *  @see StorageArrayFacade
   *
   */
  public boolean isNotLegalFirmwareDowngrade(File file, int type) {
    DownloadablePackageWrapper dlPackage = null;
    boolean result = false;

    try {
      // The file is wrapped for every type, but the downgrade test runs only for FIRMWARE when
      // SamUtilities.isSYMsm() is true. Any exception leaves result false.
      dlPackage = new DownloadablePackageWrapper(file);
      if (type == FIRMWARE && SamUtilities.isSYMsm() && isFirmwareDowngrade(dlPackage)) {
        result = true;
      }
      else {
        result = false;
      }
    }
    catch(FileNotDownloadableException exception) {
      Trace.println(16, file.getPath() + " is not a Downloadble Package.");
    }
    catch(FileNotFoundException fnfException) {
      Trace.println(16, "FileNotFoundException attempting to wrap " + file.getPath());
      Trace.println(16, "Exception message = " + fnfException.getMessage());
    }
    catch(IOException ioException) {
      Trace.println(16, "IOException attempting to wrap " + file.getName());
      Trace.println(16, "Exception message = " + ioException.getMessage());
    }
    catch(Exception exception) {
      Trace.println(16, "Unknown Exception " + file.getPath());
      Trace.println(16, "Exception message = " + exception.getMessage());
    }

    return result;
  }

  /**
   * Looks first in the package's list for an entry matching the array's current firmware, and only
   * without one looks in the array's backward list for an entry matching the package version. The
   * chosen entry's getCompatible decides, and no match on either side gives false.
   */
  private boolean isVersionCompatible(DownloadablePackageWrapper dlPackage) {
    boolean result = false;
    CompatibleFirmware[] dlCompatibilities = null;
    byte[] dlVersion;
    CompatibleFirmware current = null;
    CompatibleFirmware tempCompatibility = null;
    int length = 0;
    int index = 0;

    // check package
    dlCompatibilities = dlPackage.getFirmwareCompatibilities();
    if (dlCompatibilities != null && m_CurrentFirmwareVersion != null) {
      for (CompatibleFirmware compatibility : dlCompatibilities) {
        // There is no break, so when several entries match, for example through -1 wildcards, the
        // last one wins.
        if (doVersionsMatch(m_CurrentFirmwareVersion, compatibility.getFwVersion())) {
          current = compatibility;
        }
      }
    }

    // The package side's answer is final when it found an entry, even one marked incompatible.
    if (current == null) {
      dlVersion = dlPackage.getFirmwareVersionAsBytes();
      // check Storage Array
      if (m_BackwardsCompatibilities != null && dlVersion != null) {
        length = m_BackwardsCompatibilities.length;
        for (index = 0; index < length; index++) {
          tempCompatibility = m_BackwardsCompatibilities[index];
          if (doVersionsMatch(dlVersion, tempCompatibility.getFwVersion())) {
            current = tempCompatibility;
          }
        }
      }
    }

    if (current != null) {
      result = current.getCompatible();
    }

    return result;
  }
}
