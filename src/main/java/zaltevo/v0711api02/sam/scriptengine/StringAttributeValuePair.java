/*
 * Attribute subclass that adds one string value to the inherited attribute type; the value stays
 * null unless given to the two-argument constructor or to setValue.
 */
package zaltevo.v0711api02.sam.scriptengine;

public class StringAttributeValuePair extends Attribute {
  private String  m_Value;

  public StringAttributeValuePair() {
    super();
  }

  public StringAttributeValuePair(int attributeType) {
    super(attributeType);
  }

  public StringAttributeValuePair(int attributeType, String value) {
    setAttributeType(attributeType);
    m_Value = value;
  }

  public String getValue() {
    return m_Value;
  }

  public void setValue(String value) {
    m_Value = value;
  }
}
