package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class LUNMapping implements XDRType,
		SYMbolAPIConstants {

	private LUNMappingRef lunMappingRef;

	private int lun;

	private SYMbolRef mapRef;

	private SYMbolRef volumeRef;

	private int perms;

	public LUNMapping() {
		lunMappingRef = new LUNMappingRef();
		mapRef = new SYMbolRef();
		volumeRef = new SYMbolRef();
	}

	public LUNMapping(LUNMapping ref) {
		this.lunMappingRef = ref.lunMappingRef;
		this.lun = ref.lun;
		this.mapRef = ref.mapRef;
		this.volumeRef = ref.volumeRef;
		this.perms = ref.perms;
	}

	public int getLun() {
		return lun;
	}

	public LUNMappingRef getLunMappingRef() {
		return lunMappingRef;
	}

	public SYMbolRef getMapRef() {
		return mapRef;
	}

	public int getPerms() {
		return perms;
	}

	public SYMbolRef getVolumeRef() {
		return volumeRef;
	}

	public void setLun(int newValue) {
		lun = newValue;
	}

	public void setLunMappingRef(LUNMappingRef newValue) {
		lunMappingRef = newValue;
	}

	public void setMapRef(SYMbolRef newValue) {
		mapRef = newValue;
	}

	public void setPerms(int newValue) {
		perms = newValue;
	}

	public void setVolumeRef(SYMbolRef newValue) {
		volumeRef = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		lunMappingRef.xdrDecode(xdr);
		lun = xdr.getInt();
		mapRef.xdrDecode(xdr);
		volumeRef.xdrDecode(xdr);
		perms = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		lunMappingRef.xdrEncode(xdr);
		xdr.putInt(lun);
		mapRef.xdrEncode(xdr);
		volumeRef.xdrEncode(xdr);
		xdr.putInt(perms);
	}
}
