/*
 * Acts as a tree node that gathers what sits under default mappings; it has no management
 * reference and is never a leaf. Its children are the array-controlled clusters, followed by the
 * array-controlled hosts that belong to no cluster. Its mappings are the LUN mappings that have no
 * topology element. Both lists are built on first use from the StorageArrayInfo passed in and
 * cached until refresh clears them; hasUTMMapping always rebuilds the mappings first.
 */
package zaltevo.v0711api02.sam.mapping;

import zaltevo.v0800api05.sam.mapping.Resource;
import zaltevo.v0820api07.sam.jal.ClusterInfo;
import zaltevo.v0820api07.sam.jal.HostInfo;
import zaltevo.v0820api07.sam.jal.LunMappingInfo;
import zaltevo.v0820api07.sam.jal.ManagementObjectReference;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.TopologyElement;
import zaltevo.v0711api02.symbol.UnicodeTranslator;
import zaltevo.v0711api02.symbol.UserAssignedLabel;

public class DefaultMappingsCluster implements TopologyElement
{
  TopologyElement[]   m_Children;
  LunMappingInfo[]    m_Mappings;
  UserAssignedLabel   m_Label;

  public DefaultMappingsCluster( StorageArrayInfo ainfo )
  {
    m_Label = new UserAssignedLabel();
    m_Label.setValue(UnicodeTranslator.getBytes(Resource.getString("TREE_DEFAULT_CLUSTER")));
  }

  // children are the array-controlled clusters and the hosts not in any cluster
  public void buildChildArray(StorageArrayInfo ainfo)
  {
    // Once built, the cached array is returned for any later ainfo until refresh clears it.
    if (m_Children != null)
      return;

    HostInfo[]    infos = ainfo.getHostInfos();
    ClusterInfo[] cinfos = ainfo.getClusterInfos();
    int i, count = 0;

    // The first pass counts and the second fills, so the array is sized exactly; for example, 2
    // clusters with 1 controlled and 3 hosts with 2 controlled, one of them in a cluster, give 1 +
    // 1 = 2 children, with the cluster first.
    for (i = 0; i < cinfos.length; i++)
      if (cinfos[i].getIsSAControlled())
        count++;

    for (i = 0; i < infos.length; i++)
      if (infos[i].getIsSAControlled() && infos[i].getClusterInfo() == null)
        count++;

    m_Children = new TopologyElement[count];

    int j = 0;

    for (i = 0; i < cinfos.length; i++)
      if (cinfos[i].getIsSAControlled())
        m_Children[j++] = cinfos[i];

    for (i = 0; i < infos.length; i++)
      if (infos[i].getIsSAControlled() && infos[i].getClusterInfo() == null)
        m_Children[j++] = infos[i];
  }

  // implement TopologyElement
  public TopologyElement getChild(StorageArrayInfo ainfo, int i)
  {
    buildChildArray(ainfo);

    // An index outside the range up to getChildCount minus one throws
    // ArrayIndexOutOfBoundsException.
    return m_Children[i];
  }

  // implement TopologyElement
  public int getChildCount(StorageArrayInfo ainfo)
  {
    buildChildArray(ainfo);

    return m_Children.length;
  }

  // implement TopologyElement
  public UserAssignedLabel getLabel()
  {
    return m_Label;
  }

  // implement TopologyElement
  public LunMappingInfo[] getMappings(StorageArrayInfo ainfo)
  {
    // Uses the same count-then-fill approach; a mapping counts only when it has no topology
    // element.
    if (m_Mappings == null)
    {
      int i, j, count = 0;
      LunMappingInfo[] mappings = ainfo.getLunMappingInfos();

      for (i = 0; i < mappings.length; i++)
        if (mappings[i].getTopologyElement() == null)
          count++;

      m_Mappings = new LunMappingInfo[count];

      j = 0;

      for (i = 0; i < mappings.length; i++)
        if (mappings[i].getTopologyElement() == null)
          m_Mappings[j++] = mappings[i];
    }

    return m_Mappings;
  }

  public ManagementObjectReference getReference()
  {
    return null;
  }

  public boolean hasUTMMapping(StorageArrayInfo ainfo)
  {
    // The cache is cleared so the check reflects the ainfo passed in now, and the rebuilt list
    // stays cached afterwards.
    m_Mappings = null;

    getMappings(ainfo);

    for ( int i = 0; i < m_Mappings.length; i++ )
    {
      // Returns true as soon as any default mapping carries an access volume, and false when the
      // list is empty.
      if ( m_Mappings [i].getAccessVolumeInfo() != null )
        return true;
    }

    return false;
  }

  // implement TopologyElement
  public boolean isLeaf()
  {
    return false;
  }

  // implement TopologyElement
  public void refresh()
  {
    // The next call to getChild, getChildCount or getMappings rebuilds from whatever ainfo it
    // receives.
    m_Children = null;
    m_Mappings = null;
  }

}
