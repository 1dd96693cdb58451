package zaltevo.v0711api02.sam.scriptengine;

/**
 * An attribute a script statement names (shown or set), by its type code.
 */
public class Attribute {
  private int m_AttributeType;

  public Attribute() {
  }

  public Attribute(int attributeType) {
    m_AttributeType = attributeType;
  }

  public int getAttributeType() {
    return m_AttributeType;
  }

  public void setAttributeType(int attributeType) {
    m_AttributeType = attributeType;
  }
}
