package zaltevo.v0700api01.sam.scriptengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0711api02.sam.scriptengine.ParseException;
import zaltevo.v0820api07.sam.jal.DiscoveredController;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayFacadeTest;
import zaltevo.v0820api07.sam.jal.VolumeInfo;
import zaltevo.v0820api07.sam.scriptengine.ScriptException;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Scripts run by the ScriptEngine on a stand-in array.
 */
public class ScriptEngineTest
{
    private static final String CONTROLLER_A = "127.0.0.111";
    private static final String CONFIG =
        "[array Sigma]\nwwn = 600A0B80001100000000000000000F11\ncontrollerA = " + CONTROLLER_A + "\n" +
        "controllerB = 127.0.0.112\npassword = secret\n" +
        "drivesPerTray = 6\ndriveCapacity = 36G\ngroup = 5, 3\nvolume = Data, 10G, 1\n";

    private StorageArrayStandIn m_StandIn;
    private StorageArrayFacade  m_Facade;
    private StringWriter        m_Output = new StringWriter();

    @Before
    public void connect() throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader(CONFIG));
        m_Facade = new StorageArrayFacade(new DiscoveredController[] { StorageArrayFacadeTest.discover(CONTROLLER_A) });
    }

    @After
    public void disconnect()
    {
        m_Facade.close();
        m_StandIn.stop();
    }

    private void run(String script, boolean syntaxCheckOnly) throws Exception
    {
        new ScriptEngine(m_Facade, new StringReader(script), m_Output).execute(syntaxCheckOnly);
    }

    private VolumeInfo volume(String label)
    {
        VolumeInfo[] volumes = m_Facade.getStorageArrayInfo().getVolumeInfos();
        for (int i = 0; i < volumes.length; i++)
        {
            if (volumes[i].getUserAssignedLabel().equals(label))
                return volumes[i];
        }
        return null;
    }

    @Test
    public void aScriptChangesTheArrayUnlessOnlyItsSyntaxIsChecked() throws Exception
    {
        String script = "USE PASSWORD \"secret\";\n"
            + "create logicalDrive array [1] capacity=2 GB userLabel=\"Archive\" owner=b;\n"
            + "set logicaldrive [Archive] userLabel=\"Old\" readCacheEnabled=false; // renamed\n"
            + "set controller [a] NVSRAMByte[0x10]=0x0F,0x35;\n"
            + "show controller [a] NVSRAMByte[0x10];\n";

        run(script, true);
        assertEquals(1, m_Facade.getStorageArrayInfo().getVolumeInfos().length);
        assertEquals("", m_Output.toString());

        run(script, false);
        VolumeInfo old = volume("Old");
        assertEquals(2L << 30, old.getCapacity());
        assertEquals("B", old.getCurrentManagerInfo().getControllerSlotName());
        assertFalse(old.getCache().getReadCacheEnable());
        assertTrue(m_Output.toString(), m_Output.toString().contains("byte 0x10: 0x5"));
    }

    @Test
    public void aSyntaxErrorStopsTheScriptAtItsLine() throws Exception
    {
        try
        {
            run("show \"checked\";\nset logicaldrive [Data] RAIDLevel=5;\nshow \"never\";", false);
            fail("no parse error");
        }
        catch (ParseException e)
        {
            assertEquals(2, e.getLine());
            assertEquals(25, e.getColumn());
        }
        assertEquals("checked", m_Output.toString().trim());
    }

    @Test
    public void aFailedStatementStopsTheScriptOnlyAfterOnErrorStop() throws Exception
    {
        run("delete logicaldrive [Missing];\nshow \"went on\";", false);
        assertTrue(m_Output.toString().contains("went on"));
        try
        {
            run("on error stop;\ndelete logicaldrive [Data];", false);
            fail("deleted without the password");
        }
        catch (ScriptException e)
        {
            assertEquals(2, e.getLine());
        }
        assertTrue(volume("Data") != null);
    }
}
