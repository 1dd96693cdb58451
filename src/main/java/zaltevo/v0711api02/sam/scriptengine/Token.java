package zaltevo.v0711api02.sam.scriptengine;

/**
 * One token of a script, as the ScriptParserTokenManager reads it: its kind
 * (a ScriptParserConstants number), its text and where it stands.
 */
public class Token {

  /** The kind of the token (ScriptParserConstants). */
  public int kind;

  /** Line and column of the token's first and last character. */
  public int beginLine, beginColumn, endLine, endColumn;

  /** The text of the token as the script has it. */
  public String image;

  /** The next token, once read. */
  public Token next;

  public String toString() {
    return image;
  }
}
