package com.emc.clariion.utility1.telnet;

/**
 * Keys of a VT terminal on a telnet session: a new line is sent as CR LF, the telnet end of
 * line, and backspace as DEL, as the VT backspace key does.
 */
public class VTMapper extends AMapper
{
	public String map(char xKey)
	{
		// Only these two keys differ from what AMapper gives.
		if (xKey == '\n')
			return "\r\n";
		if (xKey == '\b')
			return "\u007f";
		return super.map(xKey);
	}
}
