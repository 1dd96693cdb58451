package zaltevo.v0711api02.sam;

import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0800api05.sam.util.SelectionListener;

import java.awt.Window;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JMenu;

/**
 * The FeatureBrokerInterface indicates all of the methods that must be 
 * implemented  in order for a class to host zaltevo.v0711api02.sam features.
 */
public interface FeatureBrokerInterface
{
    /**
     * Return an array of JButton objects.  In zaltevo.v0711api02.sam
     * there is a toolbar located on the left side of
     * the window that contains buttons which control
     * features that are application specific.
     * This makes it possible to return more than one
     * button, however no more than two should be
     * returned.
     */
     public abstract JButton[] getButtons();
    
    /**
     * Return an array of JMenu objects.  In zaltevo.v0711api02.sam
     * there is a menu bar at the top of the window
     * that contains menus that control
     * features that are application wide and not
     * feature specific.
     * Only return a single menu for this application.
     */
     public abstract JMenu[] getMenus();

     /**
      * Provide a reference to a feature that will
      * passed along to interested parties.
      */
     public abstract SelectionListener getSelectionListener();
     
     /**
      * Iff the feature is available then return a help
      * set object that must be merged into the application's
      * help.
      * Return null if there is no help to be merged into
      * the application.
      */
     public abstract HelpSet getHelpSetToMerge();

     /**
      * Provide a reference to the HelpBroker being used.
      */
     public abstract void setHelpBroker(HelpBroker hb);

     /**
      * Provide the parent of the window so that the
      * window might be modal to the parent.
      */
     public abstract void setParentWindow(Window parent); 
     
     /**
      * Provide the object that facilities most all of 
      * the communications to the zaltevo.
      * @param storageArrayFacade  all communication with the zaltevo is tunneled through this facade
      */
     public abstract void setStorageArrayFacade(StorageArrayFacade storageArrayFacade);
	
} // FeatureBrokerInterface
