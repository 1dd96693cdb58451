package zaltevo.v0711api02.sam.scriptengine;

/**
 * Thrown by the ScriptParserTokenManager on a character that starts no token.
 */
public class TokenMgrError extends Error {

  public TokenMgrError(String message) {
    super(message);
  }
}
