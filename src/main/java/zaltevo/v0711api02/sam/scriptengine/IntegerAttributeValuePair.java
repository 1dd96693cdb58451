package zaltevo.v0711api02.sam.scriptengine;

public class IntegerAttributeValuePair extends Attribute {
  private int m_Value;

  public IntegerAttributeValuePair(int attributeType) {
    super(attributeType);
  }

  public IntegerAttributeValuePair(int attributeType, int value) {
    super(attributeType);
    m_Value = value;
  }

  public int getValue() {
    return m_Value;
  }

  public void setValue(int value) {
    m_Value = value;
  }
}
