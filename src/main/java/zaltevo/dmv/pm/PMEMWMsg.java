package zaltevo.dmv.pm;

import java.io.Serializable;

/**
 * The message the EMW and the event monitor exchange over the monitor's
 * socket: the EMW sends 8 (update the monitor from the data store), the
 * monitor answers 6 (done) or 7 (failed).
 *
 * It holds primitive fields only: the monitor's stream accepts no other class.
 */
public class PMEMWMsg implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int m_Message;

    /**
     * Constructor
     *
     * @param message The message code.
     */
    public PMEMWMsg(int message)
    {
        m_Message = message;
    }

    /**
     * @return the message code.
     */
    public int getMessage()
    {
        return m_Message;
    }
}
