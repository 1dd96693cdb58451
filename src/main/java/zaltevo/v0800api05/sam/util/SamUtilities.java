package zaltevo.v0800api05.sam.util;

import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

/**
 * Helpers the Array Management Window's views and profile share.
 */
public class SamUtilities
{
    /**
     * The arbitrated loop physical address (AL_PA) of each fibre channel loop
     * ID 0..126, as the FC-AL standard assigns them.
     */
    private static final int[] AL_PA = {
        0xEF, 0xE8, 0xE4, 0xE2, 0xE1, 0xE0, 0xDC, 0xDA, 0xD9, 0xD6, 0xD5, 0xD4, 0xD3, 0xD2, 0xD1, 0xCE,
        0xCD, 0xCC, 0xCB, 0xCA, 0xC9, 0xC7, 0xC6, 0xC5, 0xC3, 0xBC, 0xBA, 0xB9, 0xB6, 0xB5, 0xB4, 0xB3,
        0xB2, 0xB1, 0xAE, 0xAD, 0xAC, 0xAB, 0xAA, 0xA9, 0xA7, 0xA6, 0xA5, 0xA3, 0x9F, 0x9E, 0x9D, 0x9B,
        0x98, 0x97, 0x90, 0x8F, 0x88, 0x84, 0x82, 0x81, 0x80, 0x7C, 0x7A, 0x79, 0x76, 0x75, 0x74, 0x73,
        0x72, 0x71, 0x6E, 0x6D, 0x6C, 0x6B, 0x6A, 0x69, 0x67, 0x66, 0x65, 0x63, 0x5C, 0x5A, 0x59, 0x56,
        0x55, 0x54, 0x53, 0x52, 0x51, 0x4E, 0x4D, 0x4C, 0x4B, 0x4A, 0x49, 0x47, 0x46, 0x45, 0x43, 0x3C,
        0x3A, 0x39, 0x36, 0x35, 0x34, 0x33, 0x32, 0x31, 0x2E, 0x2D, 0x2C, 0x2B, 0x2A, 0x29, 0x27, 0x26,
        0x25, 0x23, 0x1F, 0x1E, 0x1D, 0x1B, 0x18, 0x17, 0x10, 0x0F, 0x08, 0x04, 0x02, 0x01, 0x00
    };

    /**
     * The bytes in hex, two digits each; spaced puts a space between bytes.
     */
    /** Percent full of its repository at which a new snapshot warns. */
    public static int getDefaultWarningThresholdPercent()
    {
        return 50;
    }

    /** Capacity of a new snapshot's repository, in percent of its base volume. */
    public static int getDefaultRepositorySizePercent()
    {
        return 20;
    }

    /** The name of the next snapshot of the base volume: its name and the first unused number, "base-1". */
    public static String getDefaultSnapshotName(VolumeInfo base, StorageArrayInfo sai)
    {
        return base.getUserAssignedLabel() + "-" + firstUnusedNumber(base, sai);
    }

    /** The name of the next snapshot's repository volume, "base-R1". */
    public static String getDefaultRepositoryName(VolumeInfo base, StorageArrayInfo sai)
    {
        return base.getUserAssignedLabel() + "-R" + firstUnusedNumber(base, sai);
    }

    /** The lowest n for which neither "base-n" nor "base-Rn" names a volume or snapshot. */
    private static int firstUnusedNumber(VolumeInfo base, StorageArrayInfo sai)
    {
        java.util.Set used = new java.util.HashSet();
        VolumeInfo[] volumes = sai.getVolumeInfos();
        for (int i = 0; i < volumes.length; i++)
            used.add(volumes[i].getUserAssignedLabel());
        SnapshotVolumeInfo[] snapshots = sai.getSnapshotVolumeInfos();
        for (int i = 0; i < snapshots.length; i++)
            used.add(snapshots[i].getUserAssignedLabel());
        int n = 1;
        while (used.contains(base.getUserAssignedLabel() + "-" + n) || used.contains(base.getUserAssignedLabel() + "-R" + n))
            n++;
        return n;
    }

    /** The name of a premium feature's capability (CAPABILITY_<code> of the util bundle). */
    public static String getCapabilityDisplayString(int capability)
    {
        return Resource.getString("CAPABILITY_" + capability);
    }

    /**
     * True: this is the Storage Manager (SYMsm) itself, whose controller
     * firmware may not be downloaded back to an older release (CompatibilityChecker).
     */
    public static boolean isSYMsm()
    {
        return true;
    }

    public static boolean areByteArraysEqual(byte[] first, byte[] second)
    {
        return java.util.Arrays.equals(first, second);
    }

    public static String byteToString(byte[] bytes, boolean spaced)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; bytes != null && i < bytes.length; i++)
        {
            if (spaced && i > 0)
            {
                text.append(' ');
            }
            text.append(Character.forDigit((bytes[i] >> 4) & 0x0F, 16));
            text.append(Character.forDigit(bytes[i] & 0x0F, 16));
        }
        return text.toString();
    }

    /**
     * The arbitrated loop physical address of a loop ID (0..126); 0 for any other ID.
     */
    public static int getAL_PL(int loopId)
    {
        return (loopId >= 0 && loopId < AL_PA.length) ? AL_PA[loopId] : 0;
    }
}
