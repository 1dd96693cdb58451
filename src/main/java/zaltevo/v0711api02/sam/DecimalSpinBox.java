package zaltevo.v0711api02.sam;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;

/**
 * A <code>DecimalSpinBox</code> is a component, similar to
 * the <code>JComboBox</code>, that allows the user to quickly select a
 * value verifying that it is within the valid range.
 * In addition, it automatically formats and reformats the text every
 * time the value is modified.
 * An acceptable decimal number can be provided thru the
 * keyboard or through the mouse/move and change.
 * The spinbox numbers appear as part of the component.
 */
public class DecimalSpinBox extends BaseSpinBox
{
    /**
     * Constructs a decimal spinbox with an initial value of 0.0,
     * an increment of 1.0, a minimum of 0.0, a maximum of 100.0
     * and with three values after the decimal point for display.
     */
    public DecimalSpinBox()
    {
        // Ensure no extraneous decimal positions appear
        m_Formatter.setMinimumFractionDigits(m_MaxDecimalDigits);
        // Minimum and maximum fraction digits are equal, so every value shows exactly three
        // decimals. For example, 2 is shown as 2.000 with the locale separator.
        m_Formatter.setMaximumFractionDigits(m_MaxDecimalDigits);
        // Keeps a leading digit, so 0.5 shows as 0.500 rather than .500.
        m_Formatter.setMinimumIntegerDigits(1);  
        // Without grouping, large values show no thousands separators. Typed grouping characters
        // stop the parse and are rejected.
        m_Formatter.setGroupingUsed(false);
        
        // Initialize the value showing
        setPosition(m_Value);
        
    } // Constructor
    
    /**
     * This method forces the value to be lowered value
     * by the increment.
     */
    public void decreaseValue()
    {
        double newValue;
        
        // Values below one increment drop to 0, and setPosition then raises that to the minimum if
        // needed.
        if (m_Value < m_Increment)
        {
            newValue = 0;
        }
        else
        {
            // ceil rounds the result up to a whole number. For example, 5.5 - 1.0 = 4.5 becomes
            // 5.0.
            newValue =  Math.ceil(m_Value - m_Increment);
        }
        
        setPosition(newValue);
        
    } // decreaseValue()

    /**
     * Get the value of the spin box.  Returning the value 
     * that was last provided into the <code>setPosition</code> method.
     */
    public double getValue()
    {
        return m_Value;
    } // getValue()
    
    /**
     * The method forces the value to be increased by 
     * the increment.
     */
    public void increaseValue()
    {
        // floor rounds down to a whole number before clamping. For example, 2.3 + 1.0 = 3.3
        // becomes 3.0.
        setPosition(Math.floor(m_Value + m_Increment));
        
    } // increaseValue()

    /**
     * Return true if the Text string containing a double value is valid.
     */
    protected boolean isAcceptableText(
            String textSoFar, 
            int currentPosition, 
            String textToAdd)
    {
        boolean isAcceptable = false;
        
        // The check runs on the text as it would look after the insertion, before the field
        // accepts it.
        StringBuffer workText = 
           new StringBuffer(textSoFar).insert(currentPosition, textToAdd);

        // Take the decimal and add a 0 before it if nothing there
        if (workText.charAt(0) == m_DecimalSeparator)
        {
            // A leading separator gets a 0 so text like .5 still parses. This changes only the
            // checked copy, not the field.
            workText.insert(0, '0');               
        } // force leading zero before an empty decimal point
        
        String finalString = workText.toString();
        
        // Decide how many characters appear after the '.'
        int decimalPosition = finalString.indexOf(m_DecimalSeparator);
                
        // Text that does not parse in full throws and is rejected below. A minus sign anywhere is
        // rejected. A maximum length of 0 means no length limit. At most three digits may follow
        // the separator, so 1.2345 is refused.
        try
        {
           // Ensure that the value is a valid decimal number
            parseLocaleDouble(finalString);
            
            // No negative numbers
            if ((finalString.indexOf(m_MinusSign) == -1) &&
                // Not longer than the maximum length
                ((getMaximumLength() == 0) || 
                (finalString.length() <= getMaximumLength())) &&
                // No more characters after the decimal value than allowed
                ((decimalPosition < 0) ||
                ((finalString.length() - decimalPosition - 1) <= m_MaxDecimalDigits)))
            {
                // not a negative number but has a valid double
                isAcceptable = true;    
            } // not a negative number                    
        } // valid double value

        catch (Exception e) 
        {
            // Any parse failure simply leaves the text unacceptable.
            ;  // Valid value not supplied
        }
        
        return isAcceptable;
        
    } // isAcceptableText()    
    
    /**
     * This method changes the value if the text value is numeric
     * otherwise reverts back to the minimum value.
     * <code>valueString</code> is not the personalized format string.
     */
    protected void parseValueString(String valueString)
    {
        // Empty or unparseable text falls back to the minimum value.
        double newPosition = m_MinimumValue;
        
        if (valueString.length() > 0)
        {
            try
            {
                // Will be formatted later
                newPosition = parseLocaleDouble(valueString);
            } // Try to make a double value
        
            catch (NumberFormatException nfe)
            {
                newPosition = m_MinimumValue;
            } // Invalid double value
        } // not a zero length value
            
        // setPosition clamps the value and rewrites the field, so typed 7.5 is shown as 7.500.
        setPosition(newPosition);
        
    } // parseValueString()

    /**
     * Parse the whole text as a double using the locale formatter.
     */
    private double parseLocaleDouble(String text) throws NumberFormatException
    {
        ParsePosition pos = new ParsePosition(0);
        Number number = m_Formatter.parse(text, pos);
        // parse stops at the first character it cannot read. Requiring the index to reach the end
        // rejects text like 12abc, and null means nothing was read.
        if ((number == null) || (pos.getIndex() != text.length()))
        {
            throw new NumberFormatException(text);
        }
        return number.doubleValue();
    } // parseLocaleDouble()
    
    /**
     * Set the increment by which the spin box value is changed
     * when clicked upon.
     */
    public void setIncrement(double inc)
    {
        // The new increment applies from the next spin step.
        m_Increment = inc;
        
    } // setIncrement()
    
    /**
     * Set the maximum value for the spin box.
     */
    public void setMaximum(double max)
    {
        // The current value is not re-clamped here; the new bound applies from the next
        // setPosition.
        m_MaximumValue = max;
        
    } // setMaximum()

    /**
     * Set the minimum value for the spin box.
     */
    public void setMinimum(double min)
    {
        // The current value is not re-clamped here; the new bound applies from the next
        // setPosition.
        m_MinimumValue = min;
        
    } // setMinimum()
    
    /**
     * Set the value of the spin box, limited to the minimum
     * and maximum values.
     */
    public void setPosition(double newPosition)
    {
        // Save the current position
        double oldPosition = m_Value;
        
        // Out-of-range values are clamped. With the defaults 0 and 100, 150 becomes 100 and -3
        // becomes 0.
        if (newPosition < m_MinimumValue)
        {
            m_Value = m_MinimumValue;
        } // too far down
        else if (newPosition > m_MaximumValue)
        {
            m_Value = m_MaximumValue;
        } // too far up
        else
        {
            m_Value = newPosition;
        } // reflect the spin button changes
        
        // First show the window with the value just changed
        setText(m_Formatter.format(m_Value));
        
        // If a new value has been set then generate an event
        if (m_Value != oldPosition)
        {
            // Tell all of the listener that the Value Changed.
            fireChangeEvent();
        } // new value
        
    } // setPosition()

    /**
     * Both the symbols and the formatter use the default locale, so the separator and minus sign
     * checked in isAcceptableText match what the formatter reads and writes.
     */
    private DecimalFormatSymbols m_Symbols = new DecimalFormatSymbols();
    private DecimalFormat m_Formatter = new DecimalFormat();

    /**
     * Save the decimal and negative signs for processing verified text.
     */
    private char m_DecimalSeparator = m_Symbols.getDecimalSeparator();
    private char m_MinusSign = m_Symbols.getMinusSign();

    /**
     * Current value of the control.
     */
    private double m_Value;

    /**
     * The increment to move value
     */
    private double m_Increment = 1.0;

    /**
     * Minimum value for the control.
     */
    private double m_MinimumValue = 0;
    
    /**
     * Maximum value for the control.
     */
    private double m_MaximumValue = 100;
    
    /**
     * Maximum number of decimal places to display
     * in the spin box field.
     */
    private int m_MaxDecimalDigits = 3;
    
} // DecimalSpinBox
