package zaltevo.v0820api07.sam.mapping;

import zaltevo.v0800api05.sam.mapping.Resource;
import zaltevo.v0800api05.sam.util.WorkaroundImageIcon;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * A small frame telling the user what to do first in the mappings view
 * (define hosts while storage partitions are enabled and none exist).
 */
public class MappingStartUpHelp extends JFrame implements ActionListener
{
    public MappingStartUpHelp(WorkaroundImageIcon icon, String title, String text)
    {
        super(title);
        if (icon != null)
        {
            setIconImage(icon.getImage());
        }
        JTextArea textArea = new JTextArea(text, 5, 40);
        textArea.setEditable(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setOpaque(false);
        textArea.setBorder(new EmptyBorder(10, 10, 10, 10));
        getContentPane().add(textArea, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout());
        JButton okButton = new JButton(Resource.getString("OK"));
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pack();
    }

    public void centerOverWindow(Frame owner)
    {
        setLocationRelativeTo(owner);
    }

    public void actionPerformed(ActionEvent e)
    {
        dispose();
    }
}
