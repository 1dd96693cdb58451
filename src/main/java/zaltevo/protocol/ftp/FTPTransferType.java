package zaltevo.protocol.ftp;

/**
 *  Class provides a set of classes to describe allowable transfer
 *  types.
 *
 *
 */
public class FTPTransferType
{
  /**
   *  Type attributes for ASCII characters.
   */
  public static final FTPTransferType ASCII         = new FTPTransferType();

  /**
   *  Type attributes for Binary characters.
   */
  public static final FTPTransferType BINARY        = new FTPTransferType();

  /**
   * Identifies the program supplied transfer type value for ASCII.
   */
  static final String ASCII_CHAR              = "A";

  /**
   * Identifies the program supplied transfer type value for binary.
   */
  static final String BINARY_CHAR             = "I";

  /**
   *  Private constructor to prevent create instances of this class.
   */
  private FTPTransferType()
  {
  };
}
