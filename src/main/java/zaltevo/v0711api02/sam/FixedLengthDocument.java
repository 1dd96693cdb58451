package zaltevo.v0711api02.sam;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document model for a text field. Using the
 * default model, the pluggable architecture allows the default
 * behavior of the input field to be modified. In this particular
 * case, a fixed length text field is defined, allowing the programmer
 * to specify the maximum number of characters allowed in the field.
 */

public class FixedLengthDocument extends PlainDocument
{
    public FixedLengthDocument(int maxLen)
    {
        super();
      
        // The limit counts every character in the whole document, not per insertion.
        m_MaxLength = maxLen;

    } // Constructor

    public void insertString(int offs, String str, AttributeSet a)
    {
        try
        {
            // An insertion that would overflow is refused in full, not truncated. With a limit of
            // 5 and 3 characters present, a 3-character paste is dropped entirely.
            if (str.length() + getLength() > m_MaxLength)
            {
            	// It got too big. Play a bell and don't
            	// let them type it.
                Toolkit.getDefaultToolkit().beep();
                // Returns without inserting anything, so the document keeps its old text.
                return;
            }

            super.insertString(offs, str, a);
        }
        catch (BadLocationException e)
        {
        	// It got inserted at the wrong location! Play
        	// a bell and don't let them type it.
            Toolkit.getDefaultToolkit().beep();
        }

    } // insertString()

    private int m_MaxLength;

} // FixedLengthDocument
