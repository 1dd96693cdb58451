package zaltevo.v0711api02.sam;

/**
 * A spin box for whole numbers between a minimum and a maximum.
 */
public class SpinBox extends BaseSpinBox
{
    public SpinBox()
    {
        setPosition(m_Value);
    }

    public void decreaseValue()
    {
        setPosition(m_Value - m_Increment);
    }

    public int getValue()
    {
        return m_Value;
    }

    public void increaseValue()
    {
        setPosition(m_Value + m_Increment);
    }

    protected boolean isAcceptableText(String textSoFar, int currentPosition, String textToAdd)
    {
        String text = new StringBuffer(textSoFar).insert(currentPosition, textToAdd).toString();

        for (int i = 0; i < text.length(); i++)
        {
            if (!Character.isDigit(text.charAt(i)))
            {
                return false;
            }
        }
        return (getMaximumLength() == 0) || (text.length() <= getMaximumLength());
    }

    protected void parseValueString(String valueString)
    {
        int newPosition = m_MinimumValue;

        try
        {
            newPosition = Integer.parseInt(valueString);
        }
        catch (NumberFormatException nfe)
        {
            newPosition = m_MinimumValue;
        }
        setPosition(newPosition);
    }

    public void setIncrement(int inc)
    {
        m_Increment = inc;
    }

    public void setMaximum(int max)
    {
        m_MaximumValue = max;
    }

    public void setMinimum(int min)
    {
        m_MinimumValue = min;
    }

    /**
     * Shows the value, kept between the minimum and the maximum, and tells
     * the listeners when it changed.
     */
    public void setPosition(int newPosition)
    {
        int oldPosition = m_Value;

        m_Value = Math.max(m_MinimumValue, Math.min(m_MaximumValue, newPosition));
        setText(Integer.toString(m_Value));
        if (m_Value != oldPosition)
        {
            fireChangeEvent();
        }
    }

    private int m_Value;
    private int m_Increment = 1;
    private int m_MinimumValue = 0;
    private int m_MaximumValue = 100;

} // SpinBox
