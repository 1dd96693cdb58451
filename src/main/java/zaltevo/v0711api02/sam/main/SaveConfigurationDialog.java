package zaltevo.v0711api02.sam.main;

import zaltevo.dmv.util.DmvUtilities;
import zaltevo.dmv.util.ExtensionFileFilter;
import zaltevo.trace.Trace;
import zaltevo.v0711api02.sam.MessageBox;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.symbol.VolumeCache;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.LunMappingInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;

import javax.swing.JFileChooser;

/**
 * Configure > Save Configuration: writes the storage array's configuration
 * to the file the user chooses, as a script in the language of the
 * ScriptParser: each volume group with its RAID level and drives, each of
 * its volumes with name, capacity, segment size, owner, cache, media scan
 * and modification priority settings, and whether the volume is mapped in
 * the default group.  The EMW's Load Configuration runs it on an array
 * without volume groups to recreate them there (the script numbers the
 * volume groups 1, 2, ... in its own order, as that array will).
 */
@SuppressWarnings("serial")
class SaveConfigurationDialog extends JFileChooser
{
    /** The script values of the cache flush modifier codes 0 to 15 */
    private static final String[] CACHE_FLUSH_MODIFIERS = { "immediate", "0.25", "0.5", "0.75", "1", "1.5", "2",
        "5", "10", "20", "60", "120", "300", "1200", "3600", "infinite" };

    /** The script values of the modification priorities 0 (highest) to 4 (lowest) */
    private static final String[] PRIORITIES = { "highest", "high", "medium", "low", "lowest" };

    /**
     * Asks for the file and saves the configuration of the array to it.
     *
     * @param mainFrame the array's window, parent of the file chooser
     * @param info      the array's configuration
     */
    SaveConfigurationDialog(MainFrame mainFrame, StorageArrayInfo info)
    {
        setDialogTitle(Resource.getString("SAVE_CONFIG_TITLE"));
        setFileFilter(new ExtensionFileFilter("scr", Resource.getString("SAVE_CONFIG_FILE_FILTER")));
        if (showSaveDialog(mainFrame) != APPROVE_OPTION)
            return;

        // a script file, as Load Configuration lists them
        File file = new File(DmvUtilities.addExtensionIfNeeded(getSelectedFile().getPath(), "scr"));
        Trace.println(8, "SaveConfigurationDialog: saving the configuration to " + file);
        try
        {
            Writer out = new FileWriter(file);
            try
            {
                out.write(getConfigurationScript(info));
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            new MessageBox(mainFrame,
                           SamResource.getGlobalString("ERROR"),
                           MessageFormat.format(Resource.getString("SAVE_CONFIG_ERROR"),
                                                new Object[] { file.getPath(), e.getMessage() }),
                           18, 4, 10).setVisible(true);
        }
    }

    /** The script that recreates the volume groups, volumes and default group mappings of the array. */
    static String getConfigurationScript(StorageArrayInfo info)
    {
        StringBuffer script = new StringBuffer("on error stop;\n");
        VolumeGroupInfo[] groups = info.getVolumeGroupInfos();
        int number = 0;

        for (int g = 0; g < groups.length; g++)
        {
            VolumeInfo[] volumes = info.getVolumeInfosInVolGroup(groups[g].getVolumeGroupRef());
            boolean created = false;

            for (int v = 0; v < volumes.length; v++)
            {
                if (volumes[v].isRepository())
                    continue;

                script.append("create logicalDrive ");
                if (created)
                    script.append("array [").append(number).append("]");
                else
                {
                    DriveInfo[] drives = info.getDriveInfosInVolGroup(groups[g].getVolumeGroupRef());
                    script.append("drives [");
                    for (int d = 0; d < drives.length; d++)
                        script.append(d == 0 ? "" : " ").append(drives[d].getLocationInfo().getTrayInfo().getTrayId())
                            .append(",").append(drives[d].getLocationInfo().getSlot());
                    script.append("] RAIDLevel=").append(groups[g].getRaidLevel().getValue());
                    created = true;
                    number++;
                }

                String label = "\"" + volumes[v].getUserAssignedLabel() + "\"";
                VolumeCache cache = volumes[v].getCache();
                script.append(" userLabel=").append(label)
                    .append(" capacity=").append(volumes[v].getCapacity()).append(" bytes")
                    .append(" segmentSize=").append(volumes[v].getSegmentSize() / 1024)
                    .append(" owner=").append(volumes[v].getPreferredManagerInfo().getControllerSlotName().toLowerCase())
                    .append(" mapping=").append(LunMappingInfo.hasDefaultGroupVolumeMapping(info, volumes[v].getVolumeRef())
                        ? "default" : "none").append(";\n");
                script.append("set logicalDrive [").append(label).append("]")
                    .append(" readCacheEnabled=").append(cache.getReadCacheEnable())
                    .append(" writeCacheEnabled=").append(cache.getWriteCacheEnable())
                    .append(" mirrorEnabled=").append(cache.getMirrorEnable())
                    .append(" cacheWithoutBatteryEnabled=").append(cache.getCwob())
                    .append(" readAheadMultiplier=").append(cache.getReadAheadMultiplier())
                    .append(" cacheFlushModifier=").append(CACHE_FLUSH_MODIFIERS[cache.getCacheFlushModifier().getValue()])
                    .append(" mediaScanEnabled=").append(volumes[v].getMediaScan().getEnable())
                    .append(" redundancyCheckEnabled=").append(volumes[v].getMediaScan().getParityValidationEnable())
                    .append(" modificationPriority=").append(PRIORITIES[volumes[v].getReconPriority()]).append(";\n");
            }
        }
        return script.toString();
    }
}
