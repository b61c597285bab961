package com.emc.clariion.utility1.telnet;

/**
 * Translates received characters for display. A VT terminal has two character sets in use, G0
 * and G1 (SI and SO switch between them); each is either plain ASCII or the DEC special
 * graphics set, whose chars 0x5F - 0x7E stand for the symbols in the dec table (line drawing and
 * the like). Subclasses fill dec with the symbols.
 */
public abstract class ATranslator
{
	/** Symbol for each char while a graphics set is in use; starts as the char itself. */
	protected char[] dec = new char[128];

	/**
	 * Index 0 is G0 and 1 is G1; any other set number throws.
	 */
	private boolean[] graphics = new boolean[2];
	private int shift = 0;

	public ATranslator()
	{
		// Each entry starts as the char itself, so chars a subclass gives no symbol show as
		// themselves.
		for (int i = 0; i < dec.length; i++)
			dec[i] = (char)i;
	}

	/**
	 * Chooses the set for G0 (0) or G1 (1): true for DEC special graphics, false for ASCII.
	 */
	public void designate(int xSet, boolean xGraphics)
	{
		graphics[xSet] = xGraphics;
	}

	/**
	 * Makes G0 (0, SI) or G1 (1, SO) the set in use.
	 */
	public void shift(int xSet)
	{
		// The set number is not checked; a value other than 0 or 1 fails at the next code call.
		shift = xSet;
	}

	/**
	 * Back to ASCII in both sets, G0 in use.
	 */
	public void reset()
	{
		graphics[0] = false;
		graphics[1] = false;
		shift = 0;
	}

	/**
	 * The char to display for c: the dec symbol while a graphics set is in use, else c itself.
	 * Chars outside the table are never translated.
	 */
	public char code(char c)
	{
		if (graphics[shift] && c < dec.length)
			return dec[c];
		return c;
	}
}
