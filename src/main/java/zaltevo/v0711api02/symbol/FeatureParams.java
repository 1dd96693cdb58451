package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

import java.util.ArrayList;

public class FeatureParams implements XDRType,
		SYMbolAPIConstants {

	private SegmentSizeTransition[] segTransitions;

	private int[] supportedSegSizes;

	private int numStandardSegSizes;

	private int maxVolumes;

	private int maxSnapshots;

	private int maxSnapshotsPerBase;

	private int maxPartitionCount;

	private int maxMappingsPerVolume;

	private int mappableLUNCount;

	private int maxReadAheadMultiplier;

	/** The smallest capacity (bytes) of a snapshot repository volume. */
	private long minRepositorySize;

	public FeatureParams() {
		supportedSegSizes = new int[0];
	}

	public FeatureParams(FeatureParams ref) {
		this.segTransitions = ref.segTransitions;
		this.supportedSegSizes = ref.supportedSegSizes;
		this.numStandardSegSizes = ref.numStandardSegSizes;
		this.maxVolumes = ref.maxVolumes;
		this.maxSnapshots = ref.maxSnapshots;
		this.maxSnapshotsPerBase = ref.maxSnapshotsPerBase;
		this.maxPartitionCount = ref.maxPartitionCount;
		this.maxMappingsPerVolume = ref.maxMappingsPerVolume;
		this.mappableLUNCount = ref.mappableLUNCount;
		this.maxReadAheadMultiplier = ref.maxReadAheadMultiplier;
		this.minRepositorySize = ref.minRepositorySize;
	}

	public int getMappableLUNCount() {
		return mappableLUNCount;
	}

	public int getMaxMappingsPerVolume() {
		return maxMappingsPerVolume;
	}

	public int getMaxPartitionCount() {
		return maxPartitionCount;
	}

	public int getMaxReadAheadMultiplier() {
		return maxReadAheadMultiplier;
	}

	public int getMaxSnapshots() {
		return maxSnapshots;
	}

	public int getMaxSnapshotsPerBase() {
		return maxSnapshotsPerBase;
	}

	public int getMaxVolumes() {
		return maxVolumes;
	}

	public int getNumStandardSegSizes() {
		return numStandardSegSizes;
	}

	public int[] getSupportedSegSizes() {
		return supportedSegSizes;
	}

	public SegmentSizeTransition[] getSegTransitions() {
		return segTransitions;
	}

	public void setMappableLUNCount(int newValue) {
		mappableLUNCount = newValue;
	}

	public void setMaxMappingsPerVolume(int newValue) {
		maxMappingsPerVolume = newValue;
	}

	public void setMaxPartitionCount(int newValue) {
		maxPartitionCount = newValue;
	}

	public long getMinRepositorySize() {
		return minRepositorySize;
	}

	public void setMinRepositorySize(long newValue) {
		minRepositorySize = newValue;
	}

	public void setMaxReadAheadMultiplier(int newValue) {
		maxReadAheadMultiplier = newValue;
	}

	public void setMaxSnapshots(int newValue) {
		maxSnapshots = newValue;
	}

	public void setMaxSnapshotsPerBase(int newValue) {
		maxSnapshotsPerBase = newValue;
	}

	public void setMaxVolumes(int newValue) {
		maxVolumes = newValue;
	}

	public void setNumStandardSegSizes(int newValue) {
		numStandardSegSizes = newValue;
	}

	public void setSupportedSegSizes(int[] newValue) {
		supportedSegSizes = newValue;
	}

	public void setSegTransitions(SegmentSizeTransition[] newValue) {
		segTransitions = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		int s;
		int len = 0;
		ArrayList list;

		len = checkLength(xdr.getInt());
		list = new ArrayList();
		for (s = 0; s < len; s++) {
			SegmentSizeTransition item = new SegmentSizeTransition();
			item.xdrDecode(xdr);
			list.add(item);
		}
		segTransitions = (SegmentSizeTransition[]) list.toArray(new SegmentSizeTransition[list.size()]);

		len = checkLength(xdr.getInt());
		supportedSegSizes = new int[len];
		for (s = 0; s < len; s++) {
			supportedSegSizes[s] = xdr.getInt();
		}
		numStandardSegSizes = xdr.getInt();
		maxVolumes = xdr.getInt();
		maxSnapshots = xdr.getInt();
		maxSnapshotsPerBase = xdr.getInt();
		maxPartitionCount = xdr.getInt();
		maxMappingsPerVolume = xdr.getInt();
		mappableLUNCount = xdr.getInt();
		maxReadAheadMultiplier = xdr.getInt();
		minRepositorySize = xdr.getLong();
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

		len = (segTransitions == null) ? 0 : segTransitions.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			segTransitions[s].xdrEncode(xdr);
		}

		len = (supportedSegSizes == null) ? 0 : supportedSegSizes.length;
		xdr.putInt(len);
		for (s = 0; s < len; s++) {
			xdr.putInt(supportedSegSizes[s]);
		}
		xdr.putInt(numStandardSegSizes);
		xdr.putInt(maxVolumes);
		xdr.putInt(maxSnapshots);
		xdr.putInt(maxSnapshotsPerBase);
		xdr.putInt(maxPartitionCount);
		xdr.putInt(maxMappingsPerVolume);
		xdr.putInt(mappableLUNCount);
		xdr.putInt(maxReadAheadMultiplier);
		xdr.putLong(minRepositorySize);
	}
}
