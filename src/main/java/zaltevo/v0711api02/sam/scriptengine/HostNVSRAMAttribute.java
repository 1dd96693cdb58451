package zaltevo.v0711api02.sam.scriptengine;

/**
 * A byte of the NVSRAM region of one host type (by its index).
 */
public class HostNVSRAMAttribute extends NVSRAMAttribute {
  private int m_HostTypeIndex;

  public HostNVSRAMAttribute(int hostTypeIndex, int offset) {
    super(33, offset);
    m_HostTypeIndex = hostTypeIndex;
  }

  public int getHostTypeIndex() {
    return m_HostTypeIndex;
  }
}
