package zaltevo.v0820api07.sam.configuration;

import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

import java.awt.Dimension;
import java.util.Arrays;

/**
 * A controller slot of a tray. The controller is associated with the
 * selected volumes it currently owns.
 */
public class PhysicalController extends PhysicalObject
{
	protected ControllerInfo	m_ControllerInfo;

	public PhysicalController(ControllerInfo controllerInfo)
	{
		super(new Dimension(176, 20));
		updateObject(controllerInfo);
	}

	public ControllerInfo getControllerInfo()
	{
		return m_ControllerInfo;
	} // end getControllerInfo()

	protected boolean isEmpty()
	{
		return m_ControllerInfo == null;
	} // end isEmpty()

	public void showAssociations(VolumeInfo[] volumes)
	{
		boolean associated = false;
		for (int i=0; !isEmpty() && i<volumes.length; i++)
		{
			associated |= Arrays.equals(m_ControllerInfo.getControllerRef().getRefToken(), volumes[i].getCurrentManager().getRefToken());
		} // end for
		setAssociated(associated);
	} // end showAssociations()

	// a new reading of the controller in this slot (null: the slot is empty)
	public void updateObject(ControllerInfo controllerInfo)
	{
		m_ControllerInfo = controllerInfo;
		if (controllerInfo == null)
		{
			m_Selected = false;
		} // end if
		repaint();
	} // end updateObject()
} // end PhysicalController
