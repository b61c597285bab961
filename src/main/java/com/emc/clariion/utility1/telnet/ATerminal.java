package com.emc.clariion.utility1.telnet;

/**
 * The screen side of a terminal session. The emulator turns what the host sends into these
 * calls: text, control characters, cursor and scrolling-area moves, styles, colors, clearing,
 * inserting and deleting. Rows and columns count from 0; a terminal without a screen may answer 0
 * for every size and position.
 */
public interface ATerminal
{
	/** Character style bits, combined in setStyle. */
	public static final int BOLD = 1;
	/**
	 * The bits combine with OR, e.g. BOLD | REVERSE is 9.
	 */
	public static final int UNDERLINE = 2;
	public static final int BLINK = 4;
	public static final int REVERSE = 8;
	public static final int INVISIBLE = 16;

	/** Colors are 0 - 15; these are the defaults that a reset restores. */
	public static final int DEFAULT_FORE_COLOR = 7;
	/**
	 * Color 7 text on a color 0 background.
	 */
	public static final int DEFAULT_BACK_COLOR = 0;

	/**
	 * Implementations set the emulator's term here, since the emulator leaves that field to the
	 * terminal.
	 */
	public void setEmulator(AEmulator xEmulator);

	/** A displayable char from the host, already translated for the current character set. */
	public void receive(char xChar);

	/**
	 * These are the host's line feed, carriage return, backspace and tab; the terminal decides how
	 * the cursor moves.
	 */
	public void LF();
	public void CR();
	public void BS();
	public void HT();

	/** The session has ended, by either side. */
	public void connectionClosed();

	public int getNumRows();
	public int getNumCols();
	public int getCursorRow();
	public int getCursorCol();
	/**
	 * Row first, then column, both counted from 0.
	 */
	public void setCursorPos(int xRow, int xColumn);
	public void setCursorVisible(boolean xCursorVisible);

	/**
	 * The scrolling area is given as a top and a bottom row.
	 */
	public int getAreaTop();
	public int getAreaBottom();
	public void resetArea();
	public void setArea(int xTop, int xBottom);

	/**
	 * Returns the style bits above, as a short.
	 */
	public short getStyle();
	public void setStyle(int xStyle);
	public void setForeColor(int xForeColor);
	public void setBackColor(int xBackColor);

	/** Deletes xLen chars at the position; the rest of the line moves left, xChar fills the end. */
	public void delChars(int xRow, int xColumn, char xChar, int xLen);
	/** Inserts xLen copies of xChar at the position; the rest of the line moves right. */
	public void insChars(int xRow, int xColumn, char xChar, int xLen);

	/** Clears count cells with the fill char: from the cursor to the end of the line. */
	public void clearEOL(char xFillChar, int count);
	/** From the start of the line to the cursor. */
	public void clearBOL(char xFillChar, int count);
	/** The whole cursor line. */
	public void clearLine(char xFillChar, int count);
	/** From the cursor to the end of the screen. */
	public void clearEOD(char xFillChar, int count);
	/** From the start of the screen to the cursor. */
	public void clearBOD(char xFillChar, int count);
	/** The whole screen. */
	public void clearAll(char xFillChar, int count);

	/**
	 * Moves the rows fromTop to fromBottom up by count rows (down when count is negative); the
	 * rows that come free are cleared.
	 */
	public void rollRegion(int count, int fromTop, int fromBottom);
}
