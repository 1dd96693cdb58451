package zaltevo.v0711api02.sam.scriptengine;

/**
 * The characters of a script, as the ScriptParserTokenManager reads them
 * (the parser is generated with USER_CHAR_STREAM): the token manager marks
 * the start of each token, reads on, and backs up over the characters that
 * do not belong to it.
 */
public interface CharStream {

  /** Reads the next character; java.io.IOException at the end of the script. */
  char readChar() throws java.io.IOException;

  /** Reads the first character of a new token. */
  char BeginToken() throws java.io.IOException;

  /** Puts back the last amount characters read. */
  void backup(int amount);

  /** The characters of the token read so far. */
  String GetImage();

  int getBeginLine();

  int getBeginColumn();

  /** Line of the last character read. */
  int getEndLine();

  /** Column of the last character read. */
  int getEndColumn();
}
