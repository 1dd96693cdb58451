package zaltevo.trace;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog showing the recent trace lines, opened with Ctrl+T from the About box.
 * It turns tracing of all components on or off and saves the lines to a file.
 *
 * @see zaltevo.trace.Trace
 */
public class TraceDialog extends JDialog
{
	/**
	 * The recent trace lines, read only
	 */
	private JTextArea m_TextArea;

	/**
	 * Turns tracing of all components on or off
	 */
	private JCheckBox m_TraceAllCheckBox;

	/**
	 * Saves the lines to a file
	 */
	private JButton m_SaveButton;

	/**
	 * Closes the dialog
	 */
	private JButton m_CloseButton;

	/**
	 * Creates the dialog with the trace lines of the moment.
	 *
	 * @param owner the window the dialog belongs to
	 */
	public TraceDialog(Window owner)
	{
		super(owner, "Trace", ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		m_TextArea = new JTextArea(20, 80);
		m_TextArea.setEditable(false);
		m_TextArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		m_TextArea.setText(getLinesText());

		m_TraceAllCheckBox = new JCheckBox("Trace all components", Trace.getTrace().isEnabled());
		m_TraceAllCheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				setTracing(m_TraceAllCheckBox.isSelected());
			}
		});

		m_SaveButton = new JButton("Save...");
		m_SaveButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				saveLines();
			}
		});

		m_CloseButton = new JButton("Close");
		m_CloseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				dispose();
			}
		});

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(m_SaveButton);
		buttonPanel.add(m_CloseButton);

		JPanel bottomPanel = new JPanel(new BorderLayout());
		bottomPanel.add(m_TraceAllCheckBox, BorderLayout.WEST);
		bottomPanel.add(buttonPanel, BorderLayout.EAST);

		JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.add(new JScrollPane(m_TextArea), BorderLayout.CENTER);
		contentPanel.add(bottomPanel, BorderLayout.SOUTH);
		setContentPane(contentPanel);

		getRootPane().setDefaultButton(m_CloseButton);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Gets the recent trace lines as one text.
	 */
	private String getLinesText()
	{
		String[] lines = Trace.getRecentLines();
		StringBuffer text = new StringBuffer();

		for (int i = 0; i < lines.length; i++)
		{
			text.append(lines[i]).append('\n');
		}
		return text.toString();
	}

	/**
	 * Turns tracing of all components on (to the standard output) or off.
	 */
	private void setTracing(boolean on)
	{
		if (on)
		{
			try
			{
				Trace.getTrace().enableComponents(new int[0], null);
			}
			catch (IOException e)
			{
				// the standard output is not opened, so this does not happen
				m_TraceAllCheckBox.setSelected(false);
			}
		}
		else
		{
			Trace.getTrace().disableComponents();
		}
	}

	/**
	 * Writes the shown lines to a file the user chooses.
	 */
	private void saveLines()
	{
		JFileChooser chooser = new JFileChooser();

		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return;
		}

		PrintWriter writer = null;
		try
		{
			writer = new PrintWriter(new FileWriter(chooser.getSelectedFile()));
			writer.print(m_TextArea.getText());
			writer.flush();
			if (writer.checkError())
			{
				throw new IOException("write error");
			}
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this,
				"The trace could not be saved to " + chooser.getSelectedFile() + ": " + e.getMessage(),
				"Trace", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			if (writer != null)
			{
				writer.close();
			}
		}
	}
}
