/*
 * Attribute that holds a String value alongside the int attribute type, set through a constructor
 * or setValue.
 */
package zaltevo.v0800api05.sam.scriptengine;

public class StringAttributeValuePair extends Attribute 
{
	private String m_Value = null;
	
	/**
	 * The value stays null until setValue is called.
	 */
	public StringAttributeValuePair() 
	{
	
	}

	public StringAttributeValuePair(int attributeType) 
	{ 
		super(attributeType); 
	}

	public StringAttributeValuePair(int attributeType, String value) 
	{
		super.setAttributeType(attributeType);
		m_Value = value;	
	}
	
	public String getValue() 
	{ 
		return m_Value; 
	}
	
	public void setValue(String s) 
	{
		m_Value = s; 
	}
}
