package zaltevo.shared;

/**
 * Base of the exceptions a script engine throws.
 *
 * @see zaltevo.shared.ScriptEngineControl
 */
public class ScriptExceptionControl extends Exception
{
	/**
	 * Creates the exception.
	 */
	public ScriptExceptionControl()
	{
	}
}
