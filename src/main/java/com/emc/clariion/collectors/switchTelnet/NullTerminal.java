package com.emc.clariion.collectors.switchTelnet;

import com.emc.clariion.utility1.telnet.AEmulator;
import com.emc.clariion.utility1.telnet.AMapper;
import com.emc.clariion.utility1.telnet.ATerminal;
import com.emc.clariion.utility1.telnet.ATranslator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A screenless terminal: it writes every received char to a file and hands prompt-like lines to
 * the monitor. All cursor, area and style calls do nothing and return zero.
 */
public class NullTerminal implements ATerminal
{
	AEmulator emu = null;
	AMapper map = null;
	ATranslator tran = null;
	TelnetMonitor monitor = null;
	BufferedWriter out = null;
	String curLine = "";

	/**
	 * Create the string terminal.
	 * @param xEmulator the terminal emulator to be used
	 */
	public NullTerminal(TelnetMonitor xMonitor, String xFileName, AEmulator xEmulator)
	{
		// setEmulator dereferences the emulator before its null check, so a null emulator throws
		// here.
		setEmulator(xEmulator);
		try
		{
			// If the file cannot be opened, out stays null and later writes fail with an exception
			// that is caught and printed.
			setOutputFile(xFileName);
		}
		catch (IOException xExcp)
		{
			xExcp.printStackTrace();
		}
		// monitor is assigned after setOutputFile, so the monitor must not be needed during
		// opening.
		monitor = xMonitor;
	}

	public void setOutputFile(String xFileName)throws IOException
	{
		// Closes any previous file first so that reopening does not leak a writer; the new file is
		// truncated.
		if (out != null)
		{
			closeOutputFile();
		}
		out = new BufferedWriter(new FileWriter(new File(xFileName), false));
	}

	public void closeOutputFile() throws IOException
	{
		// Throws NullPointerException if the file was never opened.
		out.close();
	}

	/**
	 * Add a char to the string representation of the terminal data.
	 * @param xChar the character input
	 */
	public void addChar(char xChar)
	{
		// Add char to current line
		curLine += xChar;
		// if the char represent a line change, flush the line in buffer
		try
		{
			// A char is written to the file before the prompt test, so the file holds the full raw
			// transcript.
			out.write(xChar);
		}
		catch(IOException xExcp)
		{
			// Errors are printed only while the monitor is running, which silences noise after
			// shutdown.
			if (monitor.isRunning())
				xExcp.printStackTrace();
		}
		catch(Exception xExcp)
		{
			if (monitor.isRunning())
				xExcp.printStackTrace();
		}
		// A trailing ":", ">" or "#" looks like a login, password or command prompt, which arrive
		// without a newline, so the partial line is passed on at once.
		if (curLine.endsWith(":") || curLine.endsWith(">") || curLine.endsWith("#"))
		{
			lineFeed();
		}
	}

	/**
	 * Flush the output and pass the current line to the monitor.
	 */
	public void lineFeed()
	{
		try
		{
			out.flush();
		}
		catch(IOException xExcp)
		{
			if (monitor.isRunning())
				xExcp.printStackTrace();
		}
		catch(Exception xExcp)
		{
			if (monitor.isRunning())
				xExcp.printStackTrace();
		}
		// The monitor receives the line as accumulated, without any newline, and the buffer
		// restarts empty.
		monitor.setLine(curLine);
		curLine = "";        
	}

	/**
	 * Set the emulator.
	 * @param xEmulator the new emulator
	 */
	public void setEmulator(AEmulator xEmulator)
	{
		emu = xEmulator;
		map = xEmulator.map;
		tran = xEmulator.tran;
		if (xEmulator != null)
			xEmulator.term = this;
	}
	/**
	 * New line
	 */
	public void LF()
	{
		// Flushes and delivers the line before writing the newline, so the newline never appears
		// in the monitor's text.
		lineFeed();
		try
		{
			out.newLine();
		}
		catch(IOException xExcp){}
		catch(Exception xExcp)
		{
			if (monitor.isRunning())
				xExcp.printStackTrace();
		}
	}
	/**
	 * Carriage return.
	 */
	public void CR()
	{
	}
	/**
	 * Backspace.
	 */
	public void BS()
	{
	}
	/**
	 * Horizontal tab.
	 */
	public void HT()
	{
	}
	/**
	 * Receive a char from the network.
	 * @param xChar received char
	 */
	public void receive(char xChar)
	{
		addChar(xChar);
	}
	/**
	 * Receive a char from the server.
	 * @param xChar received char
	 */
	public void receive(char xChar, int count)
	{
		addChar(xChar);
	}
	/**
	 * Send a char to the server.
	 * @param xChar char to send
	 */
	public void send(char xChar)
	{
		emu.send(xChar);
	}
	/**
	 * Invoked when the connection is lost. Stops the monitor
	 */
	public void connectionClosed()
	{
		// The monitor is stopped before the file is closed, so close errors are then usually not
		// printed.
		monitor.stopMonitor();
		try
		{
			closeOutputFile();
		}
		catch (IOException xExcp)
		{
			if (monitor.isRunning())
				xExcp.printStackTrace();
		}
	}
	/**
	 * Returns the number of rows in screen.
	 * @return the number of rows in screen
	 */
	public int getNumRows()
	{
		return 0;
	}
	/**
	 * Returns the number of columns in screen.
	 * @return the number of columns in screen.
	 */
	public int getNumCols()
	{
		return 0;
	}
	/**
	 * Returns the row number of the current cursor position.
	 * @return the row number of the current cursor position
	 */
	public int getCursorRow()
	{
		return 0;
	}
	/**
	 * Returns the column number of the current cursor position.
	 * @return the column number of the current cursor position
	 */
	public int getCursorCol()
	{
		return 0;
	}
	/**
	 * Sets the current cursor position.
	 * @param xRow the row number of the cursor
	 * @param xColumn the column number of the cursor
	 */
	public void setCursorPos(int xRow, int xColumn)
	{
	}
	/**
	 * Set the cursor visible if true.
	 * @param xCursorVisible cursor is visible if true
	 */
	public void setCursorVisible(boolean xCursorVisible)
	{
	}
	/**
	 * Returns true if cursor is visible.
	 * @return true if cursor is visible
	 */
	public boolean getCursorVisible()
	{
		return false;
	}

	/**
	 * Returns the top row of the current scrolling area.
	 * @return current scrolling area top row 
	 */
	public int getAreaTop()
	{
		return 0;
	}
	/**
	 * Returns the bottom row of current scrolling area.
	 * @return the bottom row of current scrolling area
	 */
	public int getAreaBottom()
	{
		return 0;
	}
	/**
	 * Returns the left column of current scrolling area.
	 * @return the left column of current scrolling area.
	 */
	public int getAreaLeft()
	{            
		return 0;
	}
	/**
	 * Returns the right column of current scrolling area.
	 * @return the right column of current scrolling area
	 */
	public int getAreaRight()
	{
		return 0;
	}
	/**
	 * Set the scrolling area to the whole screen.
	 */
	public void resetArea()
	{
	}
	/**
	 * Set the scrolling area top and bottom to the specified values. The scrolling
	 * will span the whole screen.
	 * @param xTop the sctolling area top row
	 * @param xBottom the scrolling area bottom row
	 */
	public void setArea(int xTop, int xBottom)
	{
	}
	/**
	 * Define the scrolling area to the specified parameters.
	 * If xTop and xBottom are same or outside the screen, the area will be set to full screen.
	 * If xLetf and xRight are same or outside the screen, the area will span the whole screen.
	 * @param xTop top row of the scrolling area.
	 * @param xBottom bottom row of the scrolling area.
	 * @param xLeft left column of the scrolling area.
	 * @param xRight right column of the scrolling area.
	 */
	public void setArea(int xTop, int xBottom, int xLeft, int xRight)
	{
	}
	/**
	 * Returns the terminal's character style code.
	 * @return the char style
	 */
	public short getStyle()
	{
		return 0;
	}
	/**
	 * Set the characters style to the specified one.
	 * @param xStyle  the new character style
	 */
	public void setStyle(int xStyle)
	{
	}
	/**
	 * Returns the foreground color for drawing characters.
	 * @return the foreground color
	 */
	public short getForeColor()
	{
		return 0;
	}
	/**
	 * Returns the background color for drawing characters.
	 * @return the background color
	 */
	public short getBackColor()
	{
		return 0;
	}
	/**
	 * Set the foreground color used for drawing characters.
	 * Color is represented as a number between 0 - 15.
	 * @param xForeColor color code as number between 0 - 15
	 */
	public void setForeColor(int xForeColor)
	{
	}
	/**
	 * Set the background color used for drawing characters.
	 * Color is represented as a number between 0 - 15.
	 * @param xBackColor color code as number between 0 - 15
	 */
	public void setBackColor(int xBackColor)
	{
	}
	/**
	 * Draw characters starting at the specified position.
	 * @param xRow the starting row of the characters
	 * @param xColumn the start column of the characters
	 * @param xChar the character to be displayed
	 * @param xLen number of characters
	 */
	public void setChars(int xRow, int xColumn, char xChar, int xLen)
	{
	}
	/**
	 * Delete characters from the current line starting at the specified xRow and xColumn.
	 * @param xRow the starting row of the characters
	 * @param xColumn the start column of the characters
	 * @param xChar the character
	 * @param xLen number of characters
	 */
	public void delChars(int xRow, int xColumn, char xChar, int xLen)
	{
	}
	/**
	 * Insert characters on the current line starting at the specified xRow and xColumn.
	 * @param xRow the row where to insert characters
	 * @param xColumn the column where to start inserting
	 * @param xChar the character to be inserted
	 * @param xLen number of characters to insert
	 */
	public void insChars(int xRow, int xColumn, char xChar, int xLen)
	{
	}

	public void clearEOL(char xFillChar, int count)
	{
	}

	public void clearBOL(char xFillChar, int count)
	{
	}

	public void clearLine(char xFillChar, int count)
	{
	}
	public void clearEOD(char xFillChar, int count)
	{
	}

	public void clearBOD(char xFillChar, int count)
	{
	}

	public void clearAll(char xFillChar, int count)
	{
	}

	public void rollRegion(int count, int fromTop, int fromBottom)
	{
	}
	/**
	 * Roll the screen by the number of rows/lines indicated.
	 */
	public void rollScreen(int xRow)
	{
	}
}
