/*
 * Starts an event monitor as a foreground process and stops it when the JVM exits. main builds the
 * single instance from the command-line arguments, stores it in a static field, and calls start,
 * which loads an EventMonitor that reports through a Windows event logger. A shutdown hook then
 * calls shutdown, which closes that monitor through the static field.
 */
package zaltevo.pmlauncher.nt;

import zaltevo.dmv.pm.EventMonitor;
import zaltevo.dmv.pm.EventMonitorException;
import zaltevo.logger.windows.WindowsEventLogger;
import zaltevo.pmlauncher.PMLauncherResource;
import zaltevo.trace.Trace;

import java.io.IOException;

public class SMmonitor
{
    private static final String HOME_OPTION    = "-home";
    private static final String HOME_PROPERTY  = "zaltevo.datadir";

    private static final String FEATURE_OPTION   = "-feature";
    private static final String FEATURE_PROPERTY = "zaltevo.dmv.featureOption";

    private static final String FORCE_OPTION   = "-force";
    private static final String FORCE_PROPERTY = "symsm.force.zaltevo";
    private static final String TRACE_OPTION = "-trace";
    private static final String TRACE_FILE = "SMmonitorTrace.txt";
    private static final String TRACE_ALL = "all";
    private static final String ARGS_FILE = "SMmonitor.dat";
    private static final String ARGS_FILE_LOCATION_PROPERTY = "java.home";


    /**
     * Shared by main, the shutdown hook and the failure path in start; shutdown clears it, so a
     * second call does nothing.
     */
    private static SMmonitor m_SMmonitor;
    private EventMonitor m_PersistentMonitor;
    private WindowsEventLogger m_NTServiceLogger = new WindowsEventLogger();


    public SMmonitor(String[] params)
    {
        if ((params != null) && (params.length > 0))
        {
            decodeArguments(params);
        }

    }  //end constructor

    /**
     * Options are matched without regard to case. "-trace" takes the next argument as its value,
     * and only "all" turns tracing on; any other value is skipped without a message. A "-trace"
     * with nothing after it is ignored, and every other argument is traced as unrecognized.
     */
    private void decodeArguments(String[] params)
    {
        Object value = null;

        //  Run through all the arguments to pick out any options.
        for (int index = 0; index < params.length; index++)
        {
            if (params[index].equalsIgnoreCase(TRACE_OPTION))
            {
                if ((index + 1) < params.length)
                {
                    // The value is consumed here so the loop does not read it as an option. For
                    // {"-trace","all","x"}, index 0 enables tracing, index 1 is skipped and "x" is
                    // reported.
                    index++;

                    if (params[index].equalsIgnoreCase(TRACE_ALL))
                    {
                        try
                        {
                            int[] components = {};

                            Trace.getTrace().enableComponents(components,
                                                              TRACE_FILE);
                        }
                        catch (IOException ex)
                        {
                            // If the resource key is missing, getString returns an empty string,
                            // so the event log entry is blank.
                            m_NTServiceLogger.log(PMLauncherResource.getString(
                                                "SERVICE_TRACE_ERROR"),
                                                 3);

                        }
                    }

                }
            }  //  end TRACE_OPTION

            else

            {
                Trace.println(46,
                              "Unrecognized service argument: " + params[index]);
            }
        }  // end for loop

    }  // end decodeArguments

    public static void main(String[] params)
    {
        // The instance is stored before start runs, so the catch block in start can reach it.
        m_SMmonitor = new SMmonitor(params);
        m_SMmonitor.start();

        // Run in the foreground, the monitor stops at the end of the program (Ctrl+C, kill).
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run()
            {
                shutdown();
            }
        });

    }  //  end main

    public static void shutdown()
    {
        if (m_SMmonitor != null)
        {
            m_SMmonitor.shutdownMonitor();
            m_SMmonitor = null;
        }
    }

    private void shutdownMonitor()
    {
        if (m_PersistentMonitor != null)
        {
            m_PersistentMonitor.shutDownMonitor();
        }
    }

    public void start()
    {
        // Each call replaces any monitor created earlier.
        m_PersistentMonitor = new EventMonitor(m_NTServiceLogger);

        try
        {
            m_PersistentMonitor.loadMonitor();
        }
        catch (EventMonitorException ex)
        {
            if (m_SMmonitor != null)
            {
                m_SMmonitor.shutdownMonitor();
            }
        }

    }   // end start

}  // end class SMmonitor
