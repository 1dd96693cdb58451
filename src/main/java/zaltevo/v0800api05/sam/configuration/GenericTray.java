/*
 * Builds a Swing panel that draws one tray of a storage array with absolute positioning: a column
 * of lettered controller slots, then a row of drive slots, then a button that opens a components
 * dialog. The constructor runs the three add steps in a fixed order because they share a layout
 * cursor (m_CurrentX, m_CurrentY) and a running width (m_TrayWidth). Each step places its parts
 * from the cursor and advances it, and the panel's final bounds come from where the cursor ends.
 * Controllers and drives reported by the array are matched to slots by their location's slot
 * number. One shared mouse listener routes presses on any slot back to the tray.
 */
package zaltevo.v0800api05.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0820api07.sam.jal.ControllerInfo;
import zaltevo.v0820api07.sam.jal.DriveInfo;
import zaltevo.v0820api07.sam.jal.StorageArrayFacade;
import zaltevo.v0820api07.sam.jal.StorageArrayInfo;
import zaltevo.v0820api07.sam.jal.TrayInfo;
import zaltevo.v0711api02.symbol.Location;
import zaltevo.v0711api02.sam.main.TrayComponentsDialog;
import zaltevo.v0820api07.sam.configuration.PhysicalController;
import zaltevo.v0820api07.sam.configuration.PhysicalDrive;
import zaltevo.v0820api07.sam.configuration.PhysicalTray;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class GenericTray extends PhysicalTray
{
    /**
     * Offsets where the layout cursor starts, leaving room for the titled border; HORIZONTAL_GAP
     * pads both sides of the components button.
     */
    final static int INDENT_X                 = 12;
    final static int INDENT_Y                 = 17;
    final static int HORIZONTAL_GAP           = 10;
    /**
     * Layout cursor and rightmost extent shared by addControllers, addDrives and
     * addComponentsButton; each reads them where the previous step left them.
     */
    int              m_CurrentX               = INDENT_X;
    int              m_CurrentY               = INDENT_Y;
    int              m_TrayWidth              = INDENT_X;
    StorageArrayInfo m_StorageArrayInfo       = null;
    Window           m_Parent;
    /**
     * A single listener instance serves every controller and drive slot and tells them apart by
     * the event source's type.
     */
    MenuPopupListener m_MouseListener    = new MenuPopupListener(this);

    public GenericTray(Window parent, StorageArrayFacade arrayFacade, TrayInfo trayInfo)
    {
        // global components
        this.setLayout(null);
        // Placeholder size only; width and height are recomputed from the layout at the end of the
        // constructor.
        this.setSize(275, 120);
        this.setForeground(new Color(0x000000));
        this.setBackground(Color.white);

        // member values
        m_TrayInfo = trayInfo;
        m_ArrayFacade = arrayFacade;
        m_Parent = parent;

        m_StorageArrayInfo = m_ArrayFacade.getStorageArrayInfo();

        String title;
        // Type values 1, 3 and 7 get the controller-tray title; any other value falls to the
        // drive-tray title.
        switch (trayInfo.getType().getValue())
        {
            // tray types that hold controllers
            case 1:
            case 3:
            case 7:
                title = Resource.getString("CONTROLLER_TRAY_TITLE");
                break;
            default:
                title = Resource.getString("DRIVE_TRAY_TITLE");
        }
        // A tray id of -1 leaves the title without a number; any other id is appended directly
        // after the title text.
        if (trayInfo.getTrayId() != -1)
            title += Integer.toString(trayInfo.getTrayId());
        TitledBorder border1 = new TitledBorder(new LineBorder(Color.black), title);
        border1.setTitlePosition(TitledBorder.TOP);
        border1.setTitleJustification(TitledBorder.LEFT);
        border1.setTitleColor(Color.black);
        setBorder(border1);

        // add components
        addControllers(m_StorageArrayInfo.getControllerInfos());
        addDrives(m_StorageArrayInfo.getDriveInfos());
        addComponentsButton();

        // update the tray status
        updateTrayComponents();

        // getBounds keeps the current location and only width and height are replaced; with two
        // 20-pixel controller rows and a 20-pixel drive row the height is 17 + 40 + 20 + 3 = 80.
        Rectangle r = getBounds();
        r.width = m_TrayWidth;
        r.height = m_CurrentY + 3;
        setBounds(r);
        setPreferredSize(getSize());
    }

    private void addComponentsButton()
    {
        Icon icon = null;

        icon = Resource.getIcon(getClass(), "ICON_COMPONENTS_BUTTON_OPTIMAL");
        // Centres the button on the content height using integer division: with m_CurrentY 57 and
        // a 16-pixel icon, y = 28 - 8 = 20.
        int y = m_CurrentY / 2 - icon.getIconHeight() / 2;
        m_TrayWidth += HORIZONTAL_GAP;

        m_ComponentsButton = new JButton();
        // The button is 8 pixels wider and taller than its icon and starts one gap right of the
        // widest content; the width then grows by the button plus another gap.
        m_ComponentsButton.setBounds(m_TrayWidth, y, icon.getIconWidth() + 8, icon.getIconHeight() + 8);
        m_ComponentsButton.setBackground(new Color(0xCCCCCC));
        m_ComponentsButton.setIcon(icon);
        m_ComponentsButton.setFocusPainted(false);
        m_ComponentsButton.addActionListener(new ComponentsButtonListener());
        m_ComponentsButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        m_TrayWidth += m_ComponentsButton.getBounds().width + HORIZONTAL_GAP;

        add(m_ComponentsButton);
    }

    private void addControllers(ControllerInfo controllerArray[])
    {
        PhysicalController controller = null;
        ControllerInfo currentController = null;
        JLabel slotLetter = null;
        char letter[] = new char[1];
        letter[0] = 'A';

        int controllerSlots = m_TrayInfo.getNumControllerSlots();
        // The array is allocated even for zero slots, so it is empty rather than null; with no
        // slots controllerArray is not examined and the cursor does not move.
        m_PhysicalControllers = new PhysicalController[controllerSlots];
        if (controllerSlots < 1)
            return;

        for (int i = 0; i < controllerSlots; i++)
        {
            slotLetter = new JLabel();
            // Slot labels run A, B, C and so on, because the single char is incremented after each
            // use.
            slotLetter.setText(new String(letter));
            slotLetter.setBounds(m_CurrentX, m_CurrentY + 4, 15, 15);
            add(slotLetter);
            letter[0]++;
            m_CurrentX += slotLetter.getBounds().width;

            controller = new PhysicalController(null);
            controller.setBounds(m_CurrentX, m_CurrentY, controller.getPreferredSize().width, controller.getPreferredSize().height);
            controller.addMouseListener(m_MouseListener);
            add(controller);
            // Width tracks the right edge of the widest controller row, less 3 pixels.
            if (m_TrayWidth < (m_CurrentX + controller.getBounds().width - 3))
                m_TrayWidth = m_CurrentX + controller.getBounds().width - 3;
            // we've finished an entire vertical line
            m_CurrentX = INDENT_X;
            // Each controller gets its own row, so two 20-pixel controllers sit at y = 17 and 37
            // and leave m_CurrentY at 57.
            m_CurrentY += controller.getBounds().height;
            m_PhysicalControllers[i] = controller;
        }
        // Controllers with no location are skipped and an out-of-range slot is only traced; only
        // matched slots join m_PhysicalObjects, whereas every drive slot joins it.
        for (int i = 0; i < controllerArray.length; i++)
        {
            currentController = controllerArray[i];
            Location location = currentController.getPhysicalLocation();
            if (location != null)
            {
                int slot = location.getSlot();
                slot--; // because we start counting as 0
                // Location slot 1 maps to index 0; on a two-slot tray a reported slot 3 becomes
                // index 2 and is rejected.
                if (slot > m_PhysicalControllers.length - 1 || slot < 0)
                    Trace.println(9, "Invalid controller slot number " + location.getSlot());
                else
                {
                    m_PhysicalControllers[slot].updateObject(currentController);
                    // save this tray component object in our array
                    m_PhysicalObjects.addElement(m_PhysicalControllers[slot]);
                }
            }
        } // end of controllers
    }

    private void addDrives(DriveInfo driveArray[])
    {
        PhysicalDrive drive = null;
        DriveInfo currentDrive = null;

        int driveSlots = m_TrayInfo.getNumDriveSlots();
        m_PhysicalDrives = new PhysicalDrive[driveSlots];
        // As with controllers, zero slots leave an empty array and no layout change.
        if (driveSlots < 1)
            return;

        // Drives form one horizontal row starting at m_CurrentX, which the controller loop left at
        // INDENT_X, and each slot is added whether or not a drive fills it.
        for (int i = 0; i < driveSlots; i++)
        {
            drive = new PhysicalDrive(null);
            drive.setBounds(m_CurrentX, m_CurrentY, drive.getPreferredSize().width, drive.getPreferredSize().height);
            m_CurrentX += drive.getPreferredSize().width;
            if (m_TrayWidth < m_CurrentX)
                m_TrayWidth = m_CurrentX;
            drive.addMouseListener(m_MouseListener);

            m_PhysicalDrives[i] = drive;
            m_PhysicalObjects.addElement(drive);
            add(drive);
        }
        // The row height is taken from the last drive placed.
        if (driveSlots > 0)
            m_CurrentY += drive.getBounds().height;

        for (int i = 0; i < driveArray.length; i++)
        {
            currentDrive = driveArray[i];
            Location location = currentDrive.getPhysicalLocation();
            // A drive is placed only when it has a location, is not flagged removed, and its
            // location's tray reference equals this tray's reference.
            if (location != null && !currentDrive.getRemoved() && (m_TrayInfo == null || m_TrayInfo.getReference().equals(location.getTrayRef())))
            {
                int slot = location.getSlot();
                // Drive slot numbers start at 1, not 0.
                if (slot > driveSlots || slot < 1)
                    Trace.println(9, "Invalid drive slot number " + slot);
                else
                {
                    // Slot driveSlots fills the last index; slot 0 or any slot past driveSlots was
                    // traced above instead.
                    m_PhysicalDrives[slot - 1].updateObject(currentDrive);
                }

            }
        } // end of drives

    }

    /*
     * Mouse listener that forwards presses on controllers and drives to the
     * tray.
     */
    static class MenuPopupListener extends MouseAdapter
    {
        private final GenericTray tray;

        MenuPopupListener(GenericTray tray)
        {
            this.tray = tray;
        }

        public void mousePressed(MouseEvent e)
        {
            // Presses on any other source are ignored.
            if (e.getSource() instanceof PhysicalController)
            {
                tray.mouseClickController(e);
            }
            else if (e.getSource() instanceof PhysicalDrive)
            {
                tray.mouseClickDrive(e);
            }
        }
    }

    class ComponentsButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            // The cursor is saved before the source check and restored once setVisible returns, so
            // the wait cursor covers building and showing the dialog.
            Cursor cursor = m_Parent.getCursor(); // save cursor
            if (m_ComponentsButton == event.getSource())
            {
                m_Parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                TrayComponentsDialog dialog = new TrayComponentsDialog(m_Parent, m_ArrayFacade, m_TrayInfo);
                dialog.setVisible(true);
                m_Parent.setCursor(cursor); // restore cursor state
            }
        }
    }
}
