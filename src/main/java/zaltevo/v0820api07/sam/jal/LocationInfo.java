package zaltevo.v0820api07.sam.jal;

/**
 * Where a drive or controller sits: its tray and its slot in the tray.
 *
 */
public class LocationInfo {

    private TrayInfo m_TrayInfo;
    private int m_Slot;


    /**
     * Constructor.
     */
    LocationInfo(TrayInfo trayInfo, int slot) {
        m_TrayInfo = trayInfo;
        m_Slot = slot;
    }

    public int getSlot() {
        return m_Slot;
    }

    public TrayInfo getTrayInfo() {
        return m_TrayInfo;
    }
}
