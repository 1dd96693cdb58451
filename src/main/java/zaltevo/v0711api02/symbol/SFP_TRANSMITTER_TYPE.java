/*
 * Wraps one int transmitter-type code so it can travel over XDR. The public constants name the
 * known codes, but neither the constructors nor setValue check against them, so any int passes
 * through unchanged. xdrDecode and xdrEncode read and write that single value as one XDR int.
 */
package zaltevo.v0711api02.symbol;

import zaltevo.v0711api02.jrpc.RPCError;
import zaltevo.v0711api02.jrpc.XDRInputStream;
import zaltevo.v0711api02.jrpc.XDROutputStream;
import zaltevo.v0711api02.jrpc.XDRType;

public class SFP_TRANSMITTER_TYPE implements XDRType, SYMbolAPIConstants
{
	public static final int SFP_TRANSMITTER_TYPE_UNKNOWN = 0;

	public static final int SFP_TRANSMITTER_TYPE_LWL_LC = 1;      

	public static final int SFP_TRANSMITTER_TYPE_EIeE = 2;

	public static final int SFP_TRANSMITTER_TYPE_EIaE = 3;    

	public static final int SFP_TRANSMITTER_TYPE_SWLwoOFC = 4;

	public static final int SFP_TRANSMITTER_TYPE_SWLwOFC = 5;

	public static final int SFP_TRANSMITTER_TYPE_LWL_LL =	6;

	/**
	 * Starts at 0 when built with the no-argument constructor, which equals
	 * SFP_TRANSMITTER_TYPE_UNKNOWN.
	 */
	private int value;

	public SFP_TRANSMITTER_TYPE()
	{
	}

	public SFP_TRANSMITTER_TYPE(SFP_TRANSMITTER_TYPE ref)
	{
		this.value = ref.value;
	}

	public SFP_TRANSMITTER_TYPE(int newValue)
	{
		value = newValue;
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int newValue)
	{
		value = newValue;
	}

	public void xdrDecode(XDRInputStream xdr)
	throws RPCError
	{
		value = xdr.getInt();
	}

	public void xdrEncode(XDROutputStream xdr)
	throws RPCError
	{
		xdr.putInt(value);
	}
}
