package zaltevo.v0820api07.sam.configuration;

import zaltevo.v0820api07.sam.jal.FreeExtentInfo;
import zaltevo.v0820api07.sam.jal.VolumeInfo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * One slot of a tray in the physical view (a drive or a controller): it can
 * be selected, and it is marked when it holds what the logical view selected.
 * An empty slot (no info object) is drawn grey.
 */
public abstract class PhysicalObject extends JComponent
{
	protected boolean	m_Selected		= false;
	protected boolean	m_Associated	= false;

	protected PhysicalObject(Dimension size)
	{
		setPreferredSize(size);
		setOpaque(true);
	}

	public void clearAssociations()
	{
		m_Associated = false;
		repaint();
	} // end clearAssociations()

	public void clearSelections()
	{
		m_Selected = false;
		repaint();
	} // end clearSelections()

	public boolean isAssociated()
	{
		return m_Associated;
	} // end isAssociated()

	public boolean isSelected()
	{
		return m_Selected;
	} // end isSelected()

	// the slot holds no drive or controller
	protected abstract boolean isEmpty();

	// the unconfigured capacity is selected
	public void showAssociations()
	{
	} // end showAssociations()

	// a free capacity area is selected
	public void showAssociations(FreeExtentInfo freeExtentInfo)
	{
	} // end showAssociations()

	// volumes (or the volumes of a volume group) are selected
	public void showAssociations(VolumeInfo[] volumes)
	{
	} // end showAssociations()

	protected void setAssociated(boolean associated)
	{
		m_Associated = associated;
		repaint();
	} // end setAssociated()

	public void toggleSelection()
	{
		// an empty slot cannot be selected
		m_Selected = !m_Selected && !isEmpty();
		repaint();
	} // end toggleSelection()

	protected void paintComponent(Graphics g)
	{
		int width	= getWidth() - 1;
		int height	= getHeight() - 1;

		if (isEmpty())
		{
			g.setColor(Color.lightGray);
		} else if (m_Selected)
		{
			g.setColor(new Color(0x6699CC));
		} else
		{
			g.setColor(Color.white);
		} // end if
		g.fillRect(0, 0, width, height);
		g.setColor(Color.black);
		g.drawRect(0, 0, width, height);

		// an associated object is marked with a filled triangle at its foot
		if (m_Associated)
		{
			int[] x = { width / 2 - 5, width / 2 + 5, width / 2 };
			int[] y = { height - 2, height - 2, height - 8 };
			g.fillPolygon(x, y, 3);
		} // end if
	} // end paintComponent()
} // end PhysicalObject
