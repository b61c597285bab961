/*
 * Holds the line-reading state of a text-to-caplet parser: an IInputInterface source, the current
 * trimmed line, a line counter and a state from the constants below. setInput must come first;
 * getLine then steps over blank lines and sets the requested state, or DONE at end of input, and
 * the is... tests classify the current line. One shared instance lives in formatter, so each
 * setInput resets that shared state.
 */
package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.IInputInterface;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.ArrayList;

/**
 * The specific formatter needed to generate formatted caplet data from
 * unformated cap text
 * 
 * 
 */
public class Formatter
{
    private ArrayList<String> comments = new ArrayList<String>();
    {
        comments.add(startMarker);
        comments.add(delimiter);
        comments.add(endMarker);
    }
    private static final String startMarker = "**********", delimiter = "----------", endMarker = "**********";
    //************************************************************************************************
    // States of the parser
    public static final int	STARTING = 0,
                            DONE = 1, 
                            FINDHEADING = 2,
                            PARSEBLOCK = 3,
                            PARSERSET = 4;
    private static final boolean allowLogging = false;
    private static boolean showLine = false;
    private static boolean debug = false;
    private int lineNo = 0;
    private String currentLine;
    private IInputInterface in;
    private int state = 0; // state of interpreter, one of the state constants above

    public Formatter()
    {
    }
    
    public int getState() 				{ return state; }
    public boolean stateStarting()		{ return state == STARTING; }
    public boolean stateDone()			{ return state == DONE; }
    public boolean stateFindingHeader()	{ return state == FINDHEADING; }
    public boolean stateParseBlock() 	{ return state == PARSEBLOCK; }
    
    public boolean stateParseSet()	{ return state == PARSERSET; }
    
    public int getLineNo() { return lineNo; }
    public void setLineNo(int lineNo) { this.lineNo = lineNo;}
    public String getCurrentLine() { return currentLine; }
    public void setCurrentLine(String currentLine) { this.currentLine = currentLine;}
    public boolean getAllowLogging() { return allowLogging;}
    public boolean getDebug() { return debug;}
    public IInputInterface getIn() { return in; }
    public void setInput(IInputInterface in) {
    	this.in = in;
    	state = STARTING;
    	lineNo = 0;
    }
    
    //************************************************************************************************
    

    public boolean isComment() {
        // True when the current line begins with ten asterisks or ten dashes; currentLine must not
        // be null, so call this only after getLine has returned a line.
        for (int i = 0; i < comments.size(); i++){
            if (currentLine.startsWith(comments.get(i)))
                return true;
        }
        return false;
    }
    
    public boolean isStartMarker (String startLine)
    {
    		if (startLine.startsWith(startMarker)) {
    			return true;
        } else
            return false;
    }
    
    public boolean isDelimiter()
    {
        // An all-dash line is a delimiter; an empty line also passes, though getLine never leaves
        // one.
        boolean delim = true; // set it to true, and let the loop below nail the
                                // false value
        char charLine[] = currentLine.toCharArray();
        for (int i = 0; i < charLine.length; i++)
            if (charLine[i] != '-')
            {
                delim = false;
                break;
            }
        return delim; 
    }

    public boolean isEndMarker()
    {
        // A null line, as left at end of input, counts as an end marker, so a block being skipped
        // ends there too.
        boolean endm = true; // set it to true, and let the loop below nail the
                                // false value
        if (currentLine != null)
        {
            char charLine[] = currentLine.toCharArray();
            for (int i = 0; i < charLine.length; i++)
                if (charLine[i] != '*')
                {
                    endm = false;
                    break;
                }
            return endm;
        } else
            return endm;
    }
    
    public void getLine(int newState) throws Exception
    {
        try{
            // Blank lines are skipped but still counted: reading "", "  " and "abc" raises lineNo
            // by 3 and leaves currentLine as "abc".
            currentLine = "";
            while (currentLine.equals("")){
                currentLine = in.readLine();
                lineNo++;
                if (currentLine == null) {
                	// At end of input the source is closed, the state becomes DONE and currentLine
                	// is left null.
                	in.close();
                	state = DONE;
                	return;
                }
                else
                	currentLine = currentLine.trim();
                state = newState;
            }
            if (showLine){
                Logger.report(lineNo + ": " + currentLine);
            }
            
            
        } catch (Exception e) {
        		// A read failure also ends parsing before the exception is passed on.
        		state = DONE;
            throw e;
        }
    }
    

    
    //##########################################################
    public ProcessActions defaultProcess = new ProcessActions(FINDHEADING) { 
    	// Reads past the current line, moving to PARSEBLOCK, until an end marker turns the state
    	// back to FINDHEADING.
    	public void perform (ParseOp[] output) { 
    		genericSkipBlock(PARSEBLOCK);
    	}
    };
    	
    public ProcessActions getDefaultProcess() { return defaultProcess;}
    
    //##########################################################
    public void genericSkipBlock(int newState)
    {
        if (isEndMarker()) {
        	state = FINDHEADING;	//done with block
        }else{
        	try {
        		// Errors are only logged here; getLine has already set the state to DONE.
        		getLine(newState);   	
        	} catch (Exception e) {
        		Logger.report(e);
        	}
        }
    }

    /**
     * Every caller of instance() gets this same object, and with it the same input and state.
     */
    public static final Formatter formatter = new Formatter();
    
    public static Formatter instance()
    {
        return formatter;
    }
}
