package zaltevo.v0711api02.sam.scriptengine;

import java.io.IOException;
import java.io.Reader;

/**
 * A CharStream over a Reader; lines and columns count from 1 (a tab is one
 * column).
 */
public class ReaderCharStream implements CharStream {

  private Reader m_Reader;
  private StringBuffer m_Buffer = new StringBuffer();
  private int[] m_Lines = new int[64];
  private int[] m_Columns = new int[64];
  private int m_Position = 0;
  private int m_TokenStart = 0;

  public ReaderCharStream(Reader reader) {
    m_Reader = reader;
  }

  public char readChar() throws IOException {
    if (m_Position == m_Buffer.length()) {
      int c = m_Reader.read();
      if (c == -1) {
        throw new IOException("end of script");
      }
      int n = m_Buffer.length();
      if (n == m_Lines.length) {
        int[] lines = new int[2 * n];
        int[] columns = new int[2 * n];
        System.arraycopy(m_Lines, 0, lines, 0, n);
        System.arraycopy(m_Columns, 0, columns, 0, n);
        m_Lines = lines;
        m_Columns = columns;
      }
      boolean newLine = n == 0 || m_Buffer.charAt(n - 1) == '\n'
          || (m_Buffer.charAt(n - 1) == '\r' && c != '\n');
      m_Lines[n] = (n == 0) ? 1 : newLine ? m_Lines[n - 1] + 1 : m_Lines[n - 1];
      m_Columns[n] = newLine ? 1 : m_Columns[n - 1] + 1;
      m_Buffer.append((char) c);
    }
    return m_Buffer.charAt(m_Position++);
  }

  public char BeginToken() throws IOException {
    m_TokenStart = m_Position;
    return readChar();
  }

  public void backup(int amount) {
    m_Position -= amount;
  }

  public String GetImage() {
    return m_Buffer.substring(m_TokenStart, m_Position);
  }

  public int getBeginLine() {
    return (m_TokenStart == m_Buffer.length()) ? getEndLine() : m_Lines[m_TokenStart];
  }

  public int getBeginColumn() {
    return (m_TokenStart == m_Buffer.length()) ? getEndColumn() + 1 : m_Columns[m_TokenStart];
  }

  public int getEndLine() {
    return (m_Position == 0) ? 1 : m_Lines[m_Position - 1];
  }

  public int getEndColumn() {
    return (m_Position == 0) ? 0 : m_Columns[m_Position - 1];
  }
}
