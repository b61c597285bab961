package com.emc.clariion.capdata.GetAllConverter;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The GetAllConverter class directs the conversion of getall files
 * to a block-structured text format that is easier to parse.
 * 
 * The converter works by loading the regular expressions from the GetAllDefsParser that
 * are stored in the lists of GetAllSections and then iterating through the GetAllSections
 * and Blocks matching patterns in the data lines.  When a line doesn't contain a matching pattern
 * we output it, when it does match a pattern we hold the line and look for more matches.  When we 
 * have no more matches we output the held match.
 */

public class GetAllConverter
{				
	private static final boolean DEBUG = false;

	private Vector sectionsVector = new Vector<GetAllSection>();
	private GetAllSection currentSection = null;
	private GetAllBlock currentBlock = null;
	private String inputFilePath = "";
	private String outputFilePath = null;
		
	

	/**
	 * If the defs file is missing or unreadable the sections stay empty and every line passes
	 * through unchanged; debug is unused.
	 */
	public GetAllConverter(String inputFilePath , String defsFilePath, boolean debug)
	{
		setInputFilePath(inputFilePath);
			
		GetAllDefsParser defsParser = new GetAllDefsParser(defsFilePath);
		if( defsParser.parse() )
		{
			sectionsVector = defsParser.getSectionsVector();
		}
	}

	private void setInputFilePath(String s) { inputFilePath = s;}

    /**
     * convert reads data from the file pointed at by the inputFilePath ivar.  It searches for lines
     * that match a pattern.  When a match is made the line is held until we have no more
     * pattern matches.  At this point we write the block of lines to the output file pointed at
     * by the outputFilePath ivar, or to a temporary file if none is set.  We then continue scanning
     * for matches until we are at the end of the input file.
     * @return output File pointer
     */
    public File convert()
    {
	File inFile= new File( inputFilePath );
	File outFile = null;

	if (outputFilePath == null) {		
		try {
			outFile = File.createTempFile("cap", ".txt");
			outFile.deleteOnExit();			// mark tempfile to be deleted on exit of jvm
		} catch (IOException e) {
			Logger.report( e );
		}
	}
	else
		outFile = new File( outputFilePath );
	

	StringBuffer sb= new StringBuffer();
	String lineSeparator= System.getProperty("line.separator");
	BufferedReader reader;				// the inFile reader and writer
	PrintWriter writer;
		
	// Tracks whether sb holds lines buffered by a partial match that still need writing.
	int stringBufferFullState= 0;		// 0 implies empty; 1 implies loaded

	try
	{
	    FileReader fileReader= new FileReader(inFile);
	    reader= new BufferedReader(fileReader);

	    // create the PrintWriter
	    writer= null;
            try {
                writer= new PrintWriter(new BufferedWriter(new FileWriter(outFile)));
            } catch (IOException e) {
                e.printStackTrace();
            }

	    try
	    {
		String inString = reader.readLine();
				
		// in the following loop we try and make sure matches are sequential.

		while(inString != null)
		{				
			boolean output= true;

			// Section matching runs even on separator lines, so a section change takes effect
			// before block matching of the next line.
			matchSections(inString);
					
			// separator lines of dashes or asterisks are dropped
			if(Pattern.matches("\\A\\-+\\Z", inString))
			{
				output= false;
			}
					
			if(Pattern.matches("\\A\\*+\\Z", inString))
			{
				output= false;
			}
					
			if( output )
			{
				int matchState= matchBlocks(inString);
						
				if( matchState == GetAllBlock.NO_MATCH )			// there were no matching blocks
				{  
					writer.println(inString);
				}
				else if( matchState == GetAllBlock.TOTAL_MATCH )
				{
	    				writer.println("*****************************************************");
					writer.println(currentBlock.getName());
					writer.println("-----------------------------------------------------");
					
					// Lines held from the partial match are written after the block header, then
					// the matching line itself.
					if( stringBufferFullState == 1 ) 	// done with other block
					{
						writer.println( sb.toString() );
						sb.delete(0, sb.length()); // delete everything
					}
					
					stringBufferFullState= 0;
								
					writer.println(inString);
				} else	if( matchState == GetAllBlock.PARTIAL_MATCH )
				{
					stringBufferFullState= 1;
					
					// create part of stringBuffer from unmatched part of block 
					sb.append(inString);			
					sb.append( lineSeparator );				
				} else	if( matchState == GetAllBlock.NEW_PARTIAL_MATCH )
				{
					// A new record of the same block flushes the held lines and starts buffering
					// again.
					stringBufferFullState= 1;
								
					// output sb content
					writer.println( sb.toString() );
					// Clearing here keeps held lines from being written twice; sb is also
					// cleared after a TOTAL_MATCH.
					sb.delete(0, sb.length()); // delete everything
					
					sb.append(inString);			
					sb.append( lineSeparator );
				}
				else
				{
					System.err.println("Return value from findBlocks not understood");
				}
						
			}
		
			inString= reader.readLine();
		}
				
		// Lines still held at end of input are written so nothing buffered is lost.
		if (stringBufferFullState == 1) 
		{
			writer.println( sb.toString() );
		}
				
		writer.close();
		reader.close();
	    } catch(IOException ioexception) {
		ioexception.printStackTrace();
	    }
       } catch(FileNotFoundException filenotfoundexception) {
		filenotfoundexception.printStackTrace();
	}

	return outFile;
 }
	
 public boolean matchSections( String line )
 {
		
		int ssize = sectionsVector.size();
		
		for(int i=0; i<ssize; i++)
		{
			GetAllSection nthSection = (GetAllSection)sectionsVector.get(i);
			
			if( nthSection.matches(line) )
			{	
				currentSection = nthSection;
				return true;
			}
	
		}
		
		return false;
	}
	
 /**
  * Every block in the current section is asked, so each updates its own state even when another
  * block also matches.
  */
 public int matchBlocks( String line )
 {
		if( currentSection == null )   // we haven't found a section yet
			return GetAllBlock.NO_MATCH;
		
		Vector<GetAllBlock> matchingBlocks= new Vector<GetAllBlock>();
		
		int bsize = currentSection.getBlocksVector().size();
		
		for(int i=0; i<bsize; i++)
		{
			GetAllBlock nthBlock = (GetAllBlock)currentSection.getBlocksVector().get(i);
			int matchState= nthBlock.matches(line);
			
			if( matchState == GetAllBlock.TOTAL_MATCH || matchState == GetAllBlock.PARTIAL_MATCH || matchState == GetAllBlock.NEW_PARTIAL_MATCH ) 
			{
				matchingBlocks.add( nthBlock );
			}
		}
		
		int matchState= getBlocksMatchState(matchingBlocks);

		return matchState;
	}
	
/**
 * get the match state of the sent collection.
 *
 * Partial matches take precedence over total matches; among total matches
 * a block with a unique id is preferred as the current block.
 * @param collBlocks the blocks that matched the current line
 * @return the resulting match state
 */
public int getBlocksMatchState( Vector<GetAllBlock> collBlocks )
{
	int result= GetAllBlock.NO_MATCH;

	int size= collBlocks.size();
		
		for( int i=0; i< size; i++ )
		{
			GetAllBlock block= collBlocks.get(i);
			int matchState= block.getMatchState();
			
			// A partial match always wins and the last partial block in order becomes current.
			if( matchState == GetAllBlock.PARTIAL_MATCH || matchState == GetAllBlock.NEW_PARTIAL_MATCH )
			{
				currentBlock= block;
				result= matchState;
			}

			if( matchState == GetAllBlock.TOTAL_MATCH && result == GetAllBlock.NO_MATCH )
			{
				currentBlock= block;
				result= matchState;
			}
			
			// Among total matches a block with a unique id replaces an earlier one without.
			if( matchState == GetAllBlock.TOTAL_MATCH && 
			    result == GetAllBlock.TOTAL_MATCH &&
			   block.getUniqueId() != null )
			{
				currentBlock= block;				
			}
		}
		
		return result;
	}
}
