package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParserSet
{
	// the selectors currently in use; a non-stacked selector replaces the current one,
	// a stacked selector is added on top of it
	private Vector<ParserSelector>currentSelector=new Vector<ParserSelector>();  
	// fundamental reg expression identifying what type this is
	private String header;
	private Pattern pattern;
	// lines starting with this marker end the current block and restart the heading search
	private String specialEndMarker="~.~.";
	/**
	 * List of selectors available in this set, aka which types of lines it can handle.
	 */
	private Vector<ParserSelector>selectors=new Vector<ParserSelector>();
	/**
	 * Suppresses the selection debug message while the first selector is set in the constructor.
	 */
	public boolean inConstructor=true;
	public Vector<ModeState> modes = new Vector<ModeState>();
	public Vector<ModeDefinitions> modeDefns = new Vector<ModeDefinitions>();
	/**
	 * @param header A text string defining the header lines of the current parse set when processing text with this set
	 * of parsers.  The header line is a regular expression which uniquely selects this header pattern from the 
	 * array of parser sets in each abstract manager.
	 * @param selector the selectors of this set; the first one becomes the current selector
	 */
	public ParserSet (String header,Vector<ParserSelector> selector) {
		this.header=header;
		pattern=Pattern.compile(header);
		this.selectors=selector;
		try {
			// An empty vector throws here and leaves no current selector; clear would throw in
			// that case.
			setCurrentSelector(selector.get(0));
		}
		catch (Exception exc) {
			// expected if no selectors in set
		}
		// Cleared last, so the selection made above does not log.
		inConstructor=false;
	}
	public void setSpecialEndMarker(String marker){
		specialEndMarker=marker;
	}

	/**
	 * the current mode of each selector
	 **/
    public Vector<ModeState> getModes(){
		return(modes);	
	}    
    
    public Vector<ModeDefinitions> getModeDefns(){
		return(modeDefns);	
	}    
	
 	/**
	 * returns members header which is used to identify uniquely this set of parsers
	 * @return header The current regular expression associated with this set of parsers
	 */
	public String getId(){
		return(header);
	}

	/**
	 * reset the parser set, purge any partial work that may have been done in the set
	 */
	public void clear() {
		// Entries are dropped without running their parsers' cleanup, so pending results are
		// discarded rather than performed.
		currentSelector.setSize(0);
		setCurrentSelector(selectors.get(0));
	}

	/**
	 * check if the supplied string is matched by this object
	 */
	public boolean match(String inString){
		Matcher matcher=pattern.matcher(inString);
		return(matcher.find());
	}


	/**
	 * establish 'sel' is the current selector for this super parser
	 * once selected pin. This supports selectors that use parser that have selectors
	 * but these are a 'stacked' selectors, they don't replace each other
	 * @param sel
	 * @return sel
	 */
	private ParserSelector setCurrentSelector(ParserSelector sel) {
		if (!sel.getStacked()) {
			// A non-stacked selector replaces only the top entry, which runs that parser's cleanup
			// first.
			removeCurrentSelector();
		}
		currentSelector.add(sel);

		if (!inConstructor && Formatter.instance().getDebug()) {
			Logger.report("Next SET:selector \"" +header + "\" "+ sel.getSelector());
		}
		return (sel);
	}

	/**
	 * @return the most recently set selector, or null if there is none
	 */
	private ParserSelector getCurrentSelector() {
		int cycles = currentSelector.size();
		if (cycles>0) {
			cycles--;
			ParserSelector selector = (ParserSelector) currentSelector.get(cycles);
			return(selector);
		}
		return null;
	}

	/** remove the most recently accessed selector or child selector 
	 */
	private ParserSelector removeCurrentSelector() {
		int cycles = currentSelector.size();
		if (cycles>0) {
			cycles--;
			ParserSelector selector = (ParserSelector)currentSelector.get(cycles);
			currentSelector.remove(cycles);
			if (Formatter.instance().getDebug()) {
				Logger.report("Removed " + selector.getSelector());
			}
			// Removing a selector flushes any results its parser still holds.
			selector.getParser().cleanup();
			return(selector);
		}
		return null;
	}

	/**
	 * reset the selectors when exiting the 'special' end state 
	 */
	private void removeAllSelectors() throws Exception {
		while (currentSelector.size()>0) {
			removeCurrentSelector();
		}
	}
	private String previousLine=null;
	/**
	 * decide if a change is needed and if it is, make it 
	 */
	public void parse(CapGenerate theCap) throws Exception
	{ 
		String currentLine = Formatter.instance().getCurrentLine();
		// Both ends drop every selector, flushing their results, before reading on.
		if (Formatter.instance().isEndMarker() || currentLine.startsWith(specialEndMarker)) {
			removeAllSelectors();
			if (currentLine.startsWith(specialEndMarker)) {
				theCap.findHeading();
			}
			else {
				Formatter.instance().getLine(2);
			}
		}
		else {
			/**
			 * if current line modify the modes
			 */
			for(int i =0; i<modeDefns.size(); i++){
				ModeDefinitions modeDefn = modeDefns.get(i);
				// Mode changes come before selector matching, so a line can switch a mode and
				// select in the same pass.
				if(currentLine.startsWith(modeDefn.ModeModifier)){
					setMode(modeDefn.ParserSelectorId, modeDefn.mode);

				}
			}

			/**
			 * If selector which matches this line look at it 
			 */
			for(int i =0, l =selectors.size(); i<l;i++ ){
				ParserSelector selector = selectors.get(i);  
				// The selector text is a plain prefix, not a regular expression; the first match
				// in list order wins.
				if(currentLine.startsWith(selector.getSelector())){
					if(selector.getRepeated()){
						int modeLocation = getMode(selector.getSelector());
						// A repeated selector whose mode does not match is skipped and the search
						// goes on to later selectors.
						if(modeLocation!=selector.getMode())
							continue;
					}

					ParserSelector current = setCurrentSelector(selector);
					// Values left by an earlier block are cleared before the new block is parsed.
					current.getParser().reset();
					if (current.getConsumeHeader()) {
						Formatter.instance().getLine(4);
					}
					break;
				}
			}

			/**
			 * decide if the selector was found
			 */
			ParserSelector current = getCurrentSelector();
			if (current!=null) {
				// A stacked selector is popped once its parser stops matching, handing control
				// back to the one beneath.
				if (!current.getParser().parse() && current.getStacked()) {
					removeCurrentSelector();
				} 
			}
			else {
				// With no selector, the same line seen twice in a row is skipped, so the loop
				// cannot stall on it.
				if(currentLine.equals(previousLine)){
					Formatter.instance().getLine(4);
				}
				previousLine=currentLine;
			}
		}
		return;
	}

	private int getMode(String selectorVariable) {
		for(int i =0, l=modes.size(); i<l; i++){
			ModeState modeState = modes.get(i);
			if(modeState.ParserSelectorId.equals(selectorVariable)){
				return(modeState.mode);
			}
		}
		// -1 for a selector that has no ModeState, which never equals a selector mode unless -1
		// was given.
		return(-1);
	}

	/**
	 * A selector with no ModeState entry is ignored; modes are not created here.
	 */
	private void setMode(String variable, int newMode) {
		for(int i =0, l=modes.size(); i<l; i++){
			ModeState modeState = modes.get(i);
			if(modeState.ParserSelectorId.equals(variable)){
				modeState.mode=newMode;
				modes.set(i,modeState);
			}
		}
	}

	public static class  ModeState {
		public String ParserSelectorId;
		public int mode;

		public ModeState(String variable, int mode) {
			super();
			ParserSelectorId = variable;
			this.mode = mode;
		}
	}

	public static class  ModeDefinitions {
		public String ModeModifier;
		public String ParserSelectorId;
		public int mode=1;

		public ModeDefinitions(String ModeModifier, String variable, int mode) {
			super();
			this.ModeModifier = ModeModifier;
			ParserSelectorId = variable;
			this.mode = mode;
		}
	}
}
