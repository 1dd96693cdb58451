package zaltevo.v0711api02.sam.main;

import zaltevo.v0711api02.symbol.FibreInterfaceInfo;
import zaltevo.v0711api02.symbol.IOInterfaceTypeData;
import zaltevo.v0820api07.sam.Profile;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The properties of a controller, and each fibre channel host interface with
 * its preferred loop ID, which the ChangeLoopIdDialog changes.
 */
public class ControllerProperties extends PropertiesDialog
{
	public ControllerProperties(Window parent, final StorageArrayFacade facade, final ControllerInfo controller,
		final HelpBroker hb)
	{
		super(parent, Resource.getString("CONTROLLER_PROPERTIES_TITLE"), Profile.getControllerProperties(controller),
			hb, "controller_properties");

		IOInterfaceTypeData[] interfaces = facade.getControllerHostInterfaces(controller);
		for (int i = 0; i < interfaces.length; i++)
		{
			// interface type 2: fibre channel
			if (interfaces[i].getInterfaceType().getValue() != 2)
				continue;
			final FibreInterfaceInfo fibre = interfaces[i].getFibre();
			JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			row.add(new JLabel(MessageFormat.format(Resource.getString("CONTROLLER_HOST_INTERFACE"), new Object[] {
				Integer.toString(i + 1), Integer.toString(fibre.getChannel()), Integer.toString(fibre.getHardAddress()) })));
			JButton change = new JButton(Resource.getString("CHANGE_LOOP_ID_BUTTON"));
			change.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					new ChangeLoopIdDialog(ControllerProperties.this, facade, controller, fibre.getPortName(),
						fibre.getHardAddress(), hb).setVisible(true);
				}
			});
			row.add(Box.createHorizontalStrut(10));
			row.add(change);
			addRow(row, i == 0);
		}
	}
}
