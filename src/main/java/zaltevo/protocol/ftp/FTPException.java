package zaltevo.protocol.ftp;

/**
 *  Class provides an exception class for FTP errors.
 *
 */
public class FTPException extends Exception
{
  /**
   *  Constructor.
   *
   *  @param  description  String description of the exception.
   */
  FTPException ( String description )
  {
    // The constructor is package-private, so only this package can create these exceptions.
    super ( description );
  }
}
