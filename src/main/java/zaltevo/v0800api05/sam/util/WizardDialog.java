/*
 * A multi-page wizard dialog. Subclasses register named panels with addCard, and the dialog shows
 * them one at a time in a CardLayout with Back, Next/Finish, Cancel and an optional Help button.
 * Navigation tracks the current card plus a computed back and next card: showedCard(current) picks
 * the next card and showingCard(target) picks the back card, both through protected setters that
 * subclasses can override to redirect pages. Reaching the last added card turns Next into Finish,
 * and Finish by default closes like Cancel. At least one card must be added before show.
 */
package zaltevo.v0800api05.sam.util;

import zaltevo.dmv.util.ParentModalDialog;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class WizardDialog extends ParentModalDialog
{
    private static final int HEIGHT = 350;
    private static final int WIDTH = 500;

    // Dialog Buttons
    protected JButton m_BackButton = new JButton();
    protected JButton m_NextFinishButton = new JButton();
    protected JButton m_CancelButton = new JButton();
    protected JButton m_HelpButton = new JButton();

    // Dialog Panels
    private CardLayout m_CardLayout = new CardLayout(10,10);
    private JPanel m_CardsPanel = new JPanel(m_CardLayout);
    private JPanel m_ButtonPanel = new JPanel();
    /**
     * Parallel to m_HelpTopics: a card's help topic sits at the card name's index.
     */
    private Vector m_Cards = new Vector();
    private Vector m_HelpTopics = new Vector();

    // Wizard navigation state
    private String m_BackCard = "";
    /**
     * Holds the back card computed while Back is handled, so the target in m_BackCard is not
     * overwritten before onBack shows it.
     */
    private String m_TmpBackCard = "";
    private String m_NextCard = "";
    private String m_FirstCardAdded = "";
    private String m_LastCardAdded = "";
    private boolean m_IsFinish = false;
    private String m_LastCardShown = "";
    private boolean m_BackButtonHit = false;
    private HelpBroker m_HelpBroker;

    public WizardDialog(Window parent, String title, HelpBroker helpBroker, String helpTopic)
    {
        super(parent);
        m_HelpBroker = helpBroker;

        // Create the Button listener object
        JButtonListener lButtonListener = new JButtonListener();

        // Set the layouts for the dialog and its panels
        getContentPane().setLayout(new BorderLayout());
        m_ButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // The button panel
        m_BackButton.setText(Resource.getString("BACK"));
        m_BackButton.setMnemonic(Resource.getChar("BACK_MNEMONIC"));
        m_BackButton.addActionListener(lButtonListener);
        m_ButtonPanel.add(m_BackButton);

        m_NextFinishButton.setText(Resource.getString("NEXT"));
        m_NextFinishButton.setMnemonic(Resource.getChar("NEXT_MNEMONIC"));
        m_NextFinishButton.addActionListener(lButtonListener);
        m_ButtonPanel.add(m_NextFinishButton);

        m_CancelButton.setText(Resource.getString("CANCEL"));
        m_CancelButton.addActionListener(lButtonListener);
        m_ButtonPanel.add(m_CancelButton);

        m_HelpButton.setText(Resource.getString("HELP"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        m_HelpButton.addActionListener(lButtonListener);
        // Help needs both a broker and a topic; otherwise the button stays out of the panel until
        // a card with a topic is shown.
        if (m_HelpBroker != null && helpTopic != null)
        {
            m_HelpBroker.enableHelpKey(getRootPane(), helpTopic, null);
            m_HelpBroker.enableHelpOnButton(m_HelpButton, helpTopic, null);
            CSH.setHelpIDString(m_HelpButton, helpTopic);
            m_HelpButton.setEnabled(true);
            m_ButtonPanel.add(m_HelpButton);
        }

        // add everything to the content pane
        getContentPane().add(m_CardsPanel, BorderLayout.CENTER);
        getContentPane().add(m_ButtonPanel, BorderLayout.SOUTH);

        // Disable navigation until shown and set the initial focus to the Next button
        m_NextFinishButton.setEnabled(false);
        m_BackButton.setEnabled(false);
        setInitialFocusTo(m_NextFinishButton);

        // Set up the dialog's size and title
        setTitle(title);
        setSize(WIDTH, HEIGHT);
    }

    protected void addCard(JPanel panel, String name, String helpTopic)
    {
        if (m_Cards.isEmpty())
        {
            m_FirstCardAdded = name;
        }

        m_HelpTopics.addElement(helpTopic);
        m_Cards.addElement(name);
        m_LastCardAdded = (String) m_Cards.lastElement();
        // The name is also the CardLayout key; duplicates are not checked, and indexOf then finds
        // only the first.
        m_CardsPanel.add(name, panel);
    }

    protected void changeFinishToNext()
    {
        m_NextFinishButton.setText(Resource.getString("NEXT"));
        m_NextFinishButton.setMnemonic(Resource.getChar("NEXT_MNEMONIC"));
        m_IsFinish = false;
    }

    protected void changeNextToFinish()
    {
        m_NextFinishButton.setText(Resource.getString("FINISH"));
        m_NextFinishButton.setMnemonic(Resource.getChar("FINISH_MNEMONIC"));
        m_IsFinish = true;
    }

    /**
     * Example with cards A, B, C while C shows: showedCard(C) sets next to C, and showingCard(B)
     * parks A in m_TmpBackCard because m_BackButtonHit is set. B is shown, Finish reverts to Next,
     * and the last line makes A the back card.
     */
    protected void onBack()
    {
        m_BackButtonHit = true;
        showedCard(m_LastCardShown);
        if (m_BackCard.length() > 0)
        {
            showingCard(m_BackCard);

	        // m_LastCardShown is still the page being left; leaving the last added page restores
	        // the Next label.
	        if(m_LastCardShown.equals(m_LastCardAdded))
            {
                changeFinishToNext();
            }

            if (m_BackCard.equals(m_FirstCardAdded))
            {// disable back button, focus next button
                m_BackButton.setEnabled(false);
                m_BackButton.setVisible(false);
                m_NextFinishButton.requestFocus();
            }
            else
            {
                m_BackButton.setEnabled(true);
                m_BackButton.setVisible(true);
            }

            // A null topic leaves the previous page's help in place; adding the button here brings
            // it into the panel even if the constructor left it out.
            int i = m_Cards.indexOf(m_BackCard);
            String helpTopic = (String) m_HelpTopics.elementAt(i);
            if (m_HelpBroker != null && helpTopic != null)
            {
                m_HelpBroker.enableHelpKey(getRootPane(), helpTopic, null);
                m_HelpBroker.enableHelpOnButton(m_HelpButton, helpTopic, null);
                CSH.setHelpIDString(m_HelpButton, helpTopic);
                m_HelpButton.setEnabled(true);
                m_ButtonPanel.add(m_HelpButton);
            }

            m_ButtonPanel.repaint();
            m_CardLayout.show(m_CardsPanel, m_BackCard);
            m_LastCardShown = m_BackCard;
        }
        // Runs even when there was no back card, copying whatever m_TmpBackCard holds.
        m_BackCard = m_TmpBackCard;
    }

    protected void onCancel()
    {
        // Closing goes through the window-closing event, so the dialog's own close handling and
        // listeners apply.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    protected void onFinish()
    {
        onCancel();
    }

    protected void onNextFinish()
    {
        m_BackButtonHit = false;
        if (m_IsFinish)
        {
            onFinish();
        }
        else
        {
            // show never sets the next card, so the first Next press relies on this call to
            // compute it from the page being left.
            showedCard(m_LastCardShown);
            if (m_NextCard.length() > 0)
            {
                showingCard(m_NextCard);

                if(m_NextCard.equals(m_LastCardAdded))
                {
                    changeNextToFinish();
                }
                else
                {
                    m_NextFinishButton.setEnabled(true);
                }
                int i = m_Cards.indexOf(m_NextCard);
                String helpTopic = (String) m_HelpTopics.elementAt(i);
                if (m_HelpBroker != null && helpTopic != null)
                {
                    m_HelpBroker.enableHelpKey(getRootPane(), helpTopic, null);
                    m_HelpBroker.enableHelpOnButton(m_HelpButton, helpTopic, null);
                    CSH.setHelpIDString(m_HelpButton, helpTopic);
                    m_HelpButton.setEnabled(true);
                    m_ButtonPanel.add(m_HelpButton);
                }

                m_ButtonPanel.repaint();
                m_CardLayout.show(m_CardsPanel, m_NextCard);
                m_LastCardShown = m_NextCard;
            }
            // Back becomes available on every Next press, even when no next card was found.
            m_BackButton.setEnabled(true);
            m_BackButton.setVisible(true);
        }
    }

    protected void setBackCard(String cardName)
    {
        // During onBack the new back card must not replace the one about to be shown, so it is
        // parked and copied over at the end of onBack.
        if(m_BackButtonHit)
        {
            m_TmpBackCard = cardName;
        }
        else
        {
            m_BackCard = cardName;
        }
    }

    protected void setNextCard(String cardName)
    {
        m_NextCard = cardName;
    }

    public void show()
    {
        // With one card the first page is also the last, so the button starts as Finish; with
        // none, firstElement below throws NoSuchElementException.
        if (m_Cards.size() < 2)
        {
            changeNextToFinish();
        }
        m_NextFinishButton.setEnabled(true);
        m_BackButton.setVisible(false);
        super.show();
        m_LastCardShown = (String) m_Cards.firstElement();
        showingCard(m_LastCardShown);
    }

    protected void showedCard(String cardName)
    {
        String nextCard = "";

        // An unknown name gives index -1, which picks the first card; the last card's next card is
        // itself.
        int index = m_Cards.indexOf(cardName);
        if (index < m_Cards.size() - 1)
        {
            nextCard = (String) m_Cards.elementAt(index + 1);
        }
        else
        {
            nextCard = (String) m_Cards.elementAt(index);
        }
        setNextCard(nextCard);
    }

    protected void showingCard(String cardName)
    {
        String backCard = "";

        // The name must be an added card, since index -1 reaches elementAt(-1), which throws; the
        // first card's back card is itself, which is how onBack knows to hide Back there.
        int index = m_Cards.indexOf(cardName);
        if (index > 0)
        {
            backCard = (String) m_Cards.elementAt(index - 1);
        }
        else
        {
            backCard = (String) m_Cards.elementAt(index);
        }
        setBackCard(backCard);
    }

    // Inner classes
    class JButtonListener implements ActionListener
    {
        /**
         * The Help button has no branch; enableHelpOnButton gives it its own action.
         */
        public void actionPerformed(ActionEvent event)
        {
            Object obj = event.getSource();
            if (obj == m_BackButton)
            {
                onBack();
            }
            else
               if (obj == m_NextFinishButton)
               {
                   onNextFinish();
               }
               else if (obj == m_CancelButton)
               {
                   onCancel();
               }
        }
    }
}
