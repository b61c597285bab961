package com.emc.clariion.utility1.telnet;

/**
 * A terminal emulator between a telnet session and a terminal. The session hands each received
 * char to receive, which turns the host's control chars and escape sequences into calls on the
 * terminal; what the program types goes out through send, mapped key by key.
 */
public abstract class AEmulator
{
	/** Maps typed keys to the chars sent. */
	public AMapper map;
	/** Translates received chars for the character set in use. */
	public ATranslator tran;
	/** Set by the terminal when it takes this emulator. */
	public ATerminal term;
	/** Set by the session when it is built on this emulator. */
	public Telnet telnet;

	/**
	 * term and telnet stay null until the terminal and the session set them; send and
	 * connectionClosed allow for that.
	 */
	protected AEmulator(AMapper xMapper, ATranslator xTranslator)
	{
		map = xMapper;
		tran = xTranslator;
	}

	/**
	 * Handles one char received from the host.
	 */
	public abstract void receive(char xChar);

	/**
	 * The terminal type told to the host when it asks, e.g. "VT100".
	 */
	public abstract String getTerminalType();

	/**
	 * Sends one typed key to the host.
	 */
	public void send(char xKey)
	{
		// A key may map to several chars, all sent in one piece.
		sendRaw(map.map(xKey));
	}

	/**
	 * Sends typed text to the host, key by key through the mapper; "ls\n" goes out as "ls\r\n"
	 * with a VT mapper.
	 */
	public void send(String xKeys)
	{
		// The whole text is mapped first so it leaves in a single write.
		StringBuffer mapped = new StringBuffer();
		for (int i = 0; i < xKeys.length(); i++)
			mapped.append(map.map(xKeys.charAt(i)));
		sendRaw(mapped.toString());
	}

	/**
	 * Sends chars unmapped, e.g. the answer to a status request. Nothing is sent before the
	 * session is built.
	 */
	protected void sendRaw(String xChars)
	{
		// Before the session is built the chars are dropped, not kept.
		if (telnet != null)
			telnet.send(xChars);
	}

	/**
	 * Called by the session once when it ends; tells the terminal.
	 */
	public void connectionClosed()
	{
		if (term != null)
			term.connectionClosed();
	}
}
