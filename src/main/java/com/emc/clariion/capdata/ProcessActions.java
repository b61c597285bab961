package com.emc.clariion.capdata;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.Vector;

/**
 * use when performing parses that can be described by a set of
 * parse patterns, values retrieved by the parses, and a prototype method which
 * is called to perform actions when the values have been retrieved
 * classes can implement this class and then perform using the supplied object
 */
	public abstract class ProcessActions
	{
		/**
		 * Empty by default, so parse never sees null from the constructors shown.
		 */
		private ParseOp parseOps[]=new ParseOp[0];	          // objects encapsulating each clause of a processing statement
		/**
		 * 3 is the state passed to getLine when a line is consumed and no other state is given.
		 */
		private int nextState=3;                          // default next state
		private boolean reportMisses=false;               // should we bitch when a line comes thru and does not match any rules
		private boolean repeats=false;                // are the parses process operations repeated each time they hit
		private boolean discardMisses = true; // should lines that don't match at all be thrown away
		private boolean haveResults=false;            // have ParseOp values been accumulated since the last perform
		private boolean reportUnset = false;
		private Vector<String> ignoreList = new Vector<String> ();

		public void setReportUnset(boolean report){
			reportUnset=report;
		}
		public boolean reportUnset(){
			return(reportUnset);
		}
		/**
		 * Create a ProcessActions object given a Vector of string, each string is converts
		 * to a ParseOp for use within the Parseset.
		 * @param nextState The next state to transition to if this operation succeeds.
		 * @param regExps A Vector of regular expressions to be separately matched by this set of operations.
		 */
		public ProcessActions(int nextState,Vector<String> regExps) {
			this.nextState=nextState;
			parseOps=new ParseOp[regExps.size()];
			for(int i=0; i < regExps.size(); i++){
				parseOps[i]=new ParseOp(this,regExps.get(i));
			}
		}
		/**
		 * Create a ProcessActions object without any ParseOps.
		 * @param nextState The next state to transition to if this operation succeeds.
		 */
		public ProcessActions(int nextState) {
			this.nextState=nextState;
		}
		/**
		 * Create a ProcessActions object given a array of string, each string is converts
		 * to a ParseOp for use within the Parseset.
		 * @param nextState The next state to transition to if this operation succeeds.
		 * @param regExps An array of regular expressions to be separately matched by this set of operations.
		 */
		public ProcessActions(int nextState,String[] regExps) {
			this.nextState=nextState;
			parseOps=ParseOp.generate(this,regExps);
		}
		/**
		 * Create a ProcessActions object given a Vector of string, each string is converts
		 * to a ParseOp for use within the Parseset, using the default next state.
		 * @param regExps A Vector of regular expressions to be separately matched by this set of operations.
		 */
		public ProcessActions(Vector<String> regExps) {
			this(3,regExps);
		}
		/**
		 * Create a ProcessActions object given an array of string, each string is converted
		 * to a ParseOp for use within the Parseset, using the default next state.
		 * @param regExps A array of regular expressions to be separately matched by this set of operations.
		 */
		public ProcessActions(String[] regExps) {
			this(3,regExps);
		}
		/**
		 * When repeats is on, a line matching the first ParseOp completes the current set of
		 * values (they are performed and reset) so that a new set can start.
		 */
		public void setRepeat(boolean rep){
			repeats=rep;
		}
		/**
		 * what should happen if a line doesn't parse
		 */
		public void setDiscardMisses(boolean dm){
			discardMisses=dm;
		}
		/**
		 * Establish the state requested when the next line is read
		 */
		public void setNextState(int state){
			nextState=state;
		}
		/**
		 * @return the parse operations of this object
		 */
		public ParseOp[] getParseOps(){
			return(parseOps);
		}
		/**
		 * Add a line to the list of ignored lines, lines matched against this list are consumed
		 * but have no impact on state.
		 * @param line
		 */
		public void ignore(String line) {
			ignoreList.add(line);
		}

		/**
		 * Used in ProcessActions.parse against a list of 'ignore' values.  Method tests
		 * to see if this line should be ignored.
		 * @param line The current line being tested
		 * @return true indicates that the line should be ignored(continue state, don't process
		 * it), false indicates that the line should be processed.
		 */
		private boolean ignoreLine(String line) {
			// Exact, whole line equality, not a pattern match.
			boolean ignoreLine= ignoreList.contains(line);
			return ignoreLine;
		}

		/**
		 * Establish whether lines that match no pattern should be logged
		 */
		public void setReportMisses(boolean rep){
			reportMisses=rep;
		}
		/**
		 * Misses are only reported when the Formatter allows logging
		 */
		public boolean getReportMisses(){
			// The Formatter's logging switch overrides this object's setting.
			if(Formatter.instance().getAllowLogging()){
				return(reportMisses);
			} else {
				return(false);
			}
		}
		/**
		 * Clear the values of all parseOps and forget any accumulated results
		 */
		public void reset(){
			int parseCt=parseOps.length;
			for( int i=0;i<parseCt;i++){
				parseOps[i].clear();
			}
			haveResults=false;
		}

		/**
		 * attempt to match the current line to one of the parseOps supplied when this object was constructed
		 * @return The zero based index of the match operation, -1 if there is no match.
		 */
		int findMatchIndex(String inputLine) {
			int parseCt=parseOps.length;
			// Only the first matching op takes the line; later ops are not tried and keep their
			// values.
			for( int j=0;j<parseCt; j++){
				boolean thisMatch=parseOps[j].matches(inputLine);//  Associated patterns accumulate in the op.
				if( thisMatch ){
					// An ignored op still captures values and consumes the line, but by itself
					// does not trigger perform.
					if(!parseOps[j].getIgnore()) {
						haveResults=true;
					} 	
					return(j);
				}
			}
			return(-1);
		}

		boolean findMatch(String inputLine) {
			boolean found=findMatchIndex(inputLine)>-1;
			return(found);
		}
		/**
		 * run some code when a specific input line is reached and its defining regexes are matched 
		 * @throws Exception 
		 */
		public boolean parse() throws Exception {
			boolean found=true;
			// Only a subclass that sets parseOps to null reaches this; it performs without values
			// on every call.
			if(parseOps==null) {
				//				have a need for a 'pure execute' operation
				perform(null);
				return(true);
			}
			if (Formatter.instance().isEndMarker()) {
				cleanup();
				// End marker: results are flushed before moving on to state 2.
				Formatter.instance().getLine(2);
				return(true);
			}
			if (Formatter.instance().isDelimiter()) {
				// For a delimiter, the line is consumed before the flush, the reverse of the end
				// marker case.
				Formatter.instance().getLine(nextState);
				cleanup();
				return(true);
			}
			if (ignoreLine(Formatter.instance().getCurrentLine() ) ) {	//ignore current line
				Formatter.instance().getLine(nextState);
				// An ignored line is consumed but returns false, which pops a stacked selector in
				// ParserSet.
				return(false);
			} 
			
			/**
			 * This calls findmatch which will set values for all operations that have matched
			 * to be used by cleanup, but only if they don't have ignore set 
			 * see if a match exists
			 */
			found=findMatch(Formatter.instance().getCurrentLine());
			if(!found) {
				if (getReportMisses()) {  
					/*
					 * only if reporting desired
					 */	
					Logger.report("Error on line "+Formatter.instance().getLineNo()+ ": "+Formatter.instance().getCurrentLine());
					int parseCt=parseOps.length;
					for( int i=0;i<parseCt;i++){
						Logger.report("     ["+i+"]:"+parseOps[i].getRegex());
					}
					Logger.report("no patterns match  ");
				} 
			}
			// An unmatched line is left in place when discardMisses is off, so another parser can
			// see it.
			if((found || (!found && discardMisses))){
				Formatter.instance().getLine(nextState);
			}

			if(Formatter.instance().stateDone() 
					|| Formatter.instance().getCurrentLine()==null
					||(repeats && parseOps[0].check(Formatter.instance().getCurrentLine()))){
				cleanup();
				// Reset follows cleanup so the values are performed before they are cleared.
				reset();
			}
			return(found);
		}

		/**
		 * make sure that all match packets are passed as close to the end of command output as
		 * is possible.  The can be called directly by the containing parser if it
		 * can see that the current set of lines isn't going to match anything from our parser.
		 * Results are performed only once.
		 */
		public void cleanup(){
			// The flag makes this a no-op when called again, so results are performed once.
			if(haveResults){
				perform(parseOps);
				haveResults=false;
			}
		}

		/**
		 * Method extended by subclasses.  Called with the parse operations whose values have
		 * been accumulated, so that some activity can be carried out based on them.
		 * @param ops
		 */
		abstract void perform(ParseOp[] ops);
	}
