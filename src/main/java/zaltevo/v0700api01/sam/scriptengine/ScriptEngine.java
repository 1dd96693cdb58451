package zaltevo.v0700api01.sam.scriptengine;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import zaltevo.shared.ScriptEngineControl;
import zaltevo.shared.ScriptExceptionControl;
import zaltevo.trace.Trace;
import zaltevo.v0711api02.sam.scriptengine.CommandExecutor;
import zaltevo.v0711api02.sam.scriptengine.ReaderCharStream;
import zaltevo.v0711api02.sam.scriptengine.ScriptParser;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;

/**
 * The script engine a coupler creates: runs the script read from the Reader
 * on the storage array of the facade, writing what the script shows to the
 * Writer.
 */
public class ScriptEngine implements ScriptEngineControl
{
	private StorageArrayFacade m_StorageArrayFacade;
	private Reader m_In;
	private Writer m_Out;

	public ScriptEngine(StorageArrayFacade facade, Reader in, Writer out)
	{
		m_StorageArrayFacade = facade;
		m_In = in;
		m_Out = out;
	}

	/**
	 * Runs the script (only checks its syntax when syntaxCheckOnly).
	 *
	 * @exception ScriptExceptionControl the script's first syntax error, or
	 *            the first failed statement after "on error stop;"
	 */
	public void execute(boolean syntaxCheckOnly) throws ScriptExceptionControl
	{
		ScriptParser parser = new ScriptParser(new ReaderCharStream(m_In),
				new CommandExecutor(m_StorageArrayFacade, m_Out));
		try
		{
			parser.execute(syntaxCheckOnly);
		}
		finally
		{
			try
			{
				m_Out.flush();
			}
			catch (IOException e)
			{
				Trace.println(23, "ScriptEngine : cannot flush the output: " + e);
			}
		}
	}
}
