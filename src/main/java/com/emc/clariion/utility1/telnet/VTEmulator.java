package com.emc.clariion.utility1.telnet;

/**
 * Emulates a VT100 terminal: displayable chars go to the terminal translated for the character
 * set in use; control chars and escape sequences become terminal calls: cursor moves (CUU, CUD,
 * CUF, CUB, CUP, CHA), erasing (ED, EL), inserting and deleting chars and lines (ICH, DCH, IL, DL),
 * styles and colors (SGR), the scrolling area (DECSTBM), index, reverse index, cursor save and
 * restore, character sets (SCS, SI, SO) and reset (RIS). Status and identity requests (DSR, DA)
 * are answered. Sequences it does not know are read to their end and dropped, so that they never
 * reach the screen.
 */
public class VTEmulator extends AEmulator
{
	// parser states
	private static final int TEXT = 0;
	private static final int ESCAPE = 1;
	private static final int CSI = 2;
	private static final int CHARSET = 3;
	private static final int SKIP = 4;
	private static final int STRING = 5;
	private static final int STRING_ESCAPE = 6;

	private static final char ESC = 0x1B;

	private int state = TEXT;
	private int charsetSlot = 0;
	private StringBuffer params = new StringBuffer();
	private boolean privateMode = false;

	private int savedRow = 0;
	private int savedCol = 0;
	private int savedStyle = 0;

	public VTEmulator(VTMapper xMapper, ATranslator xTranslator)
	{
		super(xMapper, xTranslator);
	}

	public String getTerminalType()
	{
		return "VT100";
	}

	/**
	 * Sequences can span calls: the parser state and params persist between chars.
	 */
	public synchronized void receive(char c)
	{
		if (term == null)
			return;
		// Inside a string every char but BEL and ESC is dropped, controls included, so string
		// content never reaches the screen.
		if (state == STRING)
		{
			// an OSC or DCS string ends with BEL or with ESC \
			if (c == 0x07)
				state = TEXT;
			else if (c == ESC)
				state = STRING_ESCAPE;
			return;
		}
		// The char after ESC ends the string whatever it is. ESC \ is the usual ending, and that
		// char is not shown either.
		if (state == STRING_ESCAPE)
		{
			state = TEXT;
			return;
		}
		if (c == ESC)
		{
			state = ESCAPE;
			return;
		}
		// CAN and SUB are tested before the other controls; otherwise control() would show them as
		// symbols and keep the sequence going.
		if (c == 0x18 || c == 0x1A) // CAN and SUB cancel a sequence
		{
			state = TEXT;
			return;
		}
		// The state is left as it is, so a sequence goes on after the control.
		if (c < 0x20)
		{
			// Controls act at once, also in the middle of a sequence.
			control(c);
			return;
		}
		switch (state)
		{
		case TEXT:
			// DEL is dropped in text.
			if (c != 0x7F)
				term.receive(tran.code(c));
			break;
		case ESCAPE:
			escape(c);
			break;
		case CHARSET:
			// Only final '0' sets the flag; any other designator, e.g. 'B', clears it.
			tran.designate(charsetSlot, c == '0');
			state = TEXT;
			break;
		// SKIP drops just the one char after ESC #.
		case SKIP:
			state = TEXT;
			break;
		case CSI:
			if ((c >= '0' && c <= '9') || c == ';')
				params.append(c);
			else if (c >= '<' && c <= '?')
				privateMode = true;
			else if (c >= 0x40 && c <= 0x7E)
			{
				state = TEXT;
				sequence(c, parseParams());
			}
			else if (c > 0x7F)
				state = TEXT;
			// 0x20 - 0x2F are intermediates that no VT100 sequence needs; DEL is ignored
			break;
		}
	}

	private void control(char c)
	{
		switch (c)
		{
		case 0x00: // NUL
		case 0x07: // BEL
			break;
		case 0x08:
			term.BS();
			break;
		case 0x09:
			term.HT();
			break;
		case 0x0A:
		case 0x0B:
		case 0x0C:
			term.LF();
			break;
		case 0x0D:
			term.CR();
			break;
		case 0x0E: // SO
			tran.shift(1);
			break;
		case 0x0F: // SI
			tran.shift(0);
			break;
		default:
			// any other control is shown as its symbol
			term.receive(tran.code(c));
		}
	}

	private void escape(char c)
	{
		state = TEXT;
		switch (c)
		{
		case '[':
			params.setLength(0);
			privateMode = false;
			state = CSI;
			break;
		case ']': // OSC
		case 'P': // DCS
			state = STRING;
			break;
		case '(':
			charsetSlot = 0;
			state = CHARSET;
			break;
		case ')':
			charsetSlot = 1;
			state = CHARSET;
			break;
		case '#':
			state = SKIP;
			break;
		case '7':
			saveCursor();
			break;
		case '8':
			restoreCursor();
			break;
		case 'D': // IND
			term.LF();
			break;
		case 'E': // NEL
			term.CR();
			term.LF();
			break;
		case 'M': // RI
			reverseIndex();
			break;
		case 'c': // RIS
			reset();
			break;
		default:
			// keypad modes, tab set and the like change nothing that is shown here
			break;
		}
	}

	private int[] parseParams()
	{
		if (params.length() == 0)
			return new int[0];
		// The -1 limit keeps empty trailing parts: "5;" gives {5, 0} and "1;;3" gives {1, 0, 3}.
		String[] parts = params.toString().split(";", -1);
		int[] args = new int[parts.length];
		for (int i = 0; i < parts.length; i++)
		{
			try
			{
				args[i] = parts[i].length() == 0 ? 0 : Integer.parseInt(parts[i]);
			}
			catch (NumberFormatException xExcp)
			{
				// Too large a number becomes Integer.MAX_VALUE instead of failing the sequence.
				args[i] = Integer.MAX_VALUE; // too many digits
			}
		}
		return args;
	}

	/**
	 * Parameter i, or the default when it is missing or 0.
	 */
	private static int arg(int[] args, int i, int xDefault)
	{
		// 0 counts as missing, so CSI 0 A moves one row, like CSI A.
		return (i < args.length && args[i] > 0) ? args[i] : xDefault;
	}

	private void sequence(char xFinal, int[] args)
	{
		int row = term.getCursorRow();
		int col = term.getCursorCol();
		int n = arg(args, 0, 1);
		// Private sequences never reach the switch below, so for example CSI ? 6 n is not answered
		// as DSR.
		if (privateMode)
		{
			// DECSET / DECRST: only the cursor visibility (25) shows here
			if ((xFinal == 'h' || xFinal == 'l') && args.length > 0 && args[0] == 25)
				term.setCursorVisible(xFinal == 'h');
			return;
		}
		switch (xFinal)
		{
		case 'A':
			moveCursor(row - n, col);
			break;
		case 'B':
			moveCursor(row + n, col);
			break;
		case 'C':
			moveCursor(row, col + n);
			break;
		case 'D':
			moveCursor(row, col - n);
			break;
		case 'G':
			// Positions are 1-based on the wire and 0-based here: CSI 5;10H puts the cursor on row
			// 4, col 9.
			moveCursor(row, n - 1);
			break;
		case 'H':
		case 'f':
			moveCursor(n - 1, arg(args, 1, 1) - 1);
			break;
		case 'J':
			// For ED and EL, 0 is a real mode, so args[0] is read as it is; arg() would turn 0
			// into the default. Missing also means 0.
			erase(args.length > 0 ? args[0] : 0, true);
			break;
		case 'K':
			erase(args.length > 0 ? args[0] : 0, false);
			break;
		case 'L':
			// IL and DL roll only the rows from the cursor to the bottom of the scrolling area;
			// the sign gives the direction.
			term.rollRegion(-n, row, term.getAreaBottom());
			break;
		case 'M':
			term.rollRegion(n, row, term.getAreaBottom());
			break;
		case '@':
			term.insChars(row, col, ' ', n);
			break;
		case 'P':
			term.delChars(row, col, ' ', n);
			break;
		case 'm':
			graphicRendition(args);
			break;
		case 'r':
			// With no params the area is reset. A missing bottom means the last row: CSI 2;10r
			// sets rows 1 to 9, CSI 2r rows 1 to rows - 1.
			if (args.length == 0)
				term.resetArea();
			else
				term.setArea(arg(args, 0, 1) - 1, arg(args, 1, Math.max(1, term.getNumRows())) - 1);
			term.setCursorPos(0, 0);
			break;
		case 'n':
			// DSR 5 answers "terminal OK"; DSR 6 reports the cursor 1-based, e.g. row 0, col 9 as
			// ESC[1;10R.
			if (args.length > 0 && args[0] == 5)
				sendRaw(ESC + "[0n");
			else if (args.length > 0 && args[0] == 6)
				sendRaw(ESC + "[" + (row + 1) + ";" + (col + 1) + "R");
			break;
		case 'c':
			// DA is answered only when its parameter is missing or 0.
			if (arg(args, 0, 0) == 0)
				sendRaw(ESC + "[?1;2c"); // VT100 with advanced video
			break;
		case 's':
			saveCursor();
			break;
		case 'u':
			restoreCursor();
			break;
		default:
			break;
		}
	}

	/**
	 * Moves the cursor, kept on the screen when the terminal has one.
	 */
	private void moveCursor(int xRow, int xCol)
	{
		// A terminal that reports 0 rows or cols gets no upper bound, only the lower bound of 0.
		int rows = term.getNumRows();
		int cols = term.getNumCols();
		if (rows > 0)
			xRow = Math.min(xRow, rows - 1);
		if (cols > 0)
			xCol = Math.min(xCol, cols - 1);
		term.setCursorPos(Math.max(0, xRow), Math.max(0, xCol));
	}

	/**
	 * ED (screen) or EL (line): 0 from the cursor on, 1 up to the cursor, 2 all. The count is the
	 * number of cells cleared.
	 */
	private void erase(int xMode, boolean xScreen)
	{
		int rows = Math.max(0, term.getNumRows());
		int cols = Math.max(0, term.getNumCols());
		int row = term.getCursorRow();
		int col = term.getCursorCol();
		// With 80 cols and the cursor at col 10: toEnd is 70 (cols 10 to 79) and toStart is 11
		// (cols 0 to 10, cursor included).
		int toEnd = Math.max(0, cols - col);
		int toStart = Math.min(col + 1, cols);
		if (xScreen)
		{
			if (xMode == 0)
				term.clearEOD(' ', toEnd + Math.max(0, rows - row - 1) * cols);
			else if (xMode == 1)
				term.clearBOD(' ', row * cols + toStart);
			else if (xMode == 2)
				term.clearAll(' ', rows * cols);
		}
		else
		{
			if (xMode == 0)
				term.clearEOL(' ', toEnd);
			else if (xMode == 1)
				term.clearBOL(' ', toStart);
			else if (xMode == 2)
				term.clearLine(' ', cols);
		}
	}

	private void graphicRendition(int[] args)
	{
		// SGR with no parameters is a reset.
		if (args.length == 0)
			args = new int[] {0};
		int style = term.getStyle();
		// Parameters apply in order, on top of the current style: "0;1" first clears, then sets
		// bold.
		for (int i = 0; i < args.length; i++)
		{
			int a = args[i];
			if (a == 0)
			{
				style = 0;
				term.setForeColor(ATerminal.DEFAULT_FORE_COLOR);
				term.setBackColor(ATerminal.DEFAULT_BACK_COLOR);
			}
			else if (a == 1)
				style |= ATerminal.BOLD;
			else if (a == 4)
				style |= ATerminal.UNDERLINE;
			else if (a == 5)
				style |= ATerminal.BLINK;
			else if (a == 7)
				style |= ATerminal.REVERSE;
			else if (a == 8)
				style |= ATerminal.INVISIBLE;
			else if (a == 22)
				style &= ~ATerminal.BOLD;
			else if (a == 24)
				style &= ~ATerminal.UNDERLINE;
			else if (a == 25)
				style &= ~ATerminal.BLINK;
			else if (a == 27)
				style &= ~ATerminal.REVERSE;
			else if (a == 28)
				style &= ~ATerminal.INVISIBLE;
			else if (a >= 30 && a <= 37)
				term.setForeColor(a - 30);
			else if (a == 39)
				term.setForeColor(ATerminal.DEFAULT_FORE_COLOR);
			else if (a >= 40 && a <= 47)
				term.setBackColor(a - 40);
			else if (a == 49)
				term.setBackColor(ATerminal.DEFAULT_BACK_COLOR);
			else if (a >= 90 && a <= 97)
				term.setForeColor(a - 90 + 8);
			else if (a >= 100 && a <= 107)
				term.setBackColor(a - 100 + 8);
		}
		// Colors are set as they come; the style is written once, at the end.
		term.setStyle(style);
	}

	private void saveCursor()
	{
		savedRow = term.getCursorRow();
		savedCol = term.getCursorCol();
		// Colors are not saved, so a restore leaves the current colors in place.
		savedStyle = term.getStyle();
	}

	private void restoreCursor()
	{
		// Without an earlier save this goes to 0,0 with style 0.
		term.setCursorPos(savedRow, savedCol);
		term.setStyle(savedStyle);
	}

	/**
	 * Up one row; at the top of the scrolling area the area moves down instead.
	 */
	private void reverseIndex()
	{
		int row = term.getCursorRow();
		// At or above the area top, the area scrolls down one row and the cursor stays where it
		// is.
		if (row <= term.getAreaTop())
			term.rollRegion(-1, term.getAreaTop(), term.getAreaBottom());
		else
			term.setCursorPos(row - 1, term.getCursorCol());
	}

	private void reset()
	{
		tran.reset();
		term.resetArea();
		term.setStyle(0);
		term.setForeColor(ATerminal.DEFAULT_FORE_COLOR);
		term.setBackColor(ATerminal.DEFAULT_BACK_COLOR);
		term.clearAll(' ', Math.max(0, term.getNumRows()) * Math.max(0, term.getNumCols()));
		term.setCursorPos(0, 0);
		term.setCursorVisible(true);
		// RIS also forgets a saved cursor.
		savedRow = 0;
		savedCol = 0;
		savedStyle = 0;
	}
}
