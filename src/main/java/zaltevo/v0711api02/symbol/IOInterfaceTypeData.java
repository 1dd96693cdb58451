package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

/** A controller's drive-side or host-side I/O interface, as its type says. */
public class IOInterfaceTypeData implements XDRType,
		SYMbolAPIConstants {

	private IOInterfaceType interfaceType;

	private SCSIInterfaceInfo scsi;

	private FibreInterfaceInfo fibre;

	public IOInterfaceTypeData() {
		interfaceType = new IOInterfaceType();
		scsi = new SCSIInterfaceInfo();
		fibre = new FibreInterfaceInfo();
	}

	public IOInterfaceTypeData(IOInterfaceTypeData ref) {
		this.interfaceType = ref.interfaceType;
		this.scsi = ref.scsi;
		this.fibre = ref.fibre;
	}

	public FibreInterfaceInfo getFibre() {
		return fibre;
	}

	public IOInterfaceType getInterfaceType() {
		return interfaceType;
	}

	public SCSIInterfaceInfo getScsi() {
		return scsi;
	}

	public void setFibre(FibreInterfaceInfo newValue) {
		fibre = newValue;
	}

	public void setInterfaceType(IOInterfaceType newValue) {
		interfaceType = newValue;
	}

	public void setScsi(SCSIInterfaceInfo newValue) {
		scsi = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		interfaceType.xdrDecode(xdr);
		switch (interfaceType.getValue()) {
		case IOInterfaceType.IO_IF_SCSI:
			scsi.xdrDecode(xdr);
			break;
		case IOInterfaceType.IO_IF_FC:
			fibre.xdrDecode(xdr);
			break;
		}
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		interfaceType.xdrEncode(xdr);
		switch (interfaceType.getValue()) {
		case IOInterfaceType.IO_IF_SCSI:
			scsi.xdrEncode(xdr);
			break;
		case IOInterfaceType.IO_IF_FC:
			fibre.xdrEncode(xdr);
			break;
		}
	}
}
