package zaltevo.dmv.internal.sd;

import zaltevo.shared.sd.InfoRequestor;
import zaltevo.shared.sd.SDSecurity;
import zaltevo.trace.Trace;

import java.io.Serializable;
import java.util.Vector;

public class SDSecurityImpl
    implements Serializable, SDSecurity
{
    static final long serialVersionUID = -2281273730987452831L;

    // The read community name for the SD
    private String m_ReadCommName = null;
    // The write community name for the SD
    private String m_WriteCommName = null;
    /**
     * Transient, so after deserialization no requestor is asked until setRequestor is called
     * again. Only the stored name is returned.
     */
    private transient InfoRequestor m_UserInterface = null;

    /**
     *
     * Creates an instance of a SDSecurityImpl object based on the input parameters
     * @param readCommName
     */
    public SDSecurityImpl(final String readCommName)
    {
        m_ReadCommName = readCommName;
    }

    public String getReadCommName()
    {
        return m_ReadCommName;
    }

    public String getWriteCommName(final int mode)
    {
        // Ask the requestor when no name is known yet (mode 2) or always (mode 0)
        if((m_WriteCommName == null && m_UserInterface != null &&
             mode == 2) ||
           (m_UserInterface != null && mode == 0))
        {
            Vector dataVec = new Vector(1);
            // The requestor is asked to force input only in mode 0. The name is replaced only when
            // getInfo returns 0.
            if(m_UserInterface.getInfo(dataVec, mode == 0) == 0)
            {
                try
                {
                    // An empty vector throws here. The throw is logged and the previous name is
                    // kept.
                    m_WriteCommName = (String) dataVec.get(0);
                }
                catch(ArrayIndexOutOfBoundsException ae)
                {
                    Trace.printStackTrace(79, ae);
                }
            }
        }

        return m_WriteCommName;
    }

    public void setReadCommName(final String readCommName)
    {
        // The read name is fixed by the constructor and this always throws.
        throw new UnsupportedOperationException("Read community name can not be changed.");
    }

    public void setRequestor(final InfoRequestor interfaceObj)
    {
        m_UserInterface = interfaceObj;
    }

    public void setWriteCommName(final String writeCommName)
    {
        m_WriteCommName = writeCommName;
    }
}
