package zaltevo.v0820api07.sam.jal;

import java.net.InetAddress;

import zaltevo.v0711api02.symbol.ControllerRef;
import zaltevo.v0711api02.symbol.SAIdentifier;

/**
 * One controller of a storage array as discovery found it: its reference, the
 * identifier of its array and the addresses it answers on.
 *
 */
public class DiscoveredController {

    private ControllerRef m_ControllerRef;
    private SAIdentifier m_SAIdentifier;
    private InetAddress[] m_Addresses;

    /**
     * Constructor.
     */
    public DiscoveredController(ControllerRef controllerRef,
                                SAIdentifier saIdentifier,
                                InetAddress[] addresses) {
        m_ControllerRef = controllerRef;
        m_SAIdentifier = saIdentifier;
        m_Addresses = addresses;
    }

    public ControllerRef getControllerRef() {
        return m_ControllerRef;
    }

    public SAIdentifier getSAIdentifier() {
        return m_SAIdentifier;
    }

    public InetAddress[] getAddresses() {
        return m_Addresses;
    }
}
