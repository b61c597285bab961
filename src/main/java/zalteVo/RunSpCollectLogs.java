/*
 * Collects timestamped log messages in memory and writes them out as per-module log files, a
 * master log and an HTML index. One shared instance from getInstance holds the master Log and a
 * list of module Logs keyed by module and directory. addLogEvent records a message in its module
 * Log and copies it to the master log. Nothing reaches disk until generateLogFile,
 * generateMasterLog or generateHtml is called. setMasterLog must run first, or master-log messages
 * are only printed, not kept.
 */
package zalteVo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class RunSpCollectLogs 
{
	private static RunSpCollectLogs _instance = null;
	
	protected Log _masterLog = null;
	
	protected java.util.ArrayList logs = new java.util.ArrayList();
	
	 /** Creates the single instance of RunSpCollectLogs */
	private RunSpCollectLogs() {}
	
	/**
	 * Synchronized, so concurrent first calls still create just one instance.
	 */
	public static synchronized RunSpCollectLogs getInstance()
	{
		if (_instance == null)
		{
			_instance = new RunSpCollectLogs();
		}
		return _instance;
	}
	
	public void generateHtml(java.io.File file)
	{
		try
		{
		     // false opens the file for overwrite, so each call replaces the previous index.
		     BufferedWriter wr = new BufferedWriter(new FileWriter(file,false));
		     java.util.Iterator it = logs.iterator();
		     wr.write("<html>\n" +
		      "<head>\n" +
		      "<title>SPCollectCLI Generated Files</title>\n" +
		      "</head>\n" +
		      "<body>\n" +
		      "<table border=\"0\" cellpadding=\"4\">\n" +
		      "<tr><td colspan=\"6\"><h3>SPCollectCLI Generated Files</h3></td></tr>\n" +
		      "<tr>\n" +
		      "<td>Array</td>\n" + 
				  "<td>CAP Report</td>\n" +
				  "<td>&#160;</td>\n" +
				  "<td>&#160;</td>\n");
		     while (it.hasNext())
		     {
			       Log l = (Log)it.next();
			       if (l != null)
			       {
				         java.io.File logFile = l.getLogFile();
				         java.io.File capReport = l.getReport();
				         // The log's name is used as the relative directory in every link, so the
				         // links resolve only when each array's files sit in a folder of that name
				         // beside the index.
				         String array = l.getName();
				         // A report left at its default File(".") shows as "."; a null report
				         // gives an empty link text and target.
				         String cap = capReport != null ? capReport.getName() : "" ;
				         String arrayStr = logFile != null ?  logFile.getName() : "";

				         wr.write("<tr>\n" + 
				      "<td>" + array + "</td>\n" + 
				      "<td><a href=\"" + array + "/" + cap + "\">" + cap + "</a></td>\n" +
				      "<td>(<a href=\"" + array + "/" + arrayStr + "\"> Log </a>)</td>\n"+
				      "<td>(<a href=\"" + array + "/" +  "\"> Dir </a>)</td>\n"+
				      "</tr>\n");

			       }
		     }

		     wr.write("</table>\n" +
		      "</body>\n" +
		      "</html>");

		     wr.close();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		  
	}
	
	public void generateMasterLog(java.io.File file)
	{
		// Overwrites the file; when no master log is set, nothing is written and the file is left
		// as it was.
		if (_masterLog != null)
		{
			try
			{
			      BufferedWriter wr = new BufferedWriter(new FileWriter(file,false));
			      java.util.Iterator it = logs.iterator();

			      _masterLog.writeTo(wr);

			      wr.close();

			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
		
	}
	
	public void generateLogFile(Log l)
	{
		generateLogFile(l,l.getLogFile());
	}
	
	public void generateLogFile(Log l, java.io.File file)
	{
		if (l == null) return;

		try
		{
		      // true appends, and writeTo(wr) writes every event, including ones written before,
		      // so calling this twice for one Log repeats its events in the file.
		      BufferedWriter wr = new BufferedWriter(new FileWriter(file,true));

		      l.writeTo(wr);

		      wr.close();

		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}
	
	public void addLogEvent(String log, String dir, String message)
	{
		Log l = getLog(log,dir);
		LogEvent le = new LogEvent(message);
		
		if (l!= null)
			l.addLogEvent(le);
		else
		{
			System.err.println("Error! (l == null)");
		}
		
		addToMasterLog(message,false);
	}
	
	public Log getLog(String log, String dir)
	{
		Log l = null;
		// Linear scan with no early exit: if two entries match, the later one is returned. When
		// none matches, a new Log is created and registered.
		for (int i=0; i < logs.size(); i++)
		{
		      Log currentLog = (Log)logs.get(i);
		      if (currentLog != null)
		      {
			        if (currentLog.getLog().equals(log) &&
		    		 currentLog.getPath().equals(dir) )
		    		l = currentLog;
		      }
		}
		if (l == null)
		{
			l = new Log(log,dir);
			logs.add(l);
		}
		
		return l;
	}
	
	/**
	 *  Sets the current master log file.
	 */
	public void setMasterLog(String name, String dir)
	{
		// The first call stores name as the module part and dir as the path; later calls change
		// only _name, leaving module and path as first set.
		if (_masterLog  == null)
		{
			_masterLog = new Log(name,dir);
		}
		else
		{
			_masterLog.setName(name);
		}
	}

	public Log getMasterLog()
	{
		return _masterLog;
	}
	
	/**
	 * Adds an exception to the master log file
	 * as an error
	 * @param e Exception
	 */
	public void addToMasterLog(Exception e, boolean printtoConsole)
	{
		addToMasterLog("Exception encountered:\n" + e.getMessage(), printtoConsole);
	}
	
	/**
	 * Adds a message to the master log file
	 */
	public void addToMasterLog(String message, boolean printtoConsole)
	{
		LogEvent logEvent;
		if ( _masterLog != null)
		{
			logEvent = new LogEvent(message);
			_masterLog.addLogEvent(logEvent, printtoConsole);
		}
		else
		{
			// Without a master log the message is stored nowhere, and it is printed only when
			// printtoConsole is true.
			if (printtoConsole) System.out.println(message);
		}
	}
	
	public class Log
	{
		protected java.util.ArrayList _logEvents = new java.util.ArrayList();
		protected String _log = "";
		protected String _path = "";
		protected Calendar _timeStamp = null;
		protected String _name = "";
		protected File _report = new File(".");
		
		public Log( String module, String path)
		{
			_log = module;
			_path = path;
			// Fixed at creation, so every getLogFile call for this Log gives the same file name.
			_timeStamp = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		}
		
		public void setLog(String module)
		{
			_log = module;
		}
		public String getLog()
		{
			return _log;
		}
		
		public void setPath(String path)
		{
			_path = path;
		}
		public String getPath()
		{
			return _path;
		}
		
		public void setName(String name)
		{
			_name = name;
		}
		public String getName()
		{
			return _name;
		}
		public void setReport(File cap)
		{
			_report = cap;
		}
		public File getReport()
		{
			return _report;
		}
		
		public File getLogFile()
		{
			// The formatter uses the JVM default time zone, so the GMT calendar fixes only the
			// instant, not the zone of the digits shown.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			String dateStr = formatter.format(_timeStamp.getTime());
			// The name joins _name, the creation time and _log with underscores, and the file sits
			// under _path.
			String fName = _name + "_" + dateStr + "_" + _log;
			File parent = new File(_path);
			return new File(parent,fName);
		}
		
		public void addLogEvent(LogEvent logEvent)
		{
			_logEvents.add(logEvent);
		}
		
		public void addLogEvent(LogEvent logEvent , boolean printtoConsole)
		{
			addLogEvent(logEvent);
			if (printtoConsole) System.out.println(logEvent.toString());
		}

		public void writeTo(java.io.Writer writer) throws java.io.IOException
		{
			writeTo(writer, false);
		}
		
		public void writeTo(java.io.Writer writer, boolean forzWrite) throws java.io.IOException
		{
				 java.util.Iterator it = _logEvents.iterator();
				 
				  while (it.hasNext())
				  {
					     LogEvent le = (LogEvent)it.next();
					     // With forzWrite false every event is written; with true, only events not
					     // yet marked as written are.
					     if (le!= null && (!le.isWritenToFile() || !forzWrite) )
					     {
						     le.writeTo(writer);
						     
					     }
				  }
		}
		
		public String toString()
		{
			return _path + "\\" + _log;
		}
		
	}
	
	public class LogEvent
	{
		protected Calendar _timeStamp;
		protected String _message;
		protected boolean _writenToFile = false;
		
		//create the log event
		public LogEvent(String message)
		{
			_timeStamp = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
			_message = message;
		}
		
		public boolean isWritenToFile()
		{
			return _writenToFile;
		}
		
		public void writeTo( java.io.Writer writer) throws java.io.IOException
		{
			writer.write( this.toString() + System.getProperty("line.separator"));
			// Set only after the write returns, so an event whose write throws stays unmarked.
			_writenToFile = true;
		}
		
		public String toString()
		{
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss" );
			String dateStr = formatter.format(_timeStamp.getTime());
		    return "[" + dateStr + "]  " + _message;
		}
	}
}
