/*
 * Token kind numbers for the script grammar, each paired by index with the display text in
 * tokenImage. A kind value k taken from a token selects tokenImage[k], so messages can show what
 * was expected or found; for instance SET is 14 and tokenImage[14] is the quoted word set. The
 * numbering has gaps: kinds 1 to 5 appear only in tokenImage, as the space, tab, carriage return,
 * line feed and form feed characters, and have no named constant here.
 */
package zaltevo.v0820api07.sam.scriptengine;

public interface ScriptParserConstants {

  /**
   * EOF is kind 0, and tokenImage[0] shows it as the bracketed name <EOF> rather than as quoted
   * text.
   */
  int EOF = 0;
  /**
   * Kinds 6 to 8 cover the three comment forms; their images are bracketed names because they
   * match patterns, not one fixed word.
   */
  int SINGLE_LINE_COMMENT = 6;
  int FORMAL_COMMENT = 7;
  int MULTI_LINE_COMMENT = 8;
  /**
   * BOOLEAN, like every kind whose image is a bracketed name, stands for a pattern, while kinds
   * with quoted images match exactly that word.
   */
  int BOOLEAN = 9;
  /**
   * From here to 138 the constant names often differ from the script words they match, so check
   * tokenImage before assuming a spelling.
   */
  int DELETE = 10;
  int DOWNLOAD = 11;
  int UPLOAD = 12;
  int CREATE = 13;
  int SET = 14;
  int RESET = 15;
  int SHOW = 16;
  int ERROR = 17;
  int ON = 18;
  int USE = 19;
  int START = 20;
  int CONTROLLER = 21;
  int DRIVE = 22;
  int DRIVES = 23;
  int DRIVE_COUNT = 24;
  /**
   * STORAGE_ARRAY (25) matches the word storagesubsystem, and VOLUME (30) and VOLUME_GROUP (31)
   * below match logicaldrive and array.
   */
  int STORAGE_ARRAY = 25;
  int HOST = 26;
  int HOST_GROUP = 27;
  int TRAY = 28;
  int HOST_PORT = 29;
  int VOLUME = 30;
  int VOLUME_GROUP = 31;
  /**
   * CONT_A and CONT_B match the single letters a and b.
   */
  int CONT_A = 32;
  int CONT_B = 33;
  int FILE = 34;
  int CONTINUE = 35;
  int STOP = 36;
  int MAPPING = 37;
  int HOST_TOPOLOGY = 38;
  int MODE = 39;
  int STATUS = 40;
  int AVAILABILITY = 41;
  int PROFILE = 42;
  int USER_LABEL = 43;
  int HEALTH_STATUS = 44;
  int NVSRAM_BYTE = 45;
  int NVSRAM_FILE = 46;
  int FIRMWARE_FILE = 47;
  int FIRMWARE = 48;
  int STATEDUMP = 49;
  int NVSRAM = 50;
  int TIME_OF_DAY = 51;
  int AVAILABILITY_OPTIONS = 52;
  int BATTERY_INSTALL_DATE = 53;
  int BATTERY_AGE = 54;
  int BOARD_ID = 55;
  int CACHE_BLOCK_SIZE = 56;
  int CACHE_FLUSH_MODIFIER = 57;
  int CACHE_MEMORY_SIZE = 58;
  int CACHE_WO_BATTERY_ENABLED = 59;
  int CAPACITY = 60;
  int CAPACITY_SPEC = 61;
  int CLEAR_EVENT_LOG = 62;
  int VOLUME_DISTRIBUTION = 63;
  /**
   * DEMAND_FLUSH_AMOUNT (64) and DEMAND_FLUSH_THRESHOLD (65) match cacheFlushStop and
   * cacheFlushStart respectively.
   */
  int DEMAND_FLUSH_AMOUNT = 64;
  int DEMAND_FLUSH_THRESHOLD = 65;
  int DISABLED = 66;
  int ENTERPRISE_CACHE_DUMP_ENABLED = 67;
  int HIGH = 68;
  int HIGHEST = 69;
  int HOTSPARE = 70;
  int IMMEDIATE = 71;
  int INFINITE = 72;
  int NONE = 73;
  /**
   * MAPPING_DEFAULT (74) is the token for the word default; it is unrelated to the DEFAULT
   * constant further down, whose value is 0.
   */
  int MAPPING_DEFAULT = 74;
  int MEDIA_SCAN_ENABLED = 75;
  int MEDIA_SCAN_RATE = 76;
  int MEDIUM = 77;
  int MIRROR_ENABLED = 78;
  /**
   * MODE_FMT (79) matches the word active.
   */
  int MODE_FMT = 79;
  int OWNER = 80;
  int REDUNDANCY_CHECK_ENABLED = 81;
  int PASSWORD = 82;
  int READ_CACHE_ENABLED = 83;
  int READ_AHEAD_MULTIPLIER = 84;
  int SEGMENT_SIZE = 85;
  int MODIFICATION_PRIORITY = 86;
  int RESET_CONFIG = 87;
  int RAID_LEVEL = 88;
  int LOW = 89;
  int LOWEST = 90;
  int USAGE_HINT = 91;
  int USAGE_HINT_SPEC = 92;
  int WRITE_CACHE_ENABLED = 93;
  int GLOBAL_NVSRAM_BYTE = 94;
  int HOST_NVSRAM_BYTE = 95;
  int HOST_TYPE_TABLE = 96;
  int SNAPSHOT_VOLUME = 97;
  int BASE_VOLUME = 98;
  int REPOSITORY_DRIVES = 99;
  int REPOSITORY_DRIVE_COUNT = 100;
  int REPOSITORY_PERCENT_OF_BASE = 101;
  int REPOSITORY_VOLUME_GROUP = 102;
  int REPOSITORY_RAID_LEVEL = 103;
  int REPOSITORY_FULL_POLICY = 104;
  int REPOSITORY_FULL_VALUES = 105;
  int REPOSITORY_USER_LABEL = 106;
  int WARNING_THRESHOLD_PERCENT = 107;
  int MAP_LATER = 108;
  int AUTOMATIC = 109;
  int VOLUMES = 110;
  int DRIVE_SET = 111;
  int DISABLE_SNAPSHOT = 112;
  int RECREATE_SNAPSHOT = 113;
  int INCREASE_VOL_CAPACITY = 114;
  int INCREMENTAL_CAPACITY = 115;
  int RLS_BASELINE = 116;
  int CURRENT_TIME = 117;
  int CONTENT = 118;
  int RLS_COUNTS = 119;
  int FEATURE_KEY = 120;
  int HOST_TYPE = 121;
  int HOST_IDENTIFIER = 122;
  int LUN = 123;
  int DEFAULT_HOST_TYPE = 124;
  int PERFORMANCE_STATS = 125;
  int PERFORMANCE_MONITOR = 126;
  int OPERATIONAL_STATE = 127;
  int DRIVE_STATE = 128;
  int CONFIGURATION = 129;
  int ROLE = 130;
  int ROLE_CHOICES = 131;
  int FORCE = 132;
  int SAMPLE_INTERVAL = 133;
  int SAMPLE_ITERATIONS = 134;
  int CRITICAL_EVENTS = 135;
  int ALL_EVENTS = 136;
  int PREFERRED_VOLUME_OWNERS = 137;
  int ENFORCESOFTLIMIT = 138;
  /**
   * Kinds 139 to 148 are pattern kinds for literals, identifiers and their building blocks, all
   * shown in brackets in tokenImage.
   */
  int INTEGER_LITERAL = 139;
  int DECIMAL_LITERAL = 140;
  int HEX_LITERAL = 141;
  int FLOATING_POINT_LITERAL = 142;
  int EXPONENT = 143;
  int CHARACTER_LITERAL = 144;
  int STRING_LITERAL = 145;
  int IDENTIFIER = 146;
  int LETTER = 147;
  int DIGIT = 148;
  /**
   * Kinds 149 to 160 are single punctuation characters, each image being that character in quotes.
   */
  int LPAREN = 149;
  int RPAREN = 150;
  int LBRACE = 151;
  int RBRACE = 152;
  int LBRACKET = 153;
  int RBRACKET = 154;
  int SEMICOLON = 155;
  int COLON = 156;
  int COMMA = 157;
  int DOT = 158;
  int DASH = 159;
  int EQUALS = 160;

  /**
   * DEFAULT equals EOF's value 0 but sits apart from the token kinds; since tokenImage[0] shows
   * <EOF>, a token kind of 0 still reads as end of input.
   */
  int DEFAULT = 0;

  /**
   * Indexed by kind, so entries must stay in kind order with no holes; inserting or removing one
   * shifts the message for every later kind. The last entry, quoted 0 at index 161, has no named
   * constant above.
   */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\r\"",
    "\"\\n\"",
    "\"\\f\"",
    "<SINGLE_LINE_COMMENT>",
    "<FORMAL_COMMENT>",
    "<MULTI_LINE_COMMENT>",
    "<BOOLEAN>",
    "\"delete\"",
    "\"download\"",
    "\"upload\"",
    "\"create\"",
    "\"set\"",
    "\"reset\"",
    "\"show\"",
    "\"error\"",
    "\"on\"",
    "\"use\"",
    "\"start\"",
    "\"controller\"",
    "\"drive\"",
    "\"drives\"",
    "\"driveCount\"",
    "\"storagesubsystem\"",
    "\"host\"",
    "\"hostGroup\"",
    "\"tray\"",
    "\"hostPort\"",
    "\"logicaldrive\"",
    "\"array\"",
    "\"a\"",
    "\"b\"",
    "\"file\"",
    "\"continue\"",
    "\"stop\"",
    "\"mapping\"",
    "\"hostTopology\"",
    "\"mode\"",
    "\"status\"",
    "\"availability\"",
    "\"profile\"",
    "\"userLabel\"",
    "\"healthStatus\"",
    "\"NVSRAMByte\"",
    "\"NVSRAMFile\"",
    "\"firmwareFile\"",
    "\"firmware\"",
    "\"stateDump\"",
    "\"NVSRAM\"",
    "\"timeOfDay\"",
    "<AVAILABILITY_OPTIONS>",
    "\"batteryInstallDate\"",
    "\"batteryAge\"",
    "\"boardID\"",
    "\"cacheBlockSize\"",
    "\"cacheFlushModifier\"",
    "\"cacheMemorySize\"",
    "\"cacheWithoutBatteryEnabled\"",
    "\"capacity\"",
    "<CAPACITY_SPEC>",
    "\"clearEventLog\"",
    "\"logicalDriveDistribution\"",
    "\"cacheFlushStop\"",
    "\"cacheFlushStart\"",
    "\"disabled\"",
    "\"enterpriseCacheDumpEnabled\"",
    "\"high\"",
    "\"highest\"",
    "\"hotspare\"",
    "\"immediate\"",
    "\"infinite\"",
    "\"none\"",
    "\"default\"",
    "\"mediaScanEnabled\"",
    "\"mediaScanRate\"",
    "\"medium\"",
    "\"mirrorEnabled\"",
    "\"active\"",
    "\"owner\"",
    "\"redundancyCheckEnabled\"",
    "\"password\"",
    "\"readCacheEnabled\"",
    "\"readAheadMultiplier\"",
    "\"segmentSize\"",
    "\"modificationPriority\"",
    "\"resetConfiguration\"",
    "\"RAIDLevel\"",
    "\"low\"",
    "\"lowest\"",
    "\"usageHint\"",
    "<USAGE_HINT_SPEC>",
    "\"writeCacheEnabled\"",
    "\"globalNVSRAMByte\"",
    "\"hostNVSRAMByte\"",
    "\"hostTypeTable\"",
    "\"FlashCopylogicaldrive\"",
    "\"baselogicaldrive\"",
    "\"repositoryDrives\"",
    "\"repositoryDriveCount\"",
    "\"repositoryPercentOfBase\"",
    "\"repositoryarray\"",
    "\"repositoryRAIDLevel\"",
    "\"repositoryFullPolicy\"",
    "<REPOSITORY_FULL_VALUES>",
    "\"repositoryUserLabel\"",
    "\"warningThresholdPercent\"",
    "\"mapLater\"",
    "\"automatic\"",
    "\"logicaldrives\"",
    "\"driveSet\"",
    "\"disableFlashCopy\"",
    "\"recreateFlashCopy\"",
    "\"increaseVolCapacity\"",
    "\"incrementalCapacity\"",
    "\"RLSBaseline\"",
    "\"currentTime\"",
    "\"content\"",
    "\"RLSCounts\"",
    "\"featureKey\"",
    "\"hostType\"",
    "\"identifier\"",
    "\"logicalUnitNumber\"",
    "\"defaultHostType\"",
    "\"performanceStats\"",
    "\"performanceMonitor\"",
    "\"operationalState\"",
    "<DRIVE_STATE>",
    "\"configuration\"",
    "\"role\"",
    "<ROLE_CHOICES>",
    "\"force\"",
    "\"interval\"",
    "\"iterations\"",
    "\"criticalEvents\"",
    "\"allEvents\"",
    "\"preferredVolumeOwners\"",
    "\"enforceSoftLimit\"",
    "<INTEGER_LITERAL>",
    "<DECIMAL_LITERAL>",
    "<HEX_LITERAL>",
    "<FLOATING_POINT_LITERAL>",
    "<EXPONENT>",
    "<CHARACTER_LITERAL>",
    "<STRING_LITERAL>",
    "<IDENTIFIER>",
    "<LETTER>",
    "<DIGIT>",
    "\"(\"",
    "\")\"",
    "\"{\"",
    "\"}\"",
    "\"[\"",
    "\"]\"",
    "\";\"",
    "\":\"",
    "\",\"",
    "\".\"",
    "\"-\"",
    "\"=\"",
    "\"0\"",
  };

}
