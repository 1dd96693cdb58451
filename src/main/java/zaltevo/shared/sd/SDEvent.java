/*
 * Carries one SNMP trap PDU, with the object that raised it, as an event for
 * SDEventListener.trapEventReceived.
 */
package zaltevo.shared.sd;

import zaltevo.protocol.jsnmp.SnmpPduTrap;

import java.util.EventObject;

public class SDEvent extends EventObject
{
	private SnmpPduTrap m_Trap;

	public SDEvent(Object source,SnmpPduTrap trap)
	{
		// EventObject throws IllegalArgumentException on a null source, so every event needs a
		// source.
		super(source);
		m_Trap = trap;
	}
	public final SnmpPduTrap getTrap() { return m_Trap; }
}
