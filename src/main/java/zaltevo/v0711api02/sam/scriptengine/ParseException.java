package zaltevo.v0711api02.sam.scriptengine;

import java.text.MessageFormat;

import zaltevo.v0820api07.sam.scriptengine.ScriptException;

/**
 * A script that does not follow the grammar, or a value out of its range.
 */
public class ParseException extends ScriptException {

  public ParseException() {
  }

  public ParseException(String message) {
    super(message);
  }

  /**
   * The token after currentToken was none of the expected token sequences.
   */
  public ParseException(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
    super(message(currentToken.next, expectedTokenSequences, tokenImage));
    setLine(currentToken.next.beginLine);
    setColumn(currentToken.next.beginColumn);
  }

  private static String message(Token found, int[][] expected, String[] tokenImage) {
    StringBuffer expecting = new StringBuffer();
    for (int i = 0; i < expected.length; i++) {
      expecting.append(i == 0 ? "" : ", ");
      for (int j = 0; j < expected[i].length; j++) {
        expecting.append(j == 0 ? "" : " ").append(tokenImage[expected[i][j]]);
      }
    }
    String image = (found.kind == ScriptParserConstants.EOF) ? tokenImage[0] : found.image;
    return MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_ENCOUNTERED"),
        new Object[] {Integer.toString(found.beginLine), Integer.toString(found.beginColumn),
            image, expecting.toString()});
  }
}
