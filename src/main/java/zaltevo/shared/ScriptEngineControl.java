package zaltevo.shared;

/**
 * A script engine created by a coupler; it runs the script read from the
 * Reader it was created with against the device.
 *
 * @see zaltevo.shared.DeviceCoupler#createScriptEngine
 */
public interface ScriptEngineControl
{
	/**
	 * Runs the script.
	 *
	 * @param syntaxCheckOnly <code>true</code> to check the syntax only
	 * @exception ScriptExceptionControl if the script fails
	 */
	void execute(boolean syntaxCheckOnly) throws ScriptExceptionControl;
}
