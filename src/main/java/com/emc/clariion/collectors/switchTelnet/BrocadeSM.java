/*
 * Drives a telnet session to a switch: startMonitor launches the thread at a connect state
 * wrapping a login state, which is built with Commands as what follows login. Commands issues two
 * commands one per call, then returns a disconnect state. Prompt detection latches the first line
 * ending in '>' and afterwards accepts only that exact text.
 */
package com.emc.clariion.collectors.switchTelnet;

import com.emc.clariion.utility1.telnet.AEmulator;

public class BrocadeSM extends SwitchSM
{
	private String cmdPrompt = null;

	public BrocadeSM(AEmulator xEmulator)
	{
		super("BrocadeSM", xEmulator);
		username = "admin";
		password = "password";
	}

	/**
	 * Start the monitoring thread.
	 */
	public void startMonitor()
	{
		//start with the connect state (login, process, quit)
		start(inputState.setNextState(new SwitchSM.ConnectState(new BrocadeLoginState())));
	}

	/**
	 * The first candidate matching '>' plus optional trailing whitespace is stored; e.g. after
	 * 'sw1:admin> ' is latched, 'other> ' returns false.
	 */
	public boolean isPrompt(String xPrompt)
	{
		if (cmdPrompt == null)
		{
			if (xPrompt.matches(".*>\\s*"))
			{
				cmdPrompt = xPrompt;
			}
			else return false;
		}
		return xPrompt.equals(cmdPrompt);
	}
	/**
	 * Login state for Brocade Switch.
	 */
	public class BrocadeLoginState extends SwitchSM.LoginState
	{
		public BrocadeLoginState()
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
		/**
		 * Matches the literal 'login', any run of dots, then 'incorrect', or any line with at
		 * least one character after 'login'.
		 */
		public boolean isFailedLogin()
		{
			return curInput.matches("login\\.*incorrect|.*login.+");
		}
	}

	public class Commands extends SwState
	{
		private String cmds[] = { "supportShow", "gbicShow"};
		private int curCmd = 0;

		public AbstractState process() throws Exception
		{
			// After 'gbicShow' (index 1) curCmd is 2, so the next call disconnects; RunCommand is
			// given this object along with the command.
			if (curCmd >= cmds.length)
				return new DisconnectState();
			else return new RunCommand(cmds[curCmd++], this);
		}

		public AbstractState processInterrupt(Exception xExcp)
		{
			return new FailureState();
		}
	}
}
