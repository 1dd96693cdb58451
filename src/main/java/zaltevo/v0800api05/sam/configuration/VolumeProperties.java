/*
 * A modal dialog that lists one volume's properties as a column of labels and, while an action
 * runs on the volume, shows a progress panel. The constructor builds the layout, registers the
 * dialog as a listener on the storage array and wires up help. Array events of type 0 re-run
 * updateProgressBar on the Swing thread. That method re-reads the volume, picks a caption from its
 * action code and, when the caption changes to an action, shows the panel and starts a
 * ProgressChecker thread. The thread polls checkProgressForVolume and posts bar and border updates
 * back with invokeLater, and closing the window removes the listener and stops the thread.
 */
package zaltevo.v0800api05.sam.configuration;

import zaltevo.v0800api05.sam.util.TextAreaNoFocus;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class VolumeProperties extends zaltevo.dmv.util.ParentModalDialog
                                    implements  java.awt.event.ActionListener,
                                                zaltevo.v0820api07.sam.jal.StorageArrayListener
{
  
    //  A dialog box that shows all the properties of the selected volume

    static int              MARGIN_RIGHT_LEFT  = 15;

    //In milli-seconds, the wait time between subsequent checks for the progress
    static int              PROGRESS_CHECK_INTERVAL  = 5000;
    
    /**
     * Value the bar is reset to when a new action is detected, so the bar never starts visibly
     * empty.
     */
    static int              DEFAULT_PROGRESS = 3;
    
    /**
     * Written by the ProgressChecker thread and read later inside invokeLater runnables, so the
     * bar shows whatever value the field holds when the runnable runs; checkProgressForVolume
     * keeps it within 3..100.
     */
    int                     m_PercentComplete = 3;

    //Minimum height of the dialog window while the progress panel is shown
    static int              INIT_HEIGHT = 500;

    //The storage array and the volume for which properties are
    //being displayed
    zaltevo.v0820api07.sam.jal.StorageArrayFacade                m_Array = null;
    /**
     * Replaced with a fresh VolumeInfo, looked up by its volume ref, each time updateProgressBar
     * runs.
     */
    zaltevo.v0820api07.sam.jal.VolumeInfo                  m_Volume = null;

    //Contains the properties of the volume
    JPanel                  m_BaseProperties;

    //Panel that contains the progress bar indicating the completion percentage
    //of the action that is performed on the volume
    JPanel                  m_ProgressPanel;

    //Buttons at the bottom of the dialog
    JButton                 m_CloseButton;
    /**
     * Gets no action listener here; pressing it only does something through the help broker or CSH
     * ID set in the constructor.
     */
    JButton                 m_HelpButton;

    //Just for convenience
    Insets                  m_Insets = new Insets(1,20,1,20);
    
    //Progress bar indicating the progress of the action being performed on the
    //volume
    JProgressBar            m_ProgressBar = null;
    
    //Contains the caption of the action being performed.
    String                  m_ProgressText = "";
    
    //The check that is constantly checking for the completion of the action being performed
    //on the volume.
    ProgressChecker         m_ProgressChecker = null;

  /**
   * buildDialog must run before the help calls because it creates m_HelpButton; a null HelpBroker
   * skips the help key and button wiring, but the CSH ID is still set.
   */
  public VolumeProperties(Window parent,
                               zaltevo.v0820api07.sam.jal.StorageArrayFacade array,
                               zaltevo.v0820api07.sam.jal.VolumeInfo volume,
                               HelpBroker hb)
  {
    super(parent);
    m_Array = array;
    m_Volume = volume;
    buildDialog();
    // Registered only after buildDialog, so a notify arriving at once finds the progress bar and
    // panel already built.
    m_Array.addStorageArrayListener(this);
    
    // The close listener undoes the registration above and stops any running progress thread.
    addWindowListener(new WindowCloseListener(this));
    
    if (hb != null)
    {
      hb.enableHelpKey(getRootPane(), "volume_properties", null);
      hb.enableHelpOnButton(m_HelpButton, "volume_properties", null);      
    }
    
    //Add context sensitive help IDs
    CSH.setHelpIDString (m_HelpButton, "volume_properties");    

  }
  
  /**
   * Only the Close button is registered, and it posts WINDOW_CLOSING so the same cleanup runs as
   * when the window frame is closed.
   */
  public void actionPerformed(ActionEvent e)
  {
      dispatchEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING));  
  }
  

  /**
   * With params, key is a resource key formatted with them; with null params, key is shown as
   * literal label text, which is how the Profile property strings appear unchanged. REMAINDER
   * width puts each label on its own row, and headers get a 15 pixel top inset.
   */
  private JLabel addJLabel(String key,
                           Object[] params,
                           boolean isHeader)
  {  
    GridBagConstraints gbc = new GridBagConstraints(); 
    if (params != null)
      key = MessageFormat.format(Resource.getString(key), params);
    JLabel label = new JLabel(key);
    gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.weightx = 0.01;
    gbc.weighty = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    if (isHeader)
      gbc.insets = new Insets(15, m_Insets.left, m_Insets.bottom, m_Insets.right);
    else
      gbc.insets = m_Insets;
    ((GridBagLayout)m_BaseProperties.getLayout()).setConstraints(label,gbc);
    m_BaseProperties.add(label);
    return label;
  }  
   
  private void buildDialog()
  {
    int deltaW = 0;
    
    GridBagLayout gbl = new GridBagLayout();
    Object[] args = new Object[1];
    setTitle(Resource.getString("VOLUME_PROPERTIES_TITLE"));
    getContentPane().setLayout(new BorderLayout());
    
    m_BaseProperties = new JPanel();
    m_BaseProperties.setLayout(gbl);
    
    // Header text is the VOLUME_BASE_VOLUME_NAME pattern filled with the user-assigned label; its
    // font is reused for the progress note below.
    args[0] = m_Volume.getUserAssignedLabel();
    JLabel tmp = addJLabel("VOLUME_BASE_VOLUME_NAME", args, true);
    
    // Each element is shown through toString, one label per element, base properties first and
    // additional ones after.
    Vector props = zaltevo.v0820api07.sam.Profile.getVolumeBaseProperties(m_Volume);
    int ncnt = props.size();
    int i;
    for (i = 0; i < ncnt; i++)
      addJLabel(props.elementAt(i).toString(), null, false);

    //Add the additional properties for this volume
    props = zaltevo.v0820api07.sam.Profile.getAdditionalVolumeProperties(m_Volume);
    ncnt = props.size();
    for (i = 0; i < ncnt; i++)
      addJLabel(props.elementAt(i).toString(), null, false);
        
    //Panel that displays the progress of the action being 
    //performed on the volume.
    m_ProgressPanel = new JPanel();
    m_ProgressPanel.setLayout(new BorderLayout());
    m_ProgressBar = new JProgressBar();
    m_ProgressBar.setMinimum(0);
    m_ProgressBar.setMaximum(100);
    m_ProgressPanel.add("North", m_ProgressBar);
    
    Box separation = new Box(BoxLayout.Y_AXIS);
    separation.add(Box.createVerticalStrut(MARGIN_RIGHT_LEFT));
    m_ProgressPanel.add("Center", separation);
   
    TextAreaNoFocus additionalNote = new TextAreaNoFocus();
    additionalNote.setText(Resource.getString("VOLUME_PROP_PROGRESS_NOTE"));
    additionalNote.setLineWrap(true);
    additionalNote.setWrapStyleWord(true);
    additionalNote.setEditable(false);
    additionalNote.setFont(tmp.getFont());
    additionalNote.setBackground(m_ProgressPanel.getBackground());
    additionalNote.setSize(getPreferredSize());
    m_ProgressPanel.add("South", additionalNote);
    
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.weightx = 1.0;
    gbc.weighty = 0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = m_Insets;
    gbl.setConstraints(m_ProgressPanel, gbc);    
    m_BaseProperties.add(m_ProgressPanel); 
    // Hidden at first; the updateProgressBar call below shows it and starts a checker if the
    // volume already has an action, since m_ProgressText still equals "" at this point.
    m_ProgressPanel.setVisible(false);
    
    updateProgressBar();
    
    //Add the panel with properties
    getContentPane().add("Center", m_BaseProperties);
    
    //Add the button panel
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
    
    m_CloseButton = new JButton(Resource.getString("CLOSE"));
    m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
    m_CloseButton.addActionListener(this);
    buttonPanel.add(m_CloseButton);
    
    m_HelpButton = new JButton(Resource.getString("HELP"));
    m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
    buttonPanel.add(m_HelpButton);
    getContentPane().add("South", buttonPanel);

    //Set the size of the dialog
    int w1 = getSize().width - 3 * MARGIN_RIGHT_LEFT;
    int w2 = m_BaseProperties.getPreferredSize().width;
    if (w1 < w2)
      if (deltaW <  w2 - w1)
        deltaW = w2 - w1;

    int h1 = getPreferredSize().height;
    // While the progress panel is visible, the height is raised to at least INIT_HEIGHT; a
    // preferred height of 380 becomes 500.
    if ((h1 < INIT_HEIGHT) && m_ProgressPanel.isVisible())
      h1 = INIT_HEIGHT;

    setSize(getSize().width + deltaW, h1);
  }
  
  /**
   * Runs on the ProgressChecker thread; true means keep polling. A negative percentage counts as
   * done (100) and 0..2 is raised to 3. For example, -1 gives 100, sets the complete border and
   * returns false, while 50 sets the bar to 50 and returns true.
   */
  private boolean checkProgressForVolume()
  {
    boolean checkForProgress = false;  //Whether to check for progress in the future
    
    try 
    {
      m_PercentComplete = m_Array.getVolumeActionPercentComplete(m_Volume);
      if (m_PercentComplete < 0)
        m_PercentComplete = 100;
      else if (m_PercentComplete < 3)
        m_PercentComplete = 3;

      // The caller is a worker thread, so every Swing change is handed to the event thread.
      SwingUtilities.invokeLater(new Runnable() {
            public void run() 
            {
              m_ProgressBar.setValue(m_PercentComplete);
            }
          });
          
      if (m_PercentComplete == 100)
      {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() 
            {
              Object[] args = new Object[1];
              args[0] = m_ProgressText;
              m_ProgressPanel.setBorder(new TitledBorder(MessageFormat.format(Resource.getString("VOLUME_PROP_COMPLETE"), args)));
            }
          });
      }
      else
        checkForProgress = true;
          
    } 
    catch (Exception notThere)
    {
      // Any failure to read the percentage shows the no-progress border, empties the bar and
      // returns false, which ends polling.
      SwingUtilities.invokeLater(new Runnable() {
            public void run() 
            {
              Object[] args = new Object[1];
              args[0] = m_ProgressText;
              m_ProgressPanel.setBorder(new TitledBorder(MessageFormat.format(Resource.getString("VOLUME_PROP_NO_PROGRESS"), args)));
              m_ProgressBar.setValue(0);
            }
          });
    }
    return checkForProgress;
  }   
  
  /**
   * May be called off the event thread, so the refresh is queued with invokeLater; event types
   * other than 0 are ignored.
   */
  public void notify(zaltevo.v0820api07.sam.jal.StorageArrayEvent evt)
  {
    if (evt.getEventType() == 0)
    {
      SwingUtilities.invokeLater(new Runnable() {
            public void run() 
            {
              updateProgressBar();
            }
          });
    }
  }
  
  /**
   * Action codes 2..10 and 12 each pick a caption, 3 and 13 share the initialization caption, and
   * any other code leaves the caption empty, which hides the panel.
   */
  private void updateProgressBar()
  {
    boolean showPanel = false;
    Object[] args = new Object[1];
    String newText = "";
    
    m_Volume = m_Array.getStorageArrayInfo().getVolumeInfoFor(m_Volume.getVolumeRef());
    
    //Pick the caption for the action currently performed on the volume
    switch (m_Volume.getAction().getValue())
    {
      case 2: 
        newText = Resource.getString("VOLUME_PROP_COPYBACK");
        showPanel = true;
        break;

      case 3:
      case 13: 
        newText = Resource.getString("VOLUME_PROP_INITIALIZATION");
        showPanel = true;
        break;
        
      case 4: 
        newText = Resource.getString("VOLUME_PROP_RECONSTRUCTION");
        showPanel = true;
        break;
        
      case 5: 
        newText = Resource.getString("VOLUME_PROP_MODIFICATION_DCE");
        showPanel = true;
        break;
        
      case 6: 
        newText = Resource.getString("VOLUME_PROP_MODIFICATION_DRM");
        showPanel = true;
        break;

      case 7: 
        newText = Resource.getString("VOLUME_PROP_MODIFICATION_DCEDRM");
        showPanel = true;
        break;

      case 8: 
        newText = Resource.getString("VOLUME_PROP_MODIFICATION_DSEG");
        showPanel = true;
        break;

      case 9: 
        newText = Resource.getString("VOLUME_PROP_MODIFICATION_DVE");
        showPanel = true;
        break;

      case 10: 
        newText = Resource.getString("VOLUME_PROP_MODIFICATION_DCEDVE");
        showPanel = true;
        break;

      case 12: 
        newText = Resource.getString("VOLUME_PROP_MODIFICATION_DEFRAG");
        showPanel = true;
        break;
      
    }
    // Nothing happens while the caption stays the same, so repeated events for one running action
    // neither reset the bar nor start another checker.
    if (!newText.equals(m_ProgressText))
    {
      m_ProgressText = newText;
      if (showPanel)
      {
        m_ProgressBar.setValue(DEFAULT_PROGRESS);
        args[0] = m_ProgressText;
        m_ProgressPanel.setBorder(new TitledBorder(MessageFormat.format(Resource.getString("VOLUME_PROP_PROGRESS"), args)));
        m_ProgressPanel.setVisible(true);
        m_ProgressChecker = new ProgressChecker(this);
        m_ProgressChecker.start();
      }
      else
      {
        m_ProgressText = "";
        m_ProgressPanel.setVisible(false);
      }
    }
  }
  
 
  /**
   * Registered by the constructor; it only undoes the listener registration and stops the checker,
   * and leaves disposal to the dialog's own close handling.
   */
  static class WindowCloseListener extends WindowAdapter
  {
    VolumeProperties  dialog;
    WindowCloseListener(VolumeProperties dialog)
    {
      this.dialog = dialog;
    }
  
    public void windowClosing(WindowEvent e)
    {
      dialog.m_Array.removeStorageArrayListener(dialog);
      if (dialog.m_ProgressChecker != null && dialog.m_ProgressChecker.isAlive())
        dialog.m_ProgressChecker.stopThread();
    }
  }
  
  /**
   * Polling thread for the dialog's progress. Each pass yields, calls checkProgressForVolume and
   * sleeps PROGRESS_CHECK_INTERVAL ms while more progress is expected. It leaves the loop on
   * completion or on failure. An interrupt is swallowed, so the loop goes on unless the stop flag
   * is set.
   */
  static class ProgressChecker extends Thread
  {
    private final VolumeProperties dialog;
    boolean m_StopThread;
    
    ProgressChecker(VolumeProperties dialog)
    {
      this.dialog = dialog;
      m_StopThread = false;
    }
    
    public void run()
    {
      while (!m_StopThread)
      {
        try
        {
          yield();
          if (dialog.checkProgressForVolume())
           sleep(PROGRESS_CHECK_INTERVAL);
          else
           break;
        }
        catch(InterruptedException ex) {}
      }
    }
    
    /**
     * The thread notices the flag only at the next loop test, so a thread that is sleeping can run
     * for up to PROGRESS_CHECK_INTERVAL ms after this call, and in that time it may still poll
     * once more.
     */
    public void stopThread()
    {
      m_StopThread = true;
    }
  } 
}
