package zaltevo.v0820api07.sam.configuration;

import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.FreeExtentInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

import java.awt.Dimension;
import java.util.Arrays;

/**
 * A drive slot of a tray. The drive is associated with the volumes and the
 * free capacity of its volume group, and with the unconfigured capacity when
 * it is in no volume group and no hot spare.
 */
public class PhysicalDrive extends PhysicalObject
{
	protected DriveInfo		m_DriveInfo;

	public PhysicalDrive(DriveInfo driveInfo)
	{
		super(new Dimension(22, 60));
		updateObject(driveInfo);
	}

	public DriveInfo getDriveInfo()
	{
		return m_DriveInfo;
	} // end getDriveInfo()

	protected boolean isEmpty()
	{
		return m_DriveInfo == null;
	} // end isEmpty()

	public void showAssociations()
	{
		setAssociated(!isEmpty() && m_DriveInfo.getAvailable() && !m_DriveInfo.getHotSpare());
	} // end showAssociations()

	public void showAssociations(FreeExtentInfo freeExtentInfo)
	{
		setAssociated(!isEmpty() && Arrays.equals(m_DriveInfo.getCurrentVolumeGroupRef().getRefToken(), freeExtentInfo.getVolumeGroupRef().getRefToken()));
	} // end showAssociations()

	public void showAssociations(VolumeInfo[] volumes)
	{
		boolean associated = false;
		for (int i=0; !isEmpty() && i<volumes.length; i++)
		{
			associated |= Arrays.equals(m_DriveInfo.getCurrentVolumeGroupRef().getRefToken(), volumes[i].getVolumeGroupRef().getRefToken());
		} // end for
		setAssociated(associated);
	} // end showAssociations()

	// a new reading of the drive in this slot (null: the slot is empty)
	public void updateObject(DriveInfo driveInfo)
	{
		m_DriveInfo = driveInfo;
		if (driveInfo == null)
		{
			m_Selected = false;
		} // end if
		repaint();
	} // end updateObject()
} // end PhysicalDrive
