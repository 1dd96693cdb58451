package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class MetadataVolume implements XDRType,
		SYMbolAPIConstants {

	private SYMbolRef metadataVolumeRef;

	private VolumeRef associatedVolume;

	public MetadataVolume() {
		metadataVolumeRef = new SYMbolRef();
		associatedVolume = new VolumeRef();
	}

	public MetadataVolume(MetadataVolume ref) {
		this.metadataVolumeRef = ref.metadataVolumeRef;
		this.associatedVolume = ref.associatedVolume;
	}

	public VolumeRef getAssociatedVolume() {
		return associatedVolume;
	}

	public SYMbolRef getMetadataVolumeRef() {
		return metadataVolumeRef;
	}

	public void setAssociatedVolume(VolumeRef newValue) {
		associatedVolume = newValue;
	}

	public void setMetadataVolumeRef(SYMbolRef newValue) {
		metadataVolumeRef = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		metadataVolumeRef.xdrDecode(xdr);
		associatedVolume.xdrDecode(xdr);
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		metadataVolumeRef.xdrEncode(xdr);
		associatedVolume.xdrEncode(xdr);
	}
}
