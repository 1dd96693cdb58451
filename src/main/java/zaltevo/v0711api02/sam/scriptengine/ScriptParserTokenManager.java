package zaltevo.v0711api02.sam.scriptengine;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * Reads the tokens of a script for the ScriptParser, with the kinds of
 * ScriptParserConstants. Words of the script language are not case
 * sensitive; a word that is none of them is an IDENTIFIER. White space and
 * comments (// to the end of the line, /* to * /) are skipped.
 */
public class ScriptParserTokenManager implements ScriptParserConstants {

  /** The words of the language (lower case) and their kinds. */
  private static final Hashtable m_Words = new Hashtable();

  static {
    for (int kind = BOOLEAN; kind <= CONTENT; kind++) {
      String image = tokenImage[kind];
      if (image.startsWith("\"")) {
        addWords(kind, image.substring(1, image.length() - 1));
      }
    }
    addWords(BOOLEAN, "true false");
    addWords(AVAILABILITY_OPTIONS, "online offline");
    addWords(CAPACITY_SPEC, "bytes kb mb gb tb");
    addWords(MAPPING_SETTING, "default none");
    addWords(MODE_FMT, "active passive");
    addWords(USAGE_HINT_SPEC, "multimedia database filesystem");
    addWords(RLS_COUNTS, "RLSCounts");
  }

  private static void addWords(int kind, String words) {
    String[] list = words.toLowerCase().split(" ");
    for (int i = 0; i < list.length; i++) {
      m_Words.put(list[i], new Integer(kind));
    }
  }

  private static final String PUNCTUATION = "(){}[];:,.-=";

  private CharStream m_Input;

  public ScriptParserTokenManager(CharStream stream) {
    m_Input = stream;
  }

  public void ReInit(CharStream stream) {
    m_Input = stream;
  }

  public Token getNextToken() {
    int c;
    while (true) {
      try {
        c = m_Input.BeginToken();
      } catch (IOException e) {
        return token(EOF, "");
      }
      if (" \t\r\n\f".indexOf(c) >= 0) {
        continue;
      }
      if (c != '/') {
        break;
      }
      int next = read();
      if (next == '/') {
        while ((c = read()) != -1 && c != '\n' && c != '\r') {
        }
      } else if (next == '*') {
        int last = 0;
        while ((c = read()) != '/' || last != '*') {
          if (c == -1) {
            throw error('/');
          }
          last = c;
        }
      } else {
        throw error('/');
      }
    }

    if (Character.isJavaIdentifierStart((char) c)) {
      while (Character.isJavaIdentifierPart((char) (c = read())) && c != -1) {
      }
      unread(c);
      String image = m_Input.GetImage();
      Integer kind = (Integer) m_Words.get(image.toLowerCase());
      return token((kind == null) ? IDENTIFIER : kind.intValue(), image);
    }
    if (Character.isDigit((char) c) || (c == '.' && isDigit(peek()))) {
      return number(c);
    }
    if (c == '"') {
      while ((c = read()) != '"') {
        if (c == -1 || c == '\n' || c == '\r' || (c == '\\' && read() == -1)) {
          throw error('"');
        }
      }
      return token(STRING_LITERAL, m_Input.GetImage());
    }
    int punctuation = PUNCTUATION.indexOf(c);
    if (punctuation < 0) {
      throw error((char) c);
    }
    return token(LPAREN + punctuation, m_Input.GetImage());
  }

  /**
   * INTEGER_LITERAL ([1-9][0-9]* or 0x followed by hex digits), "0", or a
   * FLOATING_POINT_LITERAL (digits with a decimal point and/or an exponent).
   */
  private Token number(int first) {
    boolean isFloat = first == '.';
    int c;
    if (first == '0' && (peek() == 'x' || peek() == 'X')) {
      read();
      if (Character.digit((char) peek(), 16) >= 0) {
        while (Character.digit((char) (c = read()), 16) >= 0 && c != -1) {
        }
        unread(c);
        return token(INTEGER_LITERAL, m_Input.GetImage());
      }
      m_Input.backup(1);
    }
    while (isDigit(c = read())) {
    }
    if (c == '.' && !isFloat) {
      isFloat = true;
      while (isDigit(c = read())) {
      }
    }
    if (c == 'e' || c == 'E') {
      int sign = read();
      if (isDigit(sign) || ((sign == '+' || sign == '-') && isDigit(peek()))) {
        isFloat = true;
        while (isDigit(c = read())) {
        }
      } else {
        unread(sign);
      }
    }
    unread(c);
    String image = m_Input.GetImage();
    if (isFloat) {
      return token(FLOATING_POINT_LITERAL, image);
    }
    if (first == '0') {
      m_Input.backup(image.length() - 1);
      return token(112, "0");
    }
    return token(INTEGER_LITERAL, image);
  }

  private static boolean isDigit(int c) {
    return c >= '0' && c <= '9';
  }

  /** The next character, or -1 at the end of the script. */
  private int read() {
    try {
      return m_Input.readChar();
    } catch (IOException e) {
      return -1;
    }
  }

  /** Puts back the character read, unless it was the end of the script. */
  private void unread(int c) {
    if (c != -1) {
      m_Input.backup(1);
    }
  }

  private int peek() {
    int c = read();
    unread(c);
    return c;
  }

  private Token token(int kind, String image) {
    Token t = new Token();
    t.kind = kind;
    t.image = image;
    t.beginLine = m_Input.getBeginLine();
    t.beginColumn = m_Input.getBeginColumn();
    t.endLine = m_Input.getEndLine();
    t.endColumn = m_Input.getEndColumn();
    return t;
  }

  private TokenMgrError error(char c) {
    return new TokenMgrError(MessageFormat.format(Resource.getString("SE_LEXICAL_ERROR"),
        new Object[] {Integer.toString(m_Input.getBeginLine()), Integer.toString(m_Input.getBeginColumn()),
            String.valueOf(c)}));
  }
}
