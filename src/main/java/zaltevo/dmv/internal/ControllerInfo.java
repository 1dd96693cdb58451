package zaltevo.dmv.internal;

import zaltevo.v0711api02.symbol.ControllerRef;

import java.io.Serializable;

/**
 * Holds a controller's tray, slot, reference and reachability.
 */

public class ControllerInfo implements Serializable
{

    private int             m_TrayId          = -1,
                            m_Slot            = -1;
    /**
     * Transient, so it is null after deserialization; equals, getControllerRef and toString
     * rebuild it from m_ControllerRefByte on first use.
     */
    private transient ControllerRef m_MyRef   = null;
    /**
     * Serialized copy of the token, kept so the reference can be rebuilt.
     */
    private byte[]          m_ControllerRefByte = null;
    /**
     * Transient, so a deserialized instance always reports unreachable.
     */
    private transient boolean       m_Reachable = false;
    private int             m_Version   = 1;

    private static final long serialVersionUID = -708441444950017614L;

    /**
     * Constructor.
     *
     * @param trayId  The tray Id.
     * @param slot  The slot Id.
     * @param ref  The ControllerRef.
     * @param isReachable   The flag to indicate whether the controller is reachable.
     */     
    public ControllerInfo(int trayId, int slot, ControllerRef ref, boolean isReachable)
    {
        m_TrayId    = trayId;
        m_Slot      = slot;
        m_MyRef     = ref;
        m_Reachable = isReachable;

        // Store the byte array for later use.
        m_ControllerRefByte = ref.getRefToken();
    }

    /**
     * Utility method for comparing ControllerRef.
     * 
     * @param ref  The ControllerRef to be compared.
     * @return true if ref equals m_MyRef.
     */
    public boolean equals(ControllerRef ref)
    {
        // Overload, not an override of equals(Object); a null ref gives false. Only the token
        // bytes are compared.
        boolean result = false;
        if(ref != null)
        {
            if ( m_MyRef == null )
            {
                m_MyRef = new ControllerRef();
                m_MyRef.setRefToken(m_ControllerRefByte);
            }

            result = InternalUtilities.areByteArraysEqual(m_MyRef.getRefToken(), ref.getRefToken());
        }
        return result;
    }

    /**
     * Utility method for comparing ControllerInfo.
     * 
     * @param obj  The object to be compared.
     * @return true if obj and this ControllerInfo's ControllerRef match.
     */
    public boolean equals(Object obj)
    {
        boolean result = false;
        // Equality uses the ref token alone; tray, slot and reachability are ignored.
        if ( obj != null && obj instanceof ControllerInfo )
        {
            if ( m_MyRef == null )
            {
                m_MyRef = new ControllerRef();
                m_MyRef.setRefToken(m_ControllerRefByte);
            }

            result = InternalUtilities.areByteArraysEqual(m_MyRef.getRefToken(),
                                                ((ControllerInfo)obj).getControllerRef().getRefToken());
        }
        return result;
    }


    /**
     * Get the holding ControllerRef.
     *
     * @return  ControllerRef The holding ControllerRef.
     */
    public ControllerRef getControllerRef()
    {
        if ( m_MyRef == null )
        {
            m_MyRef = new ControllerRef();
            m_MyRef.setRefToken(m_ControllerRefByte);
        }

        return m_MyRef;
    }

    /**
     * Get the slot id.
     *
     * @return int  The slot id.
     */
    public int getSlot()
    {
        return m_Slot;
    }

    /**
     * Get the tray id.
     *
     * @return int The tray id.
     */
    public int getTrayId()
    {
        return m_TrayId;
    }

    /**
     * Whether this ControllerRef is reachable.
     *
     * @return true if it's reachable
     */
    public boolean isReachable()
    {
        return m_Reachable;
    }

    /**
     * Define the string representation of this object.
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer("My controller Ref: ");
        if ( m_MyRef == null )
        {
            m_MyRef = new ControllerRef();
            m_MyRef.setRefToken(m_ControllerRefByte);
        }

        buf.append( new StringBuffer("\t ").
                    append( BytesToHexString.getHexString(m_MyRef.getRefToken()) ).
                    toString() 
                  );
        buf.append("\n\t My tray ID: ");
        buf.append( m_TrayId );
        buf.append("\n\t My slot ID: ");
        buf.append( m_Slot );
        buf.append("\n\t Am I reachable: ");
        buf.append( m_Reachable );
        return buf.toString();
    }
}
