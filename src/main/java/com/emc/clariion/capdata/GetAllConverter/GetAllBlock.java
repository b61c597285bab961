package com.emc.clariion.capdata.GetAllConverter;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One named block of a getall section, recognised by header patterns and an optional unique-id
 * pattern; once used it matches nothing more.
 */
public class GetAllBlock {
	
	// constants to describe the state of a match
	public static final int NO_MATCH = 0;
	public static final int PARTIAL_MATCH = 1;	
	public static final int NEW_PARTIAL_MATCH = 2;
	public static final int TOTAL_MATCH = 3;
	
	private boolean used= false;	
	private String name= "";
	private Pattern uniqueId= null;
	private Vector<Pattern> headersVector= new Vector<Pattern>();
	
	// two booleans that track the state of the match.
	private boolean headerMatched= false;
	/**
	 * Starts true and becomes false only when a unique id is set, so a block without one counts as
	 * id-matched.
	 */
	private boolean idMatched= true;
	private int matchState= NO_MATCH;
	
	public void setName(String s)			{ name = s; }
	public void setUniqueId(String u)		{ uniqueId = Pattern.compile(u); idMatched = false; }
	public void setUsed(boolean b)			{ used = b; }
	public void setMatchState(int i)		{ matchState= i; }
	
	public String getName()				{ return name; }
	public String getUniqueId()			
	{ 
		if (uniqueId == null)
			return null;
		else
			return uniqueId.pattern(); 
	}
	public Vector<Pattern> getHeadersVector()	{ return headersVector; }
	public boolean isUsed()				{ return used; }
	public int getMatchState()                      { return matchState; }

    /**
     * set the headerVector using the string vector passed in.
     * @param headerRegExVector a vector of strings that can be converted to regular expressions
     */
    public void setHeadersVector(Vector<String> headerRegExVector)
    {
	int size= headerRegExVector.size();
		
	for(int i=0; i<size; i++)
	{
		String headerRegEx= (String)headerRegExVector.get(i);
		Pattern p= Pattern.compile(headerRegEx);
		headersVector.add(p);
	}
    }
	
    /**
     * With no headers and no unique id, matches never returns anything but NO_MATCH.
     */
    public GetAllBlock()
    {}

    public GetAllBlock(String name)
    {
        this.name= name;
    }

    public GetAllBlock(String name, Vector<String> vector)
    {
        this(name);
		setHeadersVector(vector);
    }

    public GetAllBlock(String name, Vector<String> vector, String unique)
    {
        this(name, vector);
		setUniqueId(unique);
    }

    /**
     * includes logic to define how GetAllBlock match lines in the array.
     * The matching is done on a case-sensitive "find" boundary.
     * <UL>
     * <LI>If used is true then return NO_MATCH</LI>
     * <LI>If one of the headers matches and we haven't already matched a header we return PARTIAL_MATCH if 
     * there is a unique id or TOTAL_MATCH if not and set used to true.  This handles the corner case where we 
     * match a header but there is no unique id. </LI>
     * <LI>If we match a header after we have matched a header then we return NEW_PARTIAL_MATCH.  The use of a new GetAllBlock
     * is implied </LI>
     * <LI>If we match a unique Id and we haven't already matched a header then there is some sort of configuration error. These currently are dealt with as
     * a TOTAL_MATCH. </LI>
     * <LI>If we match a unique Id and we have matched a header then we return a TOTAL_MATCH and the block is used.</LI>
     * <LI>Otherwise PARTIAL_MATCH is returned if a header was matched before, NO_MATCH if not.</LI>
     * </UL> 
     * @param lineString the raw string for the line of the export.
     * @return an int constant that describes the type of match.
     */
    public int matches(String lineString)
    {
	// A used block is spent and stays NO_MATCH for every later line of the file.
	if( used )
	{
	    matchState= NO_MATCH;
	    return NO_MATCH;
	}
		
	// the code currently ignores the value part of the string that may exist
	// just the header and the uniqueId
	
	String comparisonString= lineString.trim();		// by default this is the whole line
	
	// For "Name: value" only "Name:" is compared, e.g. "  LUN ID: 5" becomes "LUN ID:", so header
	// patterns can anchor on the trailing colon.
	int index= lineString.indexOf(":");
	
	// if there is a colon compare only the key part followed by the colon.
	if( index > -1 )
	{
		String parts[] = lineString.split(":",2);
		String key= parts[0].trim();
		key= key + ":";
		comparisonString= key;
	}
	
	int size= headersVector.size();
		
	for(int i=0; i<size; i++)
	{
		Pattern headerPattern= (Pattern)headersVector.get(i);
		Matcher headerMatcher= headerPattern.matcher(comparisonString);
			
		if ( headerMatcher.find() )			// found a header
		{
			// A second header hit means a new record of the same block began before the unique id
			// was seen.
			if( headerMatched == true )		// have previously found a header
			{
                matchState= NEW_PARTIAL_MATCH;
				return NEW_PARTIAL_MATCH;
			}
			else									// haven't found a header yet
			{
				headerMatched= true;

				if( uniqueId != null )				// if there is a uniqueId we must match it
				{
					matchState= PARTIAL_MATCH;
					return PARTIAL_MATCH;
				} 
				else									// if there is no uniqueId we are done
				{
					matchState= TOTAL_MATCH;
					used = true;
					return TOTAL_MATCH;
				}
			}
		}
	}

	// we didn't match a header.  Now see if we match a unique Id.
		
	if( uniqueId != null )
	{
		Matcher idMatcher = uniqueId.matcher(comparisonString);
			
		if (idMatcher.find() )			
		{
			idMatched= true;			// here we have a match.
				
			if( headerMatched == false )		// we haven't matched the header.  This seem to be an error in our
			{							// configuration.  handle the same as a total match for now.
				used= true;						
				matchState= TOTAL_MATCH;
				return TOTAL_MATCH;
			}
			else 									// we already matched the header so we return total match and 
			{										// we're done.
				matchState= TOTAL_MATCH;
				used= true;
				return TOTAL_MATCH;
			}
		}
	}

	// Nothing matched this line but the block is mid-record, so the line belongs to it; matchState
	// becomes PARTIAL_MATCH.
	if( headerMatched == true )	
	{
		matchState= PARTIAL_MATCH;
		return PARTIAL_MATCH;
	}

	return NO_MATCH;
    }
	
    public void displayValues()
    {
        System.out.println( "    " + getName() );

        int size = headersVector.size();

        for( int i=0; i<size; i++ )
        {
            Pattern headerPattern = headersVector.get(i);
            System.out.println( "        " + headerPattern.pattern() );
        }

        if( uniqueId != null )
        {
            System.out.println( "     " + getUniqueId() );
        }
    }	
}
