package zaltevo.v0820api07.sam.configuration;

import zaltevo.v0820api07.sam.jal.StorageArrayFacade;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of the logical view. Its tool tip is the full text of the node
 * under the mouse, so a label cut off by a narrow pane can still be read.
 */
public class ToolTipJTree extends JTree
{
    public ToolTipJTree( DefaultTreeModel model, StorageArrayFacade storageArrayFacade )
    {
        super( model );
        ToolTipManager.sharedInstance().registerComponent( this );
    }

    public String getToolTipText( MouseEvent event )
    {
        TreePath path = getPathForLocation( event.getX(), event.getY() );
        if( path == null )
        {
            return null;
        }
        return path.getLastPathComponent().toString();
    }
}
