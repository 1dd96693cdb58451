package zaltevo.dmv;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/** An action that can be enabled/disabled for various reasons
  */
public abstract class AbstractMultipleEnableAction
    extends AbstractAction
{
    // Standard constructor

    public AbstractMultipleEnableAction(
        String theName,
        Icon   theIcon)
    {
        super(theName, theIcon);
        
        for (int i = 0; i < 6; i++)
        {
            m_EnableStatus[i] = true;
        }
        
        m_OverallEnableStatus = true;
    }
        
    /** retrieve the overall enable status
	  * @return the overall enable status
	  */

    public boolean getOverallEnableStatus()
    {
        return m_OverallEnableStatus;
    }

    /** set the enable status for a given event
	  * @param theEvent the watched event
	  * @param theStatus the new status of the event (0=disabled, otherwise enabled)
      */
    
    public void setEnableStatus(
        int            theEvent,
        int            theStatus)
    {
        boolean        doEnable = true;
        int            i = 0;
        
        if (theStatus == 0) 
        {
            // Section: the event status is disabled => the action has to be disabled
            
            m_EnableStatus[theEvent] = false;
            setEnabled(false);
            m_OverallEnableStatus = false;
        }
        else
        {
            // Section: the event status is enabled => the whole action may be enabled
            
            m_EnableStatus[theEvent] = true;
            
            // If the other events don't disable the action, enable it
            
            while ((doEnable == true) && 
                   (i < 6))
            {
                if (m_EnableStatus[i] == false)
                {
                    doEnable = false;
                }
                else
                {
                    i++;
                }
            }
            
            if (doEnable == true)
            {
                setEnabled(true);
                m_OverallEnableStatus = true;
            }
        }
    }    

    private boolean[]        m_EnableStatus = new boolean[6];
    private boolean            m_OverallEnableStatus;
}
