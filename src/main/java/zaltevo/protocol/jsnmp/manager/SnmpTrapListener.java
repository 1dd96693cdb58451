package zaltevo.protocol.jsnmp.manager;

import zaltevo.protocol.jsnmp.SnmpPduTrap;

/**
 * This interface is implemented in order to process 
 * the received SNMP traps
 *
 */
public interface SnmpTrapListener {
    /**
     * It is called by the manager when a SNMP V1 trap is decoded.
     * @param pdu SNMP V1 trap PDU
     */
    public void processSnmpTrapV1(SnmpPduTrap pdu);
}
