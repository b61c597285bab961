/*
 * Same flow as the Brocade machine for a switch whose prompt ends in '#': connect, log in, run a
 * fixed command list, disconnect. The first command, 'term len 0', is sent before the long
 * tech-support report so that output is not paged. The prompt is latched from the first matching
 * line and later lines must equal it exactly.
 */
package com.emc.clariion.collectors.switchTelnet;

import com.emc.clariion.utility1.telnet.AEmulator;

public class CiscoSM extends SwitchSM
{
	private String prompt = null;

	public CiscoSM(AEmulator xEmulator)
	{
		super("CiscoSM", xEmulator);
		username = "admin";
		password = "admin";
	}

	/**
	 * Start the monitoring thread.
	 */
	public void startMonitor()
	{
		//start with the connect state (login, process, quit)
		start(inputState.setNextState(new SwitchSM.ConnectState(new CiscoLoginState())));
	}

	public boolean isPrompt(String xPrompt)
	{
		// The pattern '.+#\s*' needs at least one character before '#', so a bare '#' is never
		// latched; once set, the stored prompt is never reset.
		if (prompt == null)
		{
			if (xPrompt.matches(".+#\\s*"))
			{
				if (debug)
					System.out.println("prompt = " + xPrompt);
				prompt = xPrompt;
			}
			else return false;
		}
		return xPrompt.equals(prompt);
	}

	/**
	 * Login state for Cisco Switch.
	 */
	public class CiscoLoginState extends SwitchSM.LoginState
	{
		public CiscoLoginState()
		{
			super(new Commands());
		}
		public boolean isLogin()
		{
			return curInput.matches(".*login.\\s*");
		}
		public boolean isPassword()
		{
			return curInput.matches(".*password.*");
		}
		public boolean isFailedLogin()
		{
			return curInput.matches("login\\.*incorrect|.*login.+");
		}
	}

	public class Commands extends SwState
	{
		private String cmds[] = { "term len 0", "show tech-support details" };
		private int curCmd = 0;

		public AbstractState process() throws Exception
		{
			// curCmd only grows, so each command is issued once; after index 1 the next call
			// returns a disconnect state.
			if (curCmd >= cmds.length)
				return new DisconnectState();
			else return new RunCommand(cmds[curCmd++], this);
		}

		/**
		 * Any exception while choosing the next command sends the session to the failure state.
		 */
		public AbstractState processInterrupt(Exception xExcp)
		{
			return new FailureState();
		}
	}
}
