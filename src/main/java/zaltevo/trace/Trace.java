package zaltevo.trace;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.LinkedList;

/**
 * Trace output of the whole client. Every traced text belongs to a component,
 * a small int (0..80) passed as the first argument of <code>println</code>,
 * <code>printf</code>, ... A text is written only while its component is
 * enabled through <code>enableComponents</code>; tracing is off by default.
 * The most recent traced lines are also kept in memory for the
 * <code>TraceDialog</code>.
 *
 * @see zaltevo.trace.TraceDialog
 */
public class Trace
{
	/**
	 * Number of recent lines kept in memory
	 */
	private static final int MAX_RECENT_LINES = 1000;

	/**
	 * Number of bytes shown on each line of a buffer dump
	 */
	private static final int BYTES_PER_DUMP_LINE = 16;

	/**
	 * Digits used to write bytes in hexadecimal
	 */
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * The one Trace of the program
	 */
	private static Trace m_Trace = new Trace();

	/**
	 * <code>true</code> when every component is traced
	 */
	private boolean m_AllComponents = false;

	/**
	 * The traced components when not all of them are traced
	 */
	private BitSet m_Components = new BitSet();

	/**
	 * Where the traced text goes: standard output or a file
	 */
	private PrintStream m_Out = System.out;

	/**
	 * <code>true</code> when m_Out is a file opened by this Trace
	 */
	private boolean m_OutIsFile = false;

	/**
	 * <code>true</code> when the next text starts a new line
	 */
	private boolean m_AtLineStart = true;

	/**
	 * The line being traced, not yet ended by a new line
	 */
	private StringBuffer m_CurrentLine = new StringBuffer();

	/**
	 * The recent traced lines, oldest first
	 */
	private LinkedList m_RecentLines = new LinkedList();

	/**
	 * Format of the time written at the start of each line
	 */
	private SimpleDateFormat m_TimeFormat = new SimpleDateFormat("HH:mm:ss.SSS");

	/**
	 * Only getTrace() gives the Trace.
	 */
	private Trace()
	{
	}

	/**
	 * Gets the one Trace of the program.
	 *
	 * @return the Trace
	 */
	public static Trace getTrace()
	{
		return m_Trace;
	}

	/**
	 * Turns tracing on for the given components. Components not in the list
	 * are no longer traced.
	 *
	 * @param componentIds ids of the components to trace; an empty array
	 *                     traces every component
	 * @param fileName file the trace is appended to, <code>null</code> for the
	 *                 standard output
	 * @exception IOException if the file cannot be opened; tracing is then left
	 *                        as it was
	 */
	public synchronized void enableComponents(int[] componentIds, String fileName)
	throws IOException
	{
		PrintStream out = System.out;

		for (int i = 0; i < componentIds.length; i++)
		{
			if (componentIds[i] < 0)
			{
				throw new IllegalArgumentException("Bad trace component id " + componentIds[i]);
			}
		}

		if (fileName != null)
		{
			out = new PrintStream(new FileOutputStream(fileName, true), true);
		}

		closeOutput();
		m_Out = out;
		m_OutIsFile = (fileName != null);

		m_Components.clear();
		m_AllComponents = (componentIds.length == 0);
		for (int i = 0; i < componentIds.length; i++)
		{
			m_Components.set(componentIds[i]);
		}
	}

	/**
	 * Turns tracing off for every component. A trace file is closed and the
	 * next <code>enableComponents</code> names the output again.
	 */
	public synchronized void disableComponents()
	{
		m_AllComponents = false;
		m_Components.clear();
		closeOutput();
		m_Out = System.out;
		m_OutIsFile = false;
	}

	/**
	 * Tells whether any component is traced.
	 *
	 * @return <code>true</code> if at least one component is traced
	 */
	public synchronized boolean isEnabled()
	{
		return m_AllComponents || !m_Components.isEmpty();
	}

	/**
	 * Tells whether a component is traced.
	 *
	 * @param componentId the component
	 * @return <code>true</code> if the texts of that component are written
	 */
	public static boolean isTracing(int componentId)
	{
		return m_Trace.isComponentTraced(componentId);
	}

	/**
	 * Traces a text followed by a new line.
	 *
	 * @param componentId the component the text belongs to
	 * @param text the text
	 */
	public static void println(int componentId, String text)
	{
		if (isTracing(componentId))
		{
			m_Trace.write(componentId, text + "\n");
		}
	}

	/**
	 * Traces a text without ending the line.
	 *
	 * @param componentId the component the text belongs to
	 * @param text the text
	 */
	public static void print(int componentId, String text)
	{
		if (isTracing(componentId))
		{
			m_Trace.write(componentId, text);
		}
	}

	/**
	 * Traces a C-style formatted text (%s, %d, ...; see String.format). The
	 * line ends only where the format has a new line.
	 *
	 * @param componentId the component the text belongs to
	 * @param format the format
	 * @param args the values of the format
	 */
	public static void printf(int componentId, String format, Object... args)
	{
		if (isTracing(componentId))
		{
			m_Trace.write(componentId, String.format(format, args));
		}
	}

	/**
	 * Traces the stack trace of a throwable.
	 *
	 * @param componentId the component the text belongs to
	 * @param throwable the throwable
	 */
	public static void printStackTrace(int componentId, Throwable throwable)
	{
		if (isTracing(componentId))
		{
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);

			if (throwable != null)
			{
				throwable.printStackTrace(printWriter);
			}
			else
			{
				printWriter.println("null throwable");
			}
			printWriter.flush();
			m_Trace.write(componentId, stringWriter.toString());
		}
	}

	/**
	 * Traces a hex dump of a whole buffer.
	 *
	 * @param componentId the component the text belongs to
	 * @param title the text written before the dump
	 * @param buffer the bytes to dump
	 */
	public static void printBuffer(int componentId, String title, byte[] buffer)
	{
		printBuffer(componentId, title, buffer, 0, (buffer == null) ? 0 : buffer.length);
	}

	/**
	 * Traces a hex dump of part of a buffer: offset, 16 bytes in hex and
	 * their printable characters on each line.
	 *
	 * @param componentId the component the text belongs to
	 * @param title the text written before the dump
	 * @param buffer the bytes to dump
	 * @param offset index of the first byte to dump
	 * @param length number of bytes to dump
	 */
	public static void printBuffer(int componentId, String title, byte[] buffer,
								   int offset, int length)
	{
		if (!isTracing(componentId))
		{
			return;
		}

		StringBuffer dump = new StringBuffer(title);

		if (buffer == null)
		{
			dump.append(": null buffer\n");
			m_Trace.write(componentId, dump.toString());
			return;
		}

		dump.append(" (").append(length).append(" bytes)\n");
		for (int line = 0; line < length; line += BYTES_PER_DUMP_LINE)
		{
			String lineOffset = Integer.toHexString(line);

			for (int i = lineOffset.length(); i < 4; i++)
			{
				dump.append('0');
			}
			dump.append(lineOffset).append(": ");

			for (int i = 0; i < BYTES_PER_DUMP_LINE; i++)
			{
				if (line + i < length)
				{
					appendHex(dump, buffer[offset + line + i]);
					dump.append(' ');
				}
				else
				{
					dump.append("   ");
				}
			}

			dump.append(' ');
			for (int i = 0; i < BYTES_PER_DUMP_LINE && line + i < length; i++)
			{
				int b = buffer[offset + line + i] & 0xFF;
				dump.append((b >= 0x20 && b < 0x7F) ? (char) b : '.');
			}
			dump.append('\n');
		}
		m_Trace.write(componentId, dump.toString());
	}

	/**
	 * Writes bytes as a hex string, two digits per byte.
	 *
	 * @param bytes the bytes
	 * @return the hex string, "null" for a null array
	 */
	public static String bytesToString(byte[] bytes)
	{
		if (bytes == null)
		{
			return "null";
		}

		StringBuffer hex = new StringBuffer(bytes.length * 2);

		for (int i = 0; i < bytes.length; i++)
		{
			appendHex(hex, bytes[i]);
		}
		return hex.toString();
	}

	/**
	 * Gets the recent traced lines for the <code>TraceDialog</code>.
	 *
	 * @return the recent lines, oldest first
	 */
	public static String[] getRecentLines()
	{
		synchronized (m_Trace)
		{
			String[] lines = new String[m_Trace.m_RecentLines.size()];

			m_Trace.m_RecentLines.toArray(lines);
			return lines;
		}
	}

	/**
	 * Tells whether a component is traced.
	 */
	private synchronized boolean isComponentTraced(int componentId)
	{
		return m_AllComponents
			|| (componentId >= 0 && m_Components.get(componentId));
	}

	/**
	 * Writes a text to the output, starting each line with the time and the
	 * component, and keeps the ended lines in memory.
	 */
	private synchronized void write(int componentId, String text)
	{
		StringBuffer out = new StringBuffer();

		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);

			if (m_AtLineStart)
			{
				String prefix = m_TimeFormat.format(new Date()) + " [" + componentId + "] ";

				out.append(prefix);
				m_CurrentLine.append(prefix);
				m_AtLineStart = false;
			}

			if (c == '\n')
			{
				out.append(c);
				addRecentLine(m_CurrentLine.toString());
				m_CurrentLine.setLength(0);
				m_AtLineStart = true;
			}
			else if (c != '\r')
			{
				out.append(c);
				m_CurrentLine.append(c);
			}
		}

		m_Out.print(out.toString());
		m_Out.flush();
	}

	/**
	 * Keeps a line in memory, dropping the oldest beyond MAX_RECENT_LINES.
	 */
	private void addRecentLine(String line)
	{
		m_RecentLines.addLast(line);
		if (m_RecentLines.size() > MAX_RECENT_LINES)
		{
			m_RecentLines.removeFirst();
		}
	}

	/**
	 * Closes the trace file, if any.
	 */
	private void closeOutput()
	{
		if (m_OutIsFile)
		{
			m_Out.close();
		}
	}

	/**
	 * Appends the two hex digits of a byte.
	 */
	private static void appendHex(StringBuffer buffer, byte b)
	{
		buffer.append(HEX_DIGITS[(b >> 4) & 0x0F]);
		buffer.append(HEX_DIGITS[b & 0x0F]);
	}
}
