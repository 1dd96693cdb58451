package zaltevo.v0820api07.sam.jal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import zaltevo.v0711api02.symbol.ObjectGraphXdrTest;

import org.junit.Test;

/**
 * How StorageArrayInfo resolves the references of an object graph.
 */
public class StorageArrayInfoTest
{
    @Test
    public void snapshotsMirrorsAndMappingsResolveTheirObjects()
    {
        StorageArrayInfo sai = new StorageArrayInfo(ObjectGraphXdrTest.sampleBundle());
        VolumeInfo base = sai.getVolumeInfos()[0];
        VolumeInfo repository = sai.getVolumeInfos()[1];

        SnapshotVolumeInfo snapshot = sai.getSnapshotVolumeInfos()[0];
        assertSame(base, snapshot.getBaseVolumeInfo());
        assertSame(repository, snapshot.getRepositoryVolumeInfo());
        assertSame(snapshot, sai.getSnapshotVolumeInfoFor(repository.getVolumeRef()));
        assertSame(sai.getControllerInfos()[0], snapshot.getCurrentManagerInfo());
        assertTrue(base.isBaseVolume());
        assertTrue(repository.isRepository());
        assertTrue(repository.isWarningThresholdReached());
        assertFalse(repository.isFull());
        assertEquals(VolumeInfo.VOLTYP_SNAP_REPOSITORY_VOLUME, repository.getVolumeType());

        assertSame(sai.getMirrorProxyVolumeInfos()[0], sai.getMirrorProxyVolumeInfoFor(base));
        assertSame(base, sai.getMirrorProxyVolumeInfos()[0].getBaseVolumeInfo());
        assertNull(sai.getMirrorProxyVolumeInfoFor(repository));

        // The DVE entry names volume 1: it is growing, volume 0 is not.
        assertTrue(repository.isDVEInProgress());
        assertEquals(1L << 33, repository.getGrowingBy());
        assertFalse(base.isDVEInProgress());
        assertEquals("0ABC", sai.getGhostVolumeInfos()[0].getWorldWideNameString());

        // The host's mapping resolves to the host and the volume; the port sees it.
        LunMappingInfo mapping = sai.getLunMappingInfos()[0];
        assertSame(sai.getHostInfos()[0], mapping.getTopologyElement());
        assertSame(base, mapping.getVolumeInfo());
        assertEquals(1, base.getNumMappings());
        assertSame(mapping, sai.getHostPortInfos()[0].getMappings(sai)[0]);
        assertEquals(0, LunMappingInfo.getDefaultMappings(sai).length);
    }
}
