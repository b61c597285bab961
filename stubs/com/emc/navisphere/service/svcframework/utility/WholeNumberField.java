// Stand-in for the absent framework class WholeNumberField, written from this project's callers.
package com.emc.navisphere.service.svcframework.utility;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that takes digits only; typed or pasted text with any other character is refused.
 */
public class WholeNumberField extends JTextField {

    public WholeNumberField(int columns) {
        super(columns);
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                    throws BadLocationException {
                if (isWhole(text)) {
                    super.insertString(fb, offset, text, attr);
                }
            }

            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                    throws BadLocationException {
                if (isWhole(text)) {
                    super.replace(fb, offset, length, text, attrs);
                }
            }
        });
    }

    private static boolean isWhole(String text) {
        return text == null || text.matches("[0-9]*");
    }
}
