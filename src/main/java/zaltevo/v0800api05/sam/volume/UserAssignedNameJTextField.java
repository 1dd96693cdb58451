/*
 * A text field whose document refuses any insertion that would push the text past 30 characters,
 * beeping instead of inserting.
 */
package zaltevo.v0800api05.sam.volume;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

class UserAssignedNameJTextField
	extends JTextField
{
	public UserAssignedNameJTextField( int columns )
	{
		super( columns );
	}
	
	protected Document createDefaultModel()
	{
		return new FixedLengthDocument( this );
	}
	
	private static class FixedLengthDocument extends PlainDocument
	{
		private final UserAssignedNameJTextField owner;
		private int m_MaximumDocumentLength;
		
		FixedLengthDocument( UserAssignedNameJTextField owner_ )
		{
			owner = owner_;
			m_MaximumDocumentLength = 30;
		}
		
		public void insertString( int offset
			, String str
			, AttributeSet as ) throws BadLocationException
		{
			// The whole insertion is rejected rather than trimmed. With 28 characters present,
			// inserting "abc" gives 31, which is over 30, so nothing is added.
			if (getLength() + str.length() <= m_MaximumDocumentLength)
			{
				super.insertString( offset, str, as );
			}
			else
			{
				// Play beep alert.
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
}
