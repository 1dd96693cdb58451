package zaltevo.v0800api05.sam.volume;

import zaltevo.v0711api02.symbol.RAIDLevel;

/**
 *  An object which manages constants specific to the creation of
 *  volumes from existing volume candidates (or free extent
 *  volume candidates).
 */
public class CreateVolumeConstants
{
    /**
     *  The maximum length of the user-assigned label for volumes
     *  being created.
     */
    public static final int MAX_USER_ASSIGNED_LABEL_LENGTH = 30;


    /**
     *  Represents a list of the supported RAID levels for the
     *  creation of volumes.
     */
    public static final RAIDLevel[] SUPPORTED_RAID_LEVELS = {
            new RAIDLevel( 5 ),
            new RAIDLevel( 3 ),
            new RAIDLevel( 1 ),
            new RAIDLevel( 0 )
    };


    /**
     *  The preferred RAID level for volume creation.
     */
    public static final RAIDLevel PREFERRED_RAID_LEVEL =
        new RAIDLevel( SUPPORTED_RAID_LEVELS[ 0 ] );


    /**
     *  Represents a list of volum usage modes which represent
     *  typical agent-side volume utilizations.
     */
    public static final String[] SUPPORTED_VOLUME_USAGE_DISPLAY_STRINGS =
        {
        Resource.getString( "VOL_USAGE_FILESYSTEM_DISPLAY_STRING" ),
        Resource.getString( "VOL_USAGE_DATABASE_DISPLAY_STRING" ),
        Resource.getString( "VOL_USAGE_MULTIMEDIA_DISPLAY_STRING" )
    };


    /**
     *  Returns the display string for the given RAID level.
     */
    public static String getDisplayStringFor( RAIDLevel raid )
    {
        String displayString = null;

        // raid must not be null. The cases match SUPPORTED_RAID_LEVELS exactly, so a level added
        // there needs a case here too, or it shows the unknown string.
        switch( raid.getValue() )
        {
            case (0):
                displayString = Resource.getString(
                    "RAID_LEVEL_0_DISPLAY_STRING" );
                break;
            case (1):
                displayString = Resource.getString(
                    "RAID_LEVEL_1_DISPLAY_STRING" );
                break;
            case (3):
                displayString = Resource.getString(
                    "RAID_LEVEL_3_DISPLAY_STRING" );
                break;
            case (5):
                displayString = Resource.getString(
                    "RAID_LEVEL_5_DISPLAY_STRING" );
                break;
            // Levels outside the supported list, such as 2 or 6, fall through to the unknown-level
            // display string rather than failing.
            default:
                displayString = Resource.getString(
                    "UNKNOWN_RAID_LEVEL_DISPLAY_STRING" );
                break;
        }

        return displayString;
    }
}
