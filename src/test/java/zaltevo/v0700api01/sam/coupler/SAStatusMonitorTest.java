package zaltevo.v0700api01.sam.coupler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import zaltevo.shared.IndicationEvent;
import zaltevo.shared.IndicationListener;
import zaltevo.standin.StorageArrayStandIn;
import zaltevo.v0820api07.sam.jal.DiscoveredController;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayFacadeTest;

import java.io.StringReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The status monitor of a stand-in array, its changes made through the
 * stand-in's control API.
 */
public class SAStatusMonitorTest
{
    private static final String CONTROLLER_A = "127.0.0.54";
    private static final String CONTROLLER_B = "127.0.0.55";
    private static final String WWN_AND_ADDRESSES =
        "wwn = 600A0B80001100000000000000000F54\n" +
        "controllerA = " + CONTROLLER_A + "\ncontrollerB = " + CONTROLLER_B + "\n";

    /** Longest wait for an event: one poll interval and a little. */
    private static final long EVENT_WAIT = SAStatusMonitor.POLL_INTERVAL + 2000;

    private StorageArrayStandIn m_StandIn;
    private StorageArrayFacade  m_Facade;
    private SAStatusMonitor     m_Monitor;
    private BlockingQueue<IndicationEvent> m_Events = new LinkedBlockingQueue<IndicationEvent>();

    @Before
    public void startMonitor() throws Exception
    {
        m_StandIn = StorageArrayStandIn.start(new StringReader("[array Sigma]\n" + WWN_AND_ADDRESSES));
        m_Facade = new StorageArrayFacade(new DiscoveredController[] {
            StorageArrayFacadeTest.discover(CONTROLLER_A), StorageArrayFacadeTest.discover(CONTROLLER_B) });
        m_Monitor = new SAStatusMonitor(m_Facade);
        m_Monitor.addIndicationListener(new IndicationListener() {
            public void informed(IndicationEvent event)
            {
                m_Events.add(event);
            }
        });
    }

    @After
    public void stopMonitor()
    {
        m_Monitor.stop();
        m_Facade.close();
        m_StandIn.stop();
    }


    /** The next event of that type; events of other types are skipped. */
    private IndicationEvent awaitEvent(int type) throws InterruptedException
    {
        long end = System.currentTimeMillis() + EVENT_WAIT;
        IndicationEvent event;
        do
        {
            event = m_Events.poll(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
        }
        while (event != null && event.getIndicationEventType() != type);
        assertNotNull("no event of type " + type + " within " + EVENT_WAIT + " ms", event);
        return event;
    }

    /** Stops the stand-in and starts it again with another config for the same array. */
    private void restartStandIn(String config) throws Exception
    {
        m_StandIn.stop();
        m_StandIn = StorageArrayStandIn.start(new StringReader(config + WWN_AND_ADDRESSES));
    }

    @Test
    public void statusGoesToNeedsAttentionThenUnresponsiveThenBackToOptimal() throws Exception
    {
        m_StandIn.setNeedsAttention("Sigma", true);
        assertEquals(2, awaitEvent(IndicationEvent.NODESTATE_EVENT).getStatus());

        m_StandIn.setControllerReachable(CONTROLLER_A, false);
        m_StandIn.setControllerReachable(CONTROLLER_B, false);
        assertEquals(4, awaitEvent(IndicationEvent.NODESTATE_EVENT).getStatus());

        m_StandIn.setNeedsAttention("Sigma", false);
        m_StandIn.setControllerReachable(CONTROLLER_B, true);
        assertEquals(3, awaitEvent(IndicationEvent.NODESTATE_EVENT).getStatus());
    }

    @Test
    public void renamedArrayRaisesANameChange() throws Exception
    {
        // The stand-in has no rename command: it comes back with another label.
        restartStandIn("[array Sigma Renamed]\n");

        assertEquals("Sigma Renamed",
                     awaitEvent(IndicationEvent.INDICATIONEVENT_NODE_NAME_CHANGED_EVENT).getName());
    }

    @Test
    public void newFirmwareRaisesAFirmwareChangeWithTheManagementClass() throws Exception
    {
        m_StandIn.setFirmwareVersion("Sigma", "07.11.05.00");

        assertEquals(StorageArrayStandIn.DEFAULT_MANAGEMENT_CLASS,
                     awaitEvent(IndicationEvent.FIRMWARE_VERSION_CHANGED_EVENT).getNewManagementClassName());
    }

    @Test
    public void newManagementClassRaisesAFirmwareChangeWithTheNewClass() throws Exception
    {
        restartStandIn("[array Sigma]\nmanagementClass = zaltevo.v0711api02.sam.coupler.SADeviceCoupler\n");

        assertEquals("zaltevo.v0711api02.sam.coupler.SADeviceCoupler",
                     awaitEvent(IndicationEvent.FIRMWARE_VERSION_CHANGED_EVENT).getNewManagementClassName());
    }
}
