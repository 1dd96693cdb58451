/*
 * Tree node for a logical view of the storage configuration that, beside the Swing user object,
 * carries a type code, an info object describing an array element, and active and associated
 * flags. The constructor leaves the type at NODE_ROOT and the info object null; callers set both
 * with setType and setInfoObject, and the two must agree because equals and isDifferent cast the
 * info object to the class implied by the type. equals decides whether two nodes stand for the
 * same element, isDifferent whether a refreshed node's state has changed, and update copies a
 * refreshed node's info and user object into this one.
 */
package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0820api07.sam.jal.FreeExtentInfo;
import zaltevo.v0820api07.sam.jal.GhostVolumeInfo;
import zaltevo.v0820api07.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0820api07.sam.jal.VolumeGroupInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

import javax.swing.tree.DefaultMutableTreeNode;

public class LogicalViewTreeNode extends DefaultMutableTreeNode
{
    //--- Constants
    public static final int NODE_ROOT = 0;
    /**
     * Type codes kept in m_NodeType; they choose the comparison used by equals and isDifferent and
     * the info class cast to.
     */
    public static final int NODE_VOLUME = 1;
    public static final int NODE_VOLUME_GROUP = 2;
    public static final int NODE_FREE_EXTENT = 3;
    public static final int NODE_UNCONFIGURED = 4;

	public static final int NODE_SNAPSHOT = 5;
	public static final int NODE_REPOSITORY = 6;
	public static final int NODE_GHOST_VOLUME = 7;
	public static final int NODE_GHOST_VOLUME_GROUP = 8;
	public static final int NODE_BASE_GHOST_VOLUME = 9;
	public static final int NODE_REPOSITORY_GHOST_VOLUME = 10;
	public static final int NODE_SNAPSHOT_GHOST_VOLUME = 11;

    //--- Constructor
    public LogicalViewTreeNode(Object userObject)
    {
        // Sets the inherited fields directly; the node allows children and has no info object
        // until setInfoObject is called.
        parent = null;
        allowsChildren = true;
        this.userObject = userObject;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections and calls with an Object
     * argument do not use this test. Nodes of different types are never equal.
     */
    public boolean equals(LogicalViewTreeNode viewNode)
    {
        boolean returnValue = false;
        boolean refTest = false, sectorTest = false;
        int vgRef = 0, sector = 0;

        //--- node type has to match
        if (m_NodeType == viewNode.getType())
        {
            switch (viewNode.getType())
            {

                //--- ROOT NODE AND OTHERS -- COMPARE THE USER OBJECT NAMES
                case NODE_ROOT:
                // For NODE_ROOT and any code outside the declared constants, nodes match by the
                // text of their user objects.
                default:
                {
                    returnValue = userObject.toString().equals(viewNode.getUserObject().toString());
                    break;
                }

                case NODE_FREE_EXTENT: 
                {
                    refTest = ((FreeExtentInfo)m_InfoObject).getReference().equals(((FreeExtentInfo)viewNode.getInfoObject()).getReference());
                    // A free extent matches only when both the reference and the sector offset
                    // agree; e.g. equal references with offsets 0 and 2048 give false.
                    sectorTest = ((FreeExtentInfo)m_InfoObject).getSectorOffset() == ((FreeExtentInfo)viewNode.getInfoObject()).getSectorOffset();

                    if(refTest && sectorTest)
                       returnValue = true;
                    else returnValue = false;

                        break;
                }

                case NODE_UNCONFIGURED:
                {
                    // Any two unconfigured nodes are equal, as are any two ghost volume group
                    // nodes further down.
                    returnValue = true;
                    break;
                }

                case NODE_VOLUME_GROUP: 
                {
                    refTest = ((VolumeGroupInfo)m_InfoObject).getReference().equals(((VolumeGroupInfo)viewNode.getInfoObject()).getReference());
                    if(refTest)
                       returnValue = true;
                    else returnValue = false;

                    break;

                }
				case NODE_SNAPSHOT:
                // Snapshot ghost nodes are compared as SnapshotVolumeInfo, by reference alone.
                case NODE_SNAPSHOT_GHOST_VOLUME:
				{
 				    refTest = ((SnapshotVolumeInfo)m_InfoObject).getReference().equals(((SnapshotVolumeInfo)viewNode.getInfoObject()).getReference());
                    if( refTest )
						returnValue = true;
                    else 
						returnValue = false;
                    break;
				}

                case NODE_VOLUME: 
                // Repository nodes hold VolumeInfo and, like volumes, need both reference and
                // sector offset to match.
                case NODE_REPOSITORY:
                {
                    refTest = ((VolumeInfo)m_InfoObject).getReference().equals(((VolumeInfo)viewNode.getInfoObject()).getReference());
                    sectorTest = ((VolumeInfo)m_InfoObject).getSectorOffset() == ((VolumeInfo)viewNode.getInfoObject()).getSectorOffset();

                    if(refTest && sectorTest)
                       returnValue = true;
                    else returnValue = false;

                    break;

                }

                case NODE_GHOST_VOLUME:
				case NODE_BASE_GHOST_VOLUME:
				case NODE_REPOSITORY_GHOST_VOLUME:
                {
                    // All three ghost volume kinds compare by GhostVolumeInfo reference only.
                    refTest = ((GhostVolumeInfo)m_InfoObject).getReference().equals(((GhostVolumeInfo)viewNode.getInfoObject()).getReference());
                    if(refTest)
                       returnValue = true;
                    else returnValue = false;

                    break;

                }

                case NODE_GHOST_VOLUME_GROUP: 
                {
                    returnValue = true;
                    break;

                }
            }
      }
      return returnValue;  
   }

    public Object getInfoObject()
    {
        return m_InfoObject;
    }

    public int getType()
    {
        return m_NodeType;
    }

    public boolean isActive()
    {
        return m_ActiveNode;
    }

    public boolean isAssociated()
    {
        return m_IsAssociated;
    }


    //--- Use this function to determine if an updated item is actually different
    //--- from the already displayed item.
    public boolean isDifferent(LogicalViewTreeNode targetNode)
    {
        // Starts as different, so any type without a case below is always reported as changed.
        boolean isDiff = true;

        //--- Check to see if user object names are different
        if ( (userObject != null) && (targetNode.userObject != null) )
        {
            // A changed display name alone counts as a difference; when either user object is null
            // this check is skipped and the type-specific comparison decides.
            if (userObject.toString().equals(targetNode.userObject.toString()) == false)
            {
                isDiff = true;
                return isDiff;
            }
        }

        //--- Otherwise do a node type specific comparison
        switch (targetNode.getType())
        {
            case NODE_VOLUME:
			case NODE_REPOSITORY:
            {
                // The switch uses the target's type but casts both info objects, so this node must
                // be of the same type. Volumes and repositories count as unchanged only when the
                // offline flag, action value and status value all match.
                VolumeInfo targetVolInfo = (VolumeInfo)targetNode.getInfoObject();
                VolumeInfo volInfo = (VolumeInfo)m_InfoObject;
                if (volInfo.getOffline() == targetVolInfo.getOffline())
                {
                    if (volInfo.getAction().getValue() == targetVolInfo.getAction().getValue())
                    {
                        if (volInfo.getStatus().getValue() == targetVolInfo.getStatus().getValue())
                        {
                            isDiff = false;                        
                        }
                    }
                }
                break;
            }
			case NODE_SNAPSHOT:
			{
				SnapshotVolumeInfo targetSnapInfo = (SnapshotVolumeInfo)targetNode.getInfoObject();
				SnapshotVolumeInfo snapInfo = (SnapshotVolumeInfo)m_InfoObject;
				// Snapshots compare only action and status; there is no offline check here.
				if (snapInfo.getAction().getValue() == targetSnapInfo.getAction().getValue())
				{
					if (snapInfo.getStatus().getValue() == targetSnapInfo.getStatus().getValue())
					{
						isDiff = false;                        
					}
				}
				break;
			}
        }

        return isDiff;
    }



    public void setActive(boolean isActiveNode)
    {
        m_ActiveNode = isActiveNode;
    }

    public void setAssociated(boolean isAssociated)
    {
        m_IsAssociated = isAssociated;
    }

    public void setInfoObject(Object object)
    {
        m_InfoObject = object;
    }

    public void setType(int nodeType)
    {
        m_NodeType = nodeType;
    }

    public void update(LogicalViewTreeNode targetNode)
    {
        //--- only nodes of the same type can be updated
        if ( m_NodeType != targetNode.getType() )
        {
            return;
       }


        // Only the info object and user object are replaced; the type, the active and associated
        // flags and the children stay as they were.
        m_InfoObject = targetNode.getInfoObject();
        userObject = targetNode.userObject;
    }

    //---------------------
    // Member Variables
    //---------------------

    protected int m_NodeType;
    protected Object m_InfoObject = null;
    /**
     * New nodes start active and not associated.
     */
    protected boolean m_ActiveNode = true;
    protected boolean m_IsAssociated = false;
}
