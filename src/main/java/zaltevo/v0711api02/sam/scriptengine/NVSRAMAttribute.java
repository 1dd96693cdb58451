package zaltevo.v0711api02.sam.scriptengine;

/**
 * A byte of a controller's NVSRAM at an offset, with the value and the mask
 * of the bits to set (all bits unless the script gives a mask).
 */
public class NVSRAMAttribute extends Attribute {
  private int m_Offset;
  private byte m_Value;
  private byte m_Mask = (byte) 0xff;

  public NVSRAMAttribute(int offset) {
    this(6, offset);
  }

  protected NVSRAMAttribute(int attributeType, int offset) {
    super(attributeType);
    m_Offset = offset;
  }

  public int getOffset() {
    return m_Offset;
  }

  public byte getValue() {
    return m_Value;
  }

  public void setValue(byte value) {
    m_Value = value;
  }

  public byte getMask() {
    return m_Mask;
  }

  public void setMask(byte mask) {
    m_Mask = mask;
  }
}
