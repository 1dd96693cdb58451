package zaltevo.v0711api02.sam.scriptengine;

public class BooleanAttributeValuePair extends Attribute {
  private boolean m_Value;

  /**
   * @param value the script's TRUE or FALSE (any case)
   */
  public BooleanAttributeValuePair(int attributeType, String value) {
    this(attributeType, value.equalsIgnoreCase("true"));
  }

  public BooleanAttributeValuePair(int attributeType, boolean value) {
    super(attributeType);
    m_Value = value;
  }

  public boolean getValue() {
    return m_Value;
  }
}
