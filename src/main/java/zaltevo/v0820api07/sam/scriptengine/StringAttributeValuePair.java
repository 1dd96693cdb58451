package zaltevo.v0820api07.sam.scriptengine;

/**
 * This class represents an attribute with a String value
 */

public class StringAttributeValuePair extends Attribute
{
    /**
     * This contains the String value of this attribute
     */

    private String m_Value = null;


    /**
     * Default constructor
     */

    public StringAttributeValuePair()
    {
    }


    /**
     * Constructor with the attribute type set
     *
     * @param typ   Attribute type of this attribute
     */

    public StringAttributeValuePair( int typ )
    {
        // The attribute value stays null with this constructor and the default one until setValue
        // is called.
        super( typ );
    }


    /**
     * Constructor with attribute type and value set
     *
     * @param typ   Attribute type of this attribute
     * @param val   String value of this attribute
     */
    public StringAttributeValuePair( int typ, String val )
    {
        // This constructor runs the implicit no-argument super constructor and only then sets the
        // type.
        setAttributeType( typ );
        // The value is stored as passed, so a null value makes getValue return null.
        m_Value = val;
    }


    /**
     * Get the string value of this attribute
     *
     * @return  This attributes string value
     */

    public String getValue()
    {
        return m_Value;
    }


    /**
     * Set the string value of this attribute
     *
     * @param value This attribute's string value
     */

    public void setValue( String value )
    {
        m_Value = value;
    }
}
