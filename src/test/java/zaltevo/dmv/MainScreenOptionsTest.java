package zaltevo.dmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the Enterprise Management Window as a user does, in its own JVM,
 * with command line options.
 */
public class MainScreenOptionsTest
{
    @Rule
    public TemporaryFolder m_DataDir = new TemporaryFolder();

    @Test
    public void unknownOptionPrintsTheUsageAndExitsWithMinusOne() throws Exception
    {
        Process process = startMainScreen("-bogus");
        String output = readAll(process);

        assertEquals(255, process.waitFor());
        assertTrue(output, output.contains(SalsaResource.getString("USAGE_MESSAGE")));
    }

    @Test
    public void traceAllTracesToStandardOutput() throws Exception
    {
        Process process = startMainScreen("-trace", "All");
        try
        {
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            boolean traced = false;
            while (!traced && (line = out.readLine()) != null)
                traced = line.contains("Mainscreen - URL for help set");
            assertTrue(traced);
        }
        finally
        {
            process.destroy();
        }
    }

    private Process startMainScreen(String... options) throws Exception
    {
        List<String> command = new ArrayList<String>(Arrays.asList(
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty("java.class.path"),
            "-Dzaltevo.datadir=" + m_DataDir.getRoot().getPath(),
            "-Dzaltevo.dmv.featureOption=FULL_FEATURE",
            "zaltevo.dmv.MainScreen"));
        command.addAll(Arrays.asList(options));
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    private static String readAll(Process process) throws Exception
    {
        StringBuilder text = new StringBuilder();
        BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line; (line = in.readLine()) != null; )
            text.append(line).append('\n');
        return text.toString();
    }
}
