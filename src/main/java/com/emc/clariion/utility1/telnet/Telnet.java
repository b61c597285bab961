package com.emc.clariion.utility1.telnet;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A telnet client session. connect opens the socket and starts a reader thread that answers
 * the host's option negotiation and hands every data byte to the emulator as a char. Only what a
 * VT terminal needs is agreed to: the host may echo and suppress go-ahead, and this side tells
 * its terminal type and suppresses go-ahead; every other option is refused with WONT or DONT.
 * When the session ends, by either side or because the connection could not be made, the
 * emulator is told once.
 */
public class Telnet implements Runnable
{
	/**
	 * Milliseconds: 30 seconds for the connect.
	 */
	public static final int CONNECT_TIMEOUT = 30000;

	static final int IAC = 255;
	static final int DONT = 254;
	static final int DO = 253;
	static final int WONT = 252;
	static final int WILL = 251;
	static final int SB = 250;
	static final int SE = 240;

	static final int OPT_ECHO = 1;
	static final int OPT_SGA = 3;
	static final int OPT_TTYPE = 24;
	static final int TTYPE_IS = 0;
	static final int TTYPE_SEND = 1;

	// reader states
	private static final int DATA = 0;
	private static final int COMMAND = 1;
	private static final int OPTION = 2;
	private static final int SUBNEG = 3;
	private static final int SUBNEG_IAC = 4;

	private AEmulator emu;
	private String ip = null;
	private Socket socket = null;
	private OutputStream out = null;
	/**
	 * Volatile because the reader thread tests it outside the lock.
	 */
	private volatile boolean closed = false;

	/**
	 * Parser state, kept across the single bytes that process is given.
	 */
	private int state = DATA;
	private int verb = 0;
	private ByteArrayOutputStream subneg = new ByteArrayOutputStream();
	/** Options this side has agreed to perform. */
	private boolean[] localOn = new boolean[256];
	/** Options the host has been asked to perform. */
	private boolean[] remoteOn = new boolean[256];

	public Telnet(AEmulator xEmulator)
	{
		emu = xEmulator;
		emu.telnet = this;
	}

	/**
	 * Connects to the host and starts reading. A failed connection is reported and ends the
	 * session at once.
	 */
	public void connect(String xIP, int xPort)
	{
		ip = xIP;
		try
		{
			Socket s = new Socket();
			s.connect(new InetSocketAddress(xIP, xPort), CONNECT_TIMEOUT);
			// A disconnect during the connect has already set closed; the new socket is then
			// closed and no reader starts.
			synchronized (this)
			{
				// disconnected while connecting
				if (closed)
				{
					s.close();
					return;
				}
				socket = s;
				out = s.getOutputStream();
			}
			Thread reader = new Thread(this, "Telnet " + xIP + ":" + xPort);
			// A daemon thread, so an open session does not keep the JVM alive.
			reader.setDaemon(true);
			reader.start();
		}
		catch (IOException xExcp)
		{
			Logger.report("Telnet connection to " + xIP + ":" + xPort + " failed: " + xExcp.getMessage());
			disconnect();
		}
	}

	/**
	 * The host address given to connect.
	 */
	public String getIP()
	{
		return ip;
	}

	/**
	 * Closes the connection; the emulator is told the session ended, once.
	 */
	public void disconnect()
	{
		synchronized (this)
		{
			if (closed)
				return;
			closed = true;
			try
			{
				// Closing the socket unblocks the reader's read; since closed is already set, its
				// exception is not reported.
				if (socket != null)
					socket.close();
			}
			catch (IOException xExcp) {}
		}
		// Called outside the lock, once, by whichever thread got here first.
		emu.connectionClosed();
	}

	/**
	 * Sends chars to the host as bytes (chars above 0xFF become '?'); a data byte 0xFF is doubled,
	 * as telnet requires.
	 */
	public void send(String xChars)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < xChars.length(); i++)
		{
			char c = xChars.charAt(i);
			// Chars up to 0xFF go out as that byte, e.g. 'é' as 0xE9.
			int b = c > 0xFF ? '?' : c;
			bytes.write(b);
			if (b == IAC)
				bytes.write(IAC);
		}
		write(bytes.toByteArray());
	}

	private void write(byte[] xBytes)
	{
		try
		{
			// One lock for all writes keeps the reader's answers and typed keys from interleaving.
			synchronized (this)
			{
				if (out == null || closed)
					return;
				out.write(xBytes);
				out.flush();
			}
		}
		catch (IOException xExcp)
		{
			Logger.report("Telnet write to " + ip + " failed: " + xExcp.getMessage());
			// Runs after the lock is released; a failed write ends the session.
			disconnect();
		}
	}

	private void sendCommand(int xVerb, int xOption)
	{
		write(new byte[] {(byte)IAC, (byte)xVerb, (byte)xOption});
	}

	/**
	 * The reader thread: runs until the host closes the connection or disconnect is called.
	 */
	public void run()
	{
		try
		{
			InputStream in = socket.getInputStream();
			int b;
			while (!closed && (b = in.read()) != -1)
				process(b);
		}
		catch (IOException xExcp)
		{
			if (!closed)
				Logger.report("Telnet read from " + ip + " failed: " + xExcp.getMessage());
		}
		finally
		{
			disconnect();
		}
	}

	/**
	 * Takes one byte from the host: data goes to the emulator, commands are answered.
	 */
	void process(int b)
	{
		switch (state)
		{
		case DATA:
			if (b == IAC)
				state = COMMAND;
			else
				emu.receive((char)b);
			break;
		case COMMAND:
			if (b == IAC)
			{
				// IAC IAC stands for the data byte 0xFF.
				emu.receive((char)b);
				state = DATA;
			}
			else if (b == WILL || b == WONT || b == DO || b == DONT)
			{
				verb = b;
				state = OPTION;
			}
			else if (b == SB)
			{
				subneg.reset();
				state = SUBNEG;
			}
			else
				state = DATA; // NOP, GA, DM and the other one-byte commands need no answer
			break;
		case OPTION:
			negotiate(verb, b);
			state = DATA;
			break;
		case SUBNEG:
			if (b == IAC)
				state = SUBNEG_IAC;
			else
				subneg.write(b);
			break;
		case SUBNEG_IAC:
			// Inside a subnegotiation, IAC IAC is 0xFF and IAC SE ends it; IAC with any other byte
			// drops it.
			if (b == IAC)
			{
				subneg.write(b);
				state = SUBNEG;
			}
			else
			{
				if (b == SE)
					subnegotiate(subneg.toByteArray());
				state = DATA;
			}
			break;
		}
	}

	/**
	 * Answers a request only when it would change an option's state, so that the two sides never
	 * loop on acknowledgements.
	 */
	private void negotiate(int xVerb, int xOption)
	{
		switch (xVerb)
		{
		case WILL:
			// The host may echo and suppress go-ahead; any other WILL gets DONT.
			request(remoteOn, xOption, xOption == OPT_ECHO || xOption == OPT_SGA, DO, DONT);
			break;
		case DO:
			// This side will send its terminal type and suppress go-ahead; any other DO gets WONT.
			request(localOn, xOption, xOption == OPT_TTYPE || xOption == OPT_SGA, WILL, WONT);
			break;
		case WONT:
			stop(remoteOn, xOption, DONT);
			break;
		case DONT:
			stop(localOn, xOption, WONT);
			break;
		}
	}

	/**
	 * A request to turn an option on: agreed once when supported, else refused.
	 */
	private void request(boolean[] xOn, int xOption, boolean xSupported, int xAgree, int xRefuse)
	{
		// Refusals change no state and are sent every time; an agreement is sent only on the first
		// request.
		if (!xSupported)
			sendCommand(xRefuse, xOption);
		else if (!xOn[xOption])
		{
			xOn[xOption] = true;
			sendCommand(xAgree, xOption);
		}
	}

	/**
	 * A request to turn an option off: acknowledged when it was on.
	 */
	private void stop(boolean[] xOn, int xOption, int xAcknowledge)
	{
		// An option that is already off gets no answer, which ends the exchange.
		if (xOn[xOption])
		{
			xOn[xOption] = false;
			sendCommand(xAcknowledge, xOption);
		}
	}

	/**
	 * Answers the host's request for the terminal type.
	 */
	private void subnegotiate(byte[] xData)
	{
		// The reply is sent only after agreeing to send the terminal type. The option byte is
		// masked because Java bytes are signed.
		if (xData.length >= 2 && (xData[0] & 0xFF) == OPT_TTYPE && xData[1] == TTYPE_SEND
				&& localOn[OPT_TTYPE])
		{
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			answer.write(IAC);
			answer.write(SB);
			answer.write(OPT_TTYPE);
			answer.write(TTYPE_IS);
			// ASCII bytes are never 0xFF, so the type needs no IAC doubling: "VT100" goes out as
			// IAC SB 24 0 V T 1 0 0 IAC SE.
			byte[] type = emu.getTerminalType().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
			answer.write(type, 0, type.length);
			answer.write(IAC);
			answer.write(SE);
			write(answer.toByteArray());
		}
	}
}
