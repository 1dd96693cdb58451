package zaltevo.dmv;

import zaltevo.v0700api01.sam.MessageBoxWithTraceHook;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Icon;

// Shows the About dialog with version and build time

class AboutAction extends
        AbstractAction
{    
    Window m_Parent;    // Who our parent is

    // Standard constructor

    public AboutAction(
        Window theParent)
    {
        super(SalsaResource.getString("MENU_ITEM_ABOUT"), null);
    
        m_Parent = theParent;
    }
    
    // Respond to user selection

    public void actionPerformed(
        ActionEvent    theEvent)
    {
        Object []largs = new Object[2];
                
        // Get the icons  
        Icon theIcon = SalsaResource.getIcon(getClass(),
                "ICON_ABOUT_DMV");
        Icon theLogo = SalsaResource.getIcon(getClass(),
                "ICON_LOGO_ABOUT");  
                
        // Make up the version information
        largs[0] = VersionStamp.getVersion();
        largs[1] = VersionStamp.getBuildTime();
            
        String theMessage = 
            MessageFormat.format(SalsaResource.getString("MESSAGE_ABOUT_DMV"),
             largs);      
                            
        MessageBoxWithTraceHook theDialog = new MessageBoxWithTraceHook(
		        m_Parent, 
		        SalsaResource.getString("TITLE_ABOUT_DMV"),
                theMessage,
                theIcon, 
                theLogo,
				4,
				10 );
		
		theDialog.setVisible(true);
    }
    
}
