/*
 * Maps each token kind of the storage-script grammar to an int and, through tokenImage, to the
 * text used to show that kind. The two must stay aligned because a constant's value is the index
 * of its image: SET = 13 reads tokenImage[13], which is "set". Adding or moving a kind means
 * changing both the constant and the array slot, and shifting every later entry.
 */
package zaltevo.v0800api05.sam.scriptengine;

public interface ScriptParserConstants 
{
	//comment kinds
	int EOF = 0;
	/**
	 * Kinds 1 to 5 have no constant; they are space, tab, carriage return, line feed and form
	 * feed, whose images fill tokenImage[1] to tokenImage[5].
	 */
	int SINGLE_LINE_COMMENT = 6;
	int FORMAL_COMMENT = 7;
	int MULTI_LINE_COMMENT = 8;
	
	//boolean
	int BOOLEAN = 9;
	
	//imperative
	int DELETE = 10;
	int DOWNLOAD = 11;
	int CREATE = 12;
	int SET = 13;
	int RESET = 14;
	int SHOW = 15;
	
	
	int ERROR = 16;
	int ON = 17;
	int USE = 18;
	int START = 19;
	int CONTROLLER = 20;
	int DRIVE = 21;
	int DRIVES = 22;
	int DRIVE_COUNT = 23;
	/**
	 * Several keywords are spelt differently from their constant names: this kind's image is
	 * "storagesubsystem", VOLUME's is "logicaldrive" and VOLUME_GROUP's is "array". Look up the
	 * image to see which word a kind stands for.
	 */
	int STORAGE_ARRAY = 24;
	int HOST = 25;
	int HOST_GROUP = 26;
	int HOST_PORT = 27;
	int VOLUME = 28;
	int VOLUME_GROUP = 29;
	int CONT_A = 30;
	int CONT_B = 31;
	int FILE = 32;
	int CONTINUE = 33;
	int STOP = 34;
	int MAPPING = 35;
	
	//Atributo
	int MODE = 36;
	int STATUS = 37;
	int AVAILABILITY = 38;
	int PROFILE = 39;
	int USER_LABEL = 40;
	int HEALTH_STATUS = 41;	
	int NVSRAM_BYTE = 42;
	int NVSRAM_FILE = 43;
	int FIRMWARE_FILE = 44;
	int FIRMWARE = 45;
	int NVSRAM = 46;
	int TIME_OF_DAY = 47;
	
	
	/**
	 * Images in angle brackets, such as <AVAILABILITY_OPTIONS> here and <CAPACITY_SPEC>,
	 * <USAGE_HINT_SPEC> and <REPOSITORY_FULL_VALUES>, name a kind rather than give one fixed word.
	 */
	int AVAILABILITY_OPTIONS = 48;
	
	int BATTERY_INSTALL_DATE = 49;
	int BATTERY_AGE = 50;
	int BOARD_ID = 51;
	int CACHE_BLOCK_SIZE = 52;
	int CACHE_FLUSH_MODIFIER = 53;
	int CACHE_MEMORY_SIZE = 54;
	
	
	
	int CACHE_WO_BATTERY_ENABLED = 55;
	int CAPACITY = 56;
	int CAPACITY_SPEC = 57;
	int CLEAR_EVENT_LOG = 58;
	int VOLUME_DISTRIBUTION = 59;
	

	
	/**
	 * The two flush kinds show as "cacheFlushStop" (60) and "cacheFlushStart" (61), not as words
	 * built from their constant names.
	 */
	int DEMAND_FLUSH_AMOUNT = 60;
	int DEMAND_FLUSH_THRESHOLD = 61;
	int DISABLED = 62;
	int ENTERPRISE_CACHE_DUMP_ENABLED = 63;
	
	
	int HIGH = 64;
	int HIGHEST = 65;
	int HOTSPARE = 66;
	int IMMEDIATE = 67;
	int INFINITE = 68;
	int NONE = 69;
	/**
	 * Shown as "default". This is a token kind, unlike the DEFAULT constant at the end, which
	 * holds 0.
	 */
	int MAPPING_DEFAULT = 70;
	
	int MEDIA_SCAN_ENABLED = 71;	
	int MEDIA_SCAN_RATE = 72;
	int MEDIUM = 73;
	int MIRROR_ENABLED = 74;

	/**
	 * Shown as "active".
	 */
	int MODE_FMT = 75;
	int OWNER = 76;
		
	int REDUNDANCY_CHECK_ENABLED = 77;
	int PASSWORD = 78;
	int READ_CACHE_ENABLED = 79;
	int READ_AHEAD_MULTIPLIER = 80;
	
	int SEGMENT_SIZE = 81;
	int MODIFICATION_PRIORITY = 82;
	int RESET_CONFIG = 83;
	int RAID_LEVEL = 84;

	int LOW = 85;
	int LOWEST = 86;
	

	int USAGE_HINT = 87;
	int USAGE_HINT_SPEC = 88;
	int WRITE_CACHE_ENABLED = 89;
	int GLOBAL_NVSRAM_BYTE = 90;
	
	
	int HOST_NVSRAM_BYTE = 91;
	int HOST_TYPE_TABLE = 92;
	/**
	 * Shown as "FlashCopylogicaldrive". The repository kinds that follow use the same wording, so
	 * BASE_VOLUME is "baselogicaldrive" and REPOSITORY_VOLUME_GROUP is "repositoryarray".
	 */
	int SNAPSHOT_VOLUME = 93;
	//SNAPSHOT_VOLUME:
    int BASE_VOLUME = 94;
    int REPOSITORY_DRIVES = 95;
    int REPOSITORY_DRIVE_COUNT = 96;
    int REPOSITORY_PERCENT_OF_BASE = 97;
    int REPOSITORY_VOLUME_GROUP = 98;
    int REPOSITORY_RAID_LEVEL = 99;
    int REPOSITORY_FULL_POLICY = 100;
    int REPOSITORY_FULL_VALUES = 101;
    int REPOSITORY_USER_LABEL = 102;
	//SNAPSHOT_VOLUME end	
	
	int WARNING_THRESHOLD_PERCENT = 103;
	int MAP_LATER = 104;
	int AUTOMATIC = 105;
	
	/**
	 * Plural of VOLUME, shown as "logicaldrives".
	 */
	int VOLUMES = 106;
	
	int DRIVE_SET = 107;
	int DISABLE_SNAPSHOT = 108;
	int RECREATE_SNAPSHOT = 109;
	int INCREASE_VOL_CAPACITY = 110;
	
	int INCREMENTAL_CAPACITY = 111;
	int RLS_BASELINE = 112;
	int CURRENT_TIME = 113;
	int UPLOAD = 114;
	int CONTENT = 115;
	int RLS_COUNTS = 116;
	int FEATURE_KEY = 117;
	
	
	
	//Host 
	int HOST_TYPE = 118;
	int HOST_IDENTIFIER = 119;
	/**
	 * Shown as "logicalUnitNumber".
	 */
	int LUN = 120;
	
	int DEFAULT_HOST_TYPE = 121;
	
	
	
	//literais
	int INTEGER_LITERAL = 122;
	int DECIMAL_LITERAL = 123;
	int HEX_LITERAL = 124;
	int FLOATING_POINT_LITERAL = 125;
	int EXPONENT = 126;
	int CHARACTER_LITERAL = 127;
	int STRING_LITERAL = 128;
	int IDENTIFIER = 129;
	int LETTER = 130;
	int DIGIT = 131;	
	
	
	//separators 
	int LPAREN = 132;
	int RPAREN = 133;
	int LBRACE = 134;
	int RBRACE = 135;
	int LBRACKET = 136;
	int RBRACKET = 137;
	int SEMICOLON = 138;
	int COLON = 139;
	int COMMA = 140;
	int DOT = 141;
	
	int DASH = 142;
	int EQUALS = 143;
	
	




	/**
	 * DEFAULT reuses 0, the value of EOF, and has no tokenImage slot of its own; looked up as a
	 * kind, it would show "<EOF>".
	 */
	int DEFAULT = 0;
	
  	  
  /**
   * Indexed by kind, with 145 entries from 0 to 144. The last entry, "0", lies past EQUALS = 143
   * and has no named kind. Keyword images keep their quotes inside the string, so tokenImage[10]
   * is the eight characters "delete", quotes included.
   */
  String[] tokenImage = 
  {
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
    "\"hostPort\"",
    "\"logicaldrive\"",
    "\"array\"",
    "\"a\"",
    "\"b\"",
    "\"file\"",
    "\"continue\"", 
    "\"stop\"",
    "\"mapping\"",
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
    
    "\"capacity\"", "<CAPACITY_SPEC>",
    "\"clearEventLog\"", 
    "\"volumeDistribution\"", 
    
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

	
	
	
	//SNAPSHOT_VOLUME:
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
	"\"upload\"",
	"\"content\"",
	"\"RLSCounts\"",
	"\"featureKey\"",
	
	//Host 
	"\"hostType\"",
	"\"identifier\"",
	"\"logicalUnitNumber\"",
	
	"\"defaultHostType\"",
	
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
	
	"\"-\"", // 142
	"\"=\"", // 143
	"\"0\""
  };
}
