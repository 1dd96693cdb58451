package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class FibreInterfaceInfo implements XDRType,
		SYMbolAPIConstants {

	private int channel;

	private int loopID;

	private int hardAddress;

	private boolean chanMiswire;

	private LinkStatus linkStatus;

	private FibreTopology topology;

	private int speed;

	private byte[] nodeName;

	private byte[] portName;

	private byte[] portId;

	private String part;

	private int revision;

	public FibreInterfaceInfo() {
		linkStatus = new LinkStatus();
		topology = new FibreTopology();
	}

	public FibreInterfaceInfo(FibreInterfaceInfo ref) {
		this.channel = ref.channel;
		this.loopID = ref.loopID;
		this.hardAddress = ref.hardAddress;
		this.chanMiswire = ref.chanMiswire;
		this.linkStatus = ref.linkStatus;
		this.topology = ref.topology;
		this.speed = ref.speed;
		this.nodeName = ref.nodeName;
		this.portName = ref.portName;
		this.portId = ref.portId;
		this.part = ref.part;
		this.revision = ref.revision;
	}

	public boolean getChanMiswire() {
		return chanMiswire;
	}

	public int getChannel() {
		return channel;
	}

	public int getHardAddress() {
		return hardAddress;
	}

	public LinkStatus getLinkStatus() {
		return linkStatus;
	}

	public int getLoopID() {
		return loopID;
	}

	public byte[] getNodeName() {
		return nodeName;
	}

	public String getPart() {
		return part;
	}

	public byte[] getPortId() {
		return portId;
	}

	public byte[] getPortName() {
		return portName;
	}

	public int getRevision() {
		return revision;
	}

	public int getSpeed() {
		return speed;
	}

	public FibreTopology getTopology() {
		return topology;
	}

	public void setChanMiswire(boolean newValue) {
		chanMiswire = newValue;
	}

	public void setChannel(int newValue) {
		channel = newValue;
	}

	public void setHardAddress(int newValue) {
		hardAddress = newValue;
	}

	public void setLinkStatus(LinkStatus newValue) {
		linkStatus = newValue;
	}

	public void setLoopID(int newValue) {
		loopID = newValue;
	}

	public void setNodeName(byte[] newValue) {
		nodeName = newValue;
	}

	public void setPart(String newValue) {
		part = newValue;
	}

	public void setPortId(byte[] newValue) {
		portId = newValue;
	}

	public void setPortName(byte[] newValue) {
		portName = newValue;
	}

	public void setRevision(int newValue) {
		revision = newValue;
	}

	public void setSpeed(int newValue) {
		speed = newValue;
	}

	public void setTopology(FibreTopology newValue) {
		topology = newValue;
	}

	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		channel = xdr.getInt();
		loopID = xdr.getInt();
		hardAddress = xdr.getInt();
		chanMiswire = xdr.getBoolean();
		linkStatus.xdrDecode(xdr);
		topology.xdrDecode(xdr);
		speed = xdr.getInt();
		nodeName = xdr.getVariableOpaque();
		portName = xdr.getVariableOpaque();
		portId = xdr.getVariableOpaque();
		part = xdr.getString();
		revision = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putInt(channel);
		xdr.putInt(loopID);
		xdr.putInt(hardAddress);
		xdr.putBoolean(chanMiswire);
		linkStatus.xdrEncode(xdr);
		topology.xdrEncode(xdr);
		xdr.putInt(speed);
		xdr.putVariableOpaque(nodeName);
		xdr.putVariableOpaque(portName);
		xdr.putVariableOpaque(portId);
		xdr.putString(part);
		xdr.putInt(revision);
	}
}
