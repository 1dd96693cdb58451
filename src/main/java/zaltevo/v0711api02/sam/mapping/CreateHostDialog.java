/*
 * Reuses the cluster dialog's layout and its Add/Enter flow to create hosts instead. The
 * constructor retitles the dialog, relabels the prompt and points help to the host topic.
 * createClient is overridden so that each Add sends the typed name together with the cluster given
 * at construction to createHost.
 */
package zaltevo.v0711api02.sam.mapping;

import zaltevo.v0800api05.sam.mapping.Resource;
import zaltevo.v0820api07.sam.jal.ClusterInfo;
import zaltevo.v0820api07.sam.jal.ManagementOperationFailedException;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0711api02.sam.util.BackgroundTask;

import java.awt.Window;

import javax.help.CSH;
import javax.help.HelpBroker;

public class CreateHostDialog extends CreateClusterDialog
{
  ClusterInfo m_Cluster;

  public CreateHostDialog( Window parentWindow, StorageArrayFacade facade, ClusterInfo cluster, HelpBroker hb )
  {
    // The superclass builds every widget first, which is why setLabelText and m_HelpButton can be
    // used after this call.
    super( parentWindow, facade, hb );

    m_Cluster = cluster;

    setTitle(Resource.getString("CREATE_HOST_DIALOG_TITLE"));
    setLabelText(Resource.getString("CREATE_HOST_HOST_LABEL"));
    if (hb != null)
      hb.enableHelpKey(getRootPane(), "spool_def_host", null);
    CSH.setHelpIDString(m_HelpButton,"spool_def_host");
  }

  public void createClient()
  {
    final String name = getNameFieldText();
    (new BackgroundTask(this)
    {
      public void performOp()
      throws ManagementOperationFailedException
      {
        m_Facade.createHost(name, m_Cluster);
      }
    }).start();
  }

}
