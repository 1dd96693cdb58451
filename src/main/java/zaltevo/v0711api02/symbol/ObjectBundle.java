package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

import java.util.ArrayList;

public class ObjectBundle implements XDRType,
		SYMbolAPIConstants {

	private StorageArray sa;

	private Controller[] controller;

	private Tray[] tray;

	private Drive[] drive;

	private VolumeGroup[] volumeGroup;

	private Volume[] volume;

	private FreeExtent[] freeExtent;

	private DVEVolumeInfo[] dveVolume;

	private SnapshotVolume[] snapshotVolume;

	private GhostVolume[] ghostVolume;

	private MirrorProxyVolume[] mirrorProxyVolume;

	private Cluster[] cluster;

	private Host[] host;

	private HostPort[] hostPort;

	private LUNMapping[] lunMapping;

	private VolumeUsageHint[] usageHint;

	private Component[] component;

	private HostSpecificValues[] hostSpecificValues;

	private MetadataVolume[] metadataVolume;

	public ObjectBundle() {
		sa = new StorageArray();
		controller = new Controller[0];
		tray = new Tray[0];
		drive = new Drive[0];
		volumeGroup = new VolumeGroup[0];
		volume = new Volume[0];
		freeExtent = new FreeExtent[0];
		dveVolume = new DVEVolumeInfo[0];
		snapshotVolume = new SnapshotVolume[0];
		ghostVolume = new GhostVolume[0];
		mirrorProxyVolume = new MirrorProxyVolume[0];
		cluster = new Cluster[0];
		host = new Host[0];
		hostPort = new HostPort[0];
		lunMapping = new LUNMapping[0];
		usageHint = new VolumeUsageHint[0];
		component = new Component[0];
		hostSpecificValues = new HostSpecificValues[0];
		metadataVolume = new MetadataVolume[0];
	}

	public ObjectBundle(ObjectBundle ref) {
		this.sa = ref.sa;
		this.controller = ref.controller;
		this.tray = ref.tray;
		this.drive = ref.drive;
		this.volumeGroup = ref.volumeGroup;
		this.volume = ref.volume;
		this.freeExtent = ref.freeExtent;
		this.dveVolume = ref.dveVolume;
		this.snapshotVolume = ref.snapshotVolume;
		this.ghostVolume = ref.ghostVolume;
		this.mirrorProxyVolume = ref.mirrorProxyVolume;
		this.cluster = ref.cluster;
		this.host = ref.host;
		this.hostPort = ref.hostPort;
		this.lunMapping = ref.lunMapping;
		this.usageHint = ref.usageHint;
		this.component = ref.component;
		this.hostSpecificValues = ref.hostSpecificValues;
		this.metadataVolume = ref.metadataVolume;
	}

	public Controller[] getController() {
		return controller;
	}

	public DVEVolumeInfo[] getDveVolume() {
		return dveVolume;
	}

	public Drive[] getDrive() {
		return drive;
	}

	public FreeExtent[] getFreeExtent() {
		return freeExtent;
	}

	public StorageArray getSa() {
		return sa;
	}

	public Tray[] getTray() {
		return tray;
	}

	public Volume[] getVolume() {
		return volume;
	}

	public VolumeGroup[] getVolumeGroup() {
		return volumeGroup;
	}

	public void setController(Controller[] newValue) {
		controller = newValue;
	}

	public void setDveVolume(DVEVolumeInfo[] newValue) {
		dveVolume = newValue;
	}

	public void setDrive(Drive[] newValue) {
		drive = newValue;
	}

	public void setFreeExtent(FreeExtent[] newValue) {
		freeExtent = newValue;
	}

	public void setSa(StorageArray newValue) {
		sa = newValue;
	}

	public void setTray(Tray[] newValue) {
		tray = newValue;
	}

	public void setVolume(Volume[] newValue) {
		volume = newValue;
	}

	public void setVolumeGroup(VolumeGroup[] newValue) {
		volumeGroup = newValue;
	}

	public SnapshotVolume[] getSnapshotVolume() {
		return snapshotVolume;
	}

	public void setSnapshotVolume(SnapshotVolume[] newValue) {
		snapshotVolume = newValue;
	}

	public GhostVolume[] getGhostVolume() {
		return ghostVolume;
	}

	public void setGhostVolume(GhostVolume[] newValue) {
		ghostVolume = newValue;
	}

	public MirrorProxyVolume[] getMirrorProxyVolume() {
		return mirrorProxyVolume;
	}

	public void setMirrorProxyVolume(MirrorProxyVolume[] newValue) {
		mirrorProxyVolume = newValue;
	}

	public Cluster[] getCluster() {
		return cluster;
	}

	public void setCluster(Cluster[] newValue) {
		cluster = newValue;
	}

	public Host[] getHost() {
		return host;
	}

	public void setHost(Host[] newValue) {
		host = newValue;
	}

	public HostPort[] getHostPort() {
		return hostPort;
	}

	public void setHostPort(HostPort[] newValue) {
		hostPort = newValue;
	}

	public LUNMapping[] getLunMapping() {
		return lunMapping;
	}

	public void setLunMapping(LUNMapping[] newValue) {
		lunMapping = newValue;
	}

	public VolumeUsageHint[] getUsageHint() {
		return usageHint;
	}

	public void setUsageHint(VolumeUsageHint[] newValue) {
		usageHint = newValue;
	}

	public Component[] getComponent() {
		return component;
	}

	public void setComponent(Component[] newValue) {
		component = newValue;
	}

	public HostSpecificValues[] getHostSpecificValues() {
		return hostSpecificValues;
	}

	public void setHostSpecificValues(HostSpecificValues[] newValue) {
		hostSpecificValues = newValue;
	}

	public MetadataVolume[] getMetadataVolume() {
		return metadataVolume;
	}

	public void setMetadataVolume(MetadataVolume[] newValue) {
		metadataVolume = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		int s;
		int len = 0;
		ArrayList list;
		sa.xdrDecode(xdr);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			Controller item = new Controller();
			item.xdrDecode(xdr);
			list.add(item);
		}
		controller = (Controller[]) list.toArray(new Controller[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			Tray item = new Tray();
			item.xdrDecode(xdr);
			list.add(item);
		}
		tray = (Tray[]) list.toArray(new Tray[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			Drive item = new Drive();
			item.xdrDecode(xdr);
			list.add(item);
		}
		drive = (Drive[]) list.toArray(new Drive[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			VolumeGroup item = new VolumeGroup();
			item.xdrDecode(xdr);
			list.add(item);
		}
		volumeGroup = (VolumeGroup[]) list.toArray(new VolumeGroup[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			Volume item = new Volume();
			item.xdrDecode(xdr);
			list.add(item);
		}
		volume = (Volume[]) list.toArray(new Volume[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			FreeExtent item = new FreeExtent();
			item.xdrDecode(xdr);
			list.add(item);
		}
		freeExtent = (FreeExtent[]) list.toArray(new FreeExtent[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			DVEVolumeInfo item = new DVEVolumeInfo();
			item.xdrDecode(xdr);
			list.add(item);
		}
		dveVolume = (DVEVolumeInfo[]) list.toArray(new DVEVolumeInfo[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			SnapshotVolume item = new SnapshotVolume();
			item.xdrDecode(xdr);
			list.add(item);
		}
		snapshotVolume = (SnapshotVolume[]) list.toArray(new SnapshotVolume[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			GhostVolume item = new GhostVolume();
			item.xdrDecode(xdr);
			list.add(item);
		}
		ghostVolume = (GhostVolume[]) list.toArray(new GhostVolume[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			MirrorProxyVolume item = new MirrorProxyVolume();
			item.xdrDecode(xdr);
			list.add(item);
		}
		mirrorProxyVolume = (MirrorProxyVolume[]) list.toArray(new MirrorProxyVolume[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			Cluster item = new Cluster();
			item.xdrDecode(xdr);
			list.add(item);
		}
		cluster = (Cluster[]) list.toArray(new Cluster[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			Host item = new Host();
			item.xdrDecode(xdr);
			list.add(item);
		}
		host = (Host[]) list.toArray(new Host[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			HostPort item = new HostPort();
			item.xdrDecode(xdr);
			list.add(item);
		}
		hostPort = (HostPort[]) list.toArray(new HostPort[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			LUNMapping item = new LUNMapping();
			item.xdrDecode(xdr);
			list.add(item);
		}
		lunMapping = (LUNMapping[]) list.toArray(new LUNMapping[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			VolumeUsageHint item = new VolumeUsageHint();
			item.xdrDecode(xdr);
			list.add(item);
		}
		usageHint = (VolumeUsageHint[]) list.toArray(new VolumeUsageHint[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			Component item = new Component();
			item.xdrDecode(xdr);
			list.add(item);
		}
		component = (Component[]) list.toArray(new Component[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			HostSpecificValues item = new HostSpecificValues();
			item.xdrDecode(xdr);
			list.add(item);
		}
		hostSpecificValues = (HostSpecificValues[]) list.toArray(new HostSpecificValues[list.size()]);

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			MetadataVolume item = new MetadataVolume();
			item.xdrDecode(xdr);
			list.add(item);
		}
		metadataVolume = (MetadataVolume[]) list.toArray(new MetadataVolume[list.size()]);
	}

	private static int checkLength(int len) throws RPCError {
		if (len < 0) {
			throw new RPCError("XDR_DECODE");
		}
		return len;
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		int s;
		int len = 0;
		sa.xdrEncode(xdr);

		len = (controller == null) ? 0 : controller.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			controller[s].xdrEncode(xdr);
		}

		len = (tray == null) ? 0 : tray.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			tray[s].xdrEncode(xdr);
		}

		len = (drive == null) ? 0 : drive.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			drive[s].xdrEncode(xdr);
		}

		len = (volumeGroup == null) ? 0 : volumeGroup.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			volumeGroup[s].xdrEncode(xdr);
		}

		len = (volume == null) ? 0 : volume.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			volume[s].xdrEncode(xdr);
		}

		len = (freeExtent == null) ? 0 : freeExtent.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			freeExtent[s].xdrEncode(xdr);
		}

		len = (dveVolume == null) ? 0 : dveVolume.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			dveVolume[s].xdrEncode(xdr);
		}

		len = (snapshotVolume == null) ? 0 : snapshotVolume.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			snapshotVolume[s].xdrEncode(xdr);
		}

		len = (ghostVolume == null) ? 0 : ghostVolume.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			ghostVolume[s].xdrEncode(xdr);
		}

		len = (mirrorProxyVolume == null) ? 0 : mirrorProxyVolume.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			mirrorProxyVolume[s].xdrEncode(xdr);
		}

		len = (cluster == null) ? 0 : cluster.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			cluster[s].xdrEncode(xdr);
		}

		len = (host == null) ? 0 : host.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			host[s].xdrEncode(xdr);
		}

		len = (hostPort == null) ? 0 : hostPort.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			hostPort[s].xdrEncode(xdr);
		}

		len = (lunMapping == null) ? 0 : lunMapping.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			lunMapping[s].xdrEncode(xdr);
		}

		len = (usageHint == null) ? 0 : usageHint.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			usageHint[s].xdrEncode(xdr);
		}

		len = (component == null) ? 0 : component.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			component[s].xdrEncode(xdr);
		}

		len = (hostSpecificValues == null) ? 0 : hostSpecificValues.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			hostSpecificValues[s].xdrEncode(xdr);
		}

		len = (metadataVolume == null) ? 0 : metadataVolume.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			metadataVolume[s].xdrEncode(xdr);
		}
	}
}
