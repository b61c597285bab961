package com.emc.clariion.capdata;

/** 
 * Encapsulates a parser selector and its associated parser
 */
public class ParserSelector
{
	/**
	 * By default the selecting line is consumed by ParserSet.parse.
	 */
	private boolean consumeHeader=true;
	private boolean stacked=false;
	private boolean repeated=false; 
	/**
	 * Only consulted when repeated is set; it must equal the current ModeState value for the
	 * selector to be chosen.
	 */
	private int mode=1;

	public int getMode() {
		return mode;
	}
	private final String selector;

	private final ProcessActions parser;

	public ParserSelector(String selector, ProcessActions parser) {
		super();
		this.selector = selector;
		this.parser = parser;
	}
	public ParserSelector(String selector, ProcessActions parser, int mode) {
		super();
		this.selector = selector;
		this.parser = parser;
		// Giving a mode marks the selector as repeated, which makes it subject to the mode check.
		this.repeated = true; 
		this.mode=mode;
	}

	public String getSelector() {
		return selector;
	}

	public ProcessActions getParser() {
		return parser;
	}

	public boolean getRepeated() {
		return repeated;
	}

	public void setRepeated() {
		this.repeated = true;
	}

	/**
	 * Should the default behavior of consuming the line that matched during ParserSet processing
	 * be modified.  This allows the creation of patterns that are matched by more than one even though
	 * one will come above the other.
	 * @param consumeHeader
	 */
	public void setConsumeHeader(boolean consumeHeader) {
		this.consumeHeader = consumeHeader;
	}

	/**
	 * return the current consumeHeader value
	 * @return consumeHeader
	 */
	public boolean getConsumeHeader() {
		return(consumeHeader);
	}

     /** Allow a Parser to be used as a co-parser
	 * @param stacked
	 */
	public void setStacked(boolean stacked) {
		this.stacked = stacked;
	}

	/**
	 * what is the currentStacking
	 * @return stacked
	 */
	public boolean getStacked() {
		return (stacked);
	}
}
