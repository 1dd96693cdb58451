package zaltevo.v0700api01.sam.coupler;

import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.DeviceCouplerCreationException;
import zaltevo.shared.ManagementApp;
import zaltevo.shared.MonitorControl;
import zaltevo.shared.SALinkPath;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.trace.Trace;
import zaltevo.v0700api01.sam.main.PasswordEnter;
import zaltevo.v0700api01.sam.scriptengine.ScriptEngine;
import zaltevo.v0711api02.sam.SamResource;
import zaltevo.v0711api02.sam.main.MainFrame;
import zaltevo.v0711api02.symbol.ControllerRef;
import zaltevo.v0711api02.symbol.SAIdentifier;
import zaltevo.v0711api02.symbol.SYMbolRef;
import zaltevo.v0820api07.sam.jal.DiscoveredController;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;

import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;

/**
 * This class is an 0700api01 implementation of a DeviceCoupler
 */
public class SADeviceCoupler implements DeviceCoupler
{
	/**
	 * Name for coupler threads
	 */
	private static final String COUPLERTHREADNAME = "CouplerThread";

	/**
	 * The <code>StorageArrayFacade</code> handle used for RAID operations
	 */
	private StorageArrayFacade m_StorageArrayFacade;

	/**
	 * The instance of a MainFrame
	 */
	private MainFrame m_SAM;

	/**
	 * The instance of a SAStatusMonitor
	 */
	private SAStatusMonitor m_SAStatusMonitor;

	/**
	 * Made on first use by createManagementApp or createScriptEngine, handed to the facade, and
	 * disposed in shutdown.
	 */
	private PasswordEnter m_PasswordEnter;



	/**
	 * This method initializes the DeviceCoupler with a list of SALinkPaths.
	 *
	 * <p>Preconditions: none
	 * <p>Postconditions: None
	 *
	 * @param	linkPath	Defines the means to the coupler for how to access an agent.
	 *
	 * @see SALinkPath
	 */
	public void initialization(SALinkPath[] linkPath)
	throws DeviceCouplerCreationException
	{
		DiscoveredController[] discoveredArray = null;

		// The tracing loop runs only at trace level 23; the ControllerRef is built solely to print
		// its token.
		if(Trace.isTracing(23))
		{
			for(int i = 0; i < linkPath.length; i++)
			{
				InetAddress tmpIP = linkPath[i].getIPAddress();
				SYMbolRef ref = new ControllerRef();
				ref.setRefToken(linkPath[i].getControllerRef());
				Trace.println(23,"initialization : " +
											    i + " IP Address  = " +
												tmpIP.getHostAddress());
				Trace.println(23,"initialization : " +
												i + " Controller Ref = " +
												Trace.bytesToString(
													ref.getRefToken()));
			}
		}

		// One DiscoveredController per link path; an empty array yields an empty one, and a null
		// array throws NullPointerException.
		discoveredArray = setDiscoveredControllers(linkPath);

		try
		{
			Trace.println(23,
				"initialization : creating new StorageArrayFacade");
			// If construction fails the field keeps its previous value, null on a first call, so
			// later calls fail in verifyStorageArrayFacadeMember.
			m_StorageArrayFacade = new
				StorageArrayFacade(discoveredArray);
		}
		catch (ManagementOperationFailedException moe)
		{
			String errorString = SamResource.getErrorString(moe.getJALReturnCode());

			Trace.println(23, new StringBuffer(
				"initialization : " +
				"creating SAF exception: ").append(
					errorString).toString());

			Trace.println(23, "initialization : throwing SADeviceCouplerCreationException");
			// Only the message text mapped from the JAL return code reaches the caller; the
			// original exception is not attached.
			throw new DeviceCouplerCreationException(errorString);
		}
    }

	/**
	 * This method shutdowns this DeviceCoupler instance.
	 *
	 * <p>Preconditions: None
	 * <p>Postconditions: None
	 *
	 * @see SADeviceCoupler
	 */
    public void shutdown()
	{   
		// Teardown runs monitor, main frame, password dialog, then the facade last, because the
		// monitor and frame were built on it. Each field is nulled, so a second shutdown skips
		// those steps.
		if(m_SAStatusMonitor != null && m_SAStatusMonitor.isRunning())
		{
			Trace.println(23,
				"shutdown : shutting down m_SAStatusMonitor!");
			m_SAStatusMonitor.stop();
			m_SAStatusMonitor = null;
		}
		if(m_SAM != null)
		{
			Trace.println(23,
				"shutdown : shutting down m_SAM!");
			m_SAM.stop();
			m_SAM = null;
		}
		if(m_PasswordEnter != null)
		{
			m_PasswordEnter.dispose();
			m_PasswordEnter = null;
		}
		if(m_StorageArrayFacade != null)
		{
			Trace.println(23,
				"shutdown : shutting down m_StorageArrayFacade!");
			// make sure the password dialog isn't around
			m_StorageArrayFacade.setPasswordEntry(null);
			// Closed only after the password entry is detached.
			m_StorageArrayFacade.close();
			m_StorageArrayFacade = null;
		}
    }

	/**
	 * This method returns true if the ManagementApp associated with this
	 * DeviceCoupler is running.
	 *
	 * @return calcuation of whether ManagementAPP is running.
	 * @see SADeviceCoupler
	 */
	public synchronized boolean isManagementAppRunning()
	{
		// A frame that exists but is not visible counts as not running.
		if(m_SAM != null && m_SAM.isVisible())
			return true;
		else
			return false;
	}

	/**
	 * This method creates a ManagementApp Object for the GUI Management
	 * application
	 *
	 * <p>Preconditions: None
	 * <p>Postconditions: None
	 *
	 * @return ManagementApp for GUI.
	 * @see SADeviceCoupler
	 */
	public synchronized ManagementApp createManagementApp()
	{
		// Throws IllegalStateException until initialization has built a facade.
		verifyStorageArrayFacadeMember();

		// The password entry is attached once and then shared by the GUI and by engines from
		// createScriptEngine.
		if(m_PasswordEnter == null)
		{
			m_PasswordEnter = new PasswordEnter();
			m_StorageArrayFacade.setPasswordEntry(m_PasswordEnter);
		}

		if(m_SAM != null)
		{
			// A running frame is reused and raised; a stopped one is replaced by a new frame on
			// the same facade.
			if(m_SAM.isRunning())
			{
				Trace.println(23,"createManagementApp : " +
													"sam_running = true: " +
													"returning existing SAM!");
				m_SAM.toFront();
				return m_SAM;
			}
			else
			{
				Trace.println(23,"createManagementApp : " +
													"sam_running = false: " +
													"creating new SAM!");
				m_SAM = new MainFrame(m_StorageArrayFacade);
				return m_SAM;
			}
		}
		else
		{
			Trace.println(23,"createManagementApp : " +
												"m_SAM = null : " +
												"creating new SAM!");
			m_SAM = new MainFrame(m_StorageArrayFacade);
			return m_SAM;
		}	
	}

	/**
	 * This method creates a MonitorControl Object for the SAStatusMonitor
	 * monitor to determine the status of a storage array.
	 *
	 * <p>Preconditions: None
	 * <p>Postconditions: None
	 *
	 * @return MonitorControl for SAStatusMonitor.
	 * @see SADeviceCoupler
	 */
	public MonitorControl createMonitor()
	{
		verifyStorageArrayFacadeMember();

		// One monitor per coupler; later calls return the same instance.
		if(m_SAStatusMonitor != null)
		{
			return m_SAStatusMonitor;
		}
		else
		{
			Trace.println(23,
				"createMonitor : m_MonitorControl == null : creating new Monitor!");
			m_SAStatusMonitor = new SAStatusMonitor(m_StorageArrayFacade);
			return m_SAStatusMonitor;
		}


	}

	/**
	 * This method adds a new SALinkPath to this DeviceCoupler
	 *
	 * <p>Preconditions: None
	 * <p>Postconditions: None
	 *
	 * @param linkPath array of SALinkPaths to add
	 * @see SADeviceCoupler
	 */
	public void addLinkPathList(SALinkPath[] linkPath)
	{
		DiscoveredController[] discoveredArray  = null;

		// Requires a successful initialization; the new controllers are added to the existing
		// facade.
		verifyStorageArrayFacadeMember();

		if(Trace.isTracing(23))
		{
			for(int i = 0; i < linkPath.length; i++)
			{
				InetAddress tmpIP = linkPath[i].getIPAddress();
				SYMbolRef ref = new ControllerRef();
				ref.setRefToken(linkPath[i].getControllerRef());
				Trace.println(23,"addLinkPathList : " +
												i + " IP Address  = " +
												tmpIP.getHostAddress());
				Trace.println(23,"addLinkPathList : " +
												i + " Controller Ref = " +
												Trace.bytesToString(
													ref.getRefToken()));
			}
		}

		discoveredArray = setDiscoveredControllers(linkPath);

		if(discoveredArray != null)
		{
			m_StorageArrayFacade.addDiscoveredControllers(discoveredArray);
		}
	}

	/**
	 * This method creates a ScriptEngineControl to be used with the CLI
	 * application
	 *
	 * <p>Preconditions: None
	 * <p>Postconditions: None
	 *
	 * @param in Reader which script lines are coming from
	 * @param out Writer which script output is going to
	 * @return ScriptEngineControl for CLI application
	 * @see SADeviceCoupler
	 */
	public synchronized ScriptEngineControl createCLIScriptEngine(Reader in,
																  Writer out)
	{
		Trace.println(23,"createCLIScriptEngine : " +
											"calling createBasicScriptEngine");
		// Unlike createScriptEngine, this path never sets up a password entry on the facade.
		return createBasicScriptEngine(in, out);
	}

	/**
	 * This method creates a ScriptEngineControl to be used by an application
	 *
	 * <p>Preconditions: None
	 * <p>Postconditions: None
	 *
	 * @param in Reader which script lines are coming from
	 * @param out Writer which script output is going to
	 * @return ScriptEngineControl for application
	 * @see SADeviceCoupler
	 */	
	public synchronized ScriptEngineControl createScriptEngine(Reader in,
															   Writer out)
	{
		ScriptEngine barrenSE = null;

		Trace.println(23,"createScriptEngine : " +
											"calling createBasicScriptEngine");
		barrenSE = createBasicScriptEngine(in, out);
		// createBasicScriptEngine has already verified the facade, so it is not null here.
		if(m_PasswordEnter == null)
		{
			m_PasswordEnter = new PasswordEnter();
			m_StorageArrayFacade.setPasswordEntry(m_PasswordEnter);
		}

		return barrenSE;
	}


	/**
	 * This method creates a basic ScriptEngineControl class
	 *
	 * <p>Preconditions: None
	 * <p>Postconditions: None
	 *
	 * @param in Reader which script lines are coming from
	 * @param out Writer script output is going to
	 * @return ScriptEngine for the given reader and writer
	 * @see SADeviceCoupler
	 */
	private synchronized ScriptEngine createBasicScriptEngine(Reader in,
															  Writer out)
	{
		ScriptEngine barrenSE = null;

		verifyStorageArrayFacadeMember();

		Trace.println(23,"createBasicScriptEngine : " +
										"creating new ScriptEngine!");
		barrenSE = new ScriptEngine(m_StorageArrayFacade, in, out);

		return barrenSE;
	}

	/**
	 * This method parses a SALinkPath[] and returns a DiscoveredController[].
	 *
	 * @param linkPath SALinkPath[] to parse
	 * @see SADeviceCoupler
	 */	
	private DiscoveredController[] setDiscoveredControllers(
									SALinkPath[] linkPath)
	{
		DiscoveredController[] discoveredArray  = null;
		SAIdentifier id  				= null;
		ControllerRef ref  					= null;
		InetAddress[] ipArray 				= null;

		// The result has the same length and order as linkPath. Each entry gets exactly one IP
		// address, so two paths to one controller become two separate entries.
		discoveredArray =
			new DiscoveredController[linkPath.length];
		for(int i = 0; i < linkPath.length; i++)
		{
			ref = new ControllerRef();
			ref.setRefToken(linkPath[i].getControllerRef());
			id = new SAIdentifier();
			id.setWorldWideName(linkPath[i].getSAId());
			ipArray = new InetAddress[1];
			ipArray[0] = linkPath[i].getIPAddress();

			// A null element or null IP address throws NullPointerException here or just above.
			Trace.println(23,"setDiscoveredControllers : " +
											"Creating DiscoveredController object: " +
											i + " : " +
											ipArray[0].getHostAddress());

			discoveredArray[i] = new DiscoveredController(ref, id, ipArray);
		}

		return discoveredArray;
	}
	/**
	 * This method verifies the member m_StorageArrayFacade is not null.
	 * Throws an IllegalStateException if m_StorageArrayFacade is null
	 *
	 * @see SADeviceCoupler
	 */	
	private void verifyStorageArrayFacadeMember()
	{
		// Guard shared by every method that needs the facade; it holds only after initialization
		// succeeded.
		if(m_StorageArrayFacade == null)
		{
			Trace.println(23,"verifyStorageArrayFacadeMember" +
											    " : m_StorageArrayFacade == null!");
			throw new java.lang.IllegalStateException("No StorageArrayFacade");
		}
	}
}
