/*
 * Shared compile-time constants for the protocol classes in this package. Classes such as
 * SYMbolRef implement the interface only so they can use names like REF_BYTES without qualifying
 * them.
 */
package zaltevo.v0711api02.symbol;

public interface SYMbolAPIConstants
{
	static final int PORT = 2463;

	static final int AUTH_SYMBOL = 0xaabbcc01;
	
	static final int UAL_MAX_CHARS =                    30;
	/**
	 * Byte limits are twice the character limits, so a 30-character label allows 60 bytes.
	 */
	static final int UAL_MAX_BYTES =                    (UAL_MAX_CHARS * 2);
	static final int PASSWD_MAX_CHARS =                 30;
	static final int PASSWD_MAX_BYTES =                 (PASSWD_MAX_CHARS * 2);
	static final int MAX_SA_TRAYS = 					64;
	static final int MAX_FIBRE_INTERFACES =             2;
	static final int MAX_FIBRE_INTERFACES_POSSIBLE =   8;	
	
	/**
	 * 32 * 1024 gives 32768 bytes per firmware chunk.
	 */
	static final int MAX_FW_CHUNK =  (32*1024);
	
	/*
	 * Maximum number of MEL (Major Event Log)
	 * entries that can be pulled at a time.
	 */
	static final int MEL_MAX_XFER_COUNT =   64;
	
	/**
	 * Matches the fixed opaque length that SYMbolRef reads and writes for every reference token.
	 */
	static final int REF_BYTES =    12;
	static final int VERSION_BYTES =    4;
	static final int HOST_PORT_NAME_BYTES =    8;

	static final int VERSION_CONTROLLER_STRUCT =    9;
	static final int VERSION_TRAY_POSITION_STRUCT =    2;
	static final int VERSION_COMPONENT_STRUCT =    4;
	
	static final int MAX_FW_PREFIX_LENGTH =  15;
	static final int NUMBER_OUI_BYTES =  3;
	static final int FW_VERSION_WILDCARD =   255;    


	//Diagnostics constants
	static final int DIAG_PATTERN_SIZE =      64;
	static final int DIAG_ALL_CHANNELS =      -1;
	static final int MAX_TEST_ID =               3;
	static final int MAX_CHANNELS =              6;
	static final int MAX_TEST_RESULTS =          18;
   /*
	*This constant is used internally for Parity Checks.
	*
	*/
	static final int PARITY_CHK_SUCCESSFUL    = (-1);

	/**
	 * The parity results are distinct negative codes: -1 for success and -2 to -4 for the failure
	 * cases.
	 */
	static final int	PARITY_CHK_MISMATCH         = (-2);
	static final int	PARITY_CHK_IOERROR          = (-3);
	static final int	PARITY_CHK_NOTRUNNING       = (-4);

}
