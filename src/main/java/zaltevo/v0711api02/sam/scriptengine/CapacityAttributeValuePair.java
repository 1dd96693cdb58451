package zaltevo.v0711api02.sam.scriptengine;

/**
 * A capacity: a number and its unit (bytes, KB, MB, GB or TB).
 */
public class CapacityAttributeValuePair extends Attribute {
  private Double m_Value;
  private String m_CapacityModifier;

  public CapacityAttributeValuePair(int attributeType) {
    super(attributeType);
  }

  public void setValue(Double value) {
    m_Value = value;
  }

  public void setCapacityModifier(String capacityModifier) {
    m_CapacityModifier = capacityModifier;
  }

  /**
   * The capacity in bytes.
   */
  public long getBytes() {
    String unit = m_CapacityModifier.toUpperCase();
    int power = "KMGT".indexOf(unit.charAt(0)) + 1;
    return (long) (m_Value.doubleValue() * Math.pow(1024, unit.length() == 2 ? power : 0));
  }
}
