package com.emc.clariion.capdata.GetAllConverter;

import com.emc.navisphere.service.svcframework.utility.DefaultPaths;
import com.emc.navisphere.service.svcframework.utility.ResourceLocator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a defs file of Section, Block, Header and UniqueString lines into sections of blocks.
 */
public class GetAllDefsParser
{
	private static final boolean DEBUG= false; 
	
	private Vector<GetAllSection> sectionsVector= new Vector<GetAllSection>();
	private BufferedReader reader= null;
    
	public GetAllDefsParser( final String pathToDefsFile )
	{
	    	// try and instantiate BufferedReader from URL first
	    	_setUrlReader( pathToDefsFile );
	    
	    	// A classpath resource under resources/converters is tried first, then a file found
	    	// through DefaultPaths.
	    	if( reader == null )				// if that didn't work try from File
	    	{
	    		    _setFileReader( pathToDefsFile );
	    	}
	}
    
	public void setSectionsVector( Vector<GetAllSection> vector ) { sectionsVector= vector; }
	
	private void _setFileReader( final String pathToDefsFile )
	{
		// use the DefaultPaths class to find the defs file if possible.
		File defsFile= DefaultPaths.find("CapInstall", pathToDefsFile);
		
		try { 	
			FileReader fileReader = new FileReader( defsFile );
			reader= new BufferedReader(fileReader) ; 
		} catch(FileNotFoundException fileNotFoundException)
		{
			reader= null;
		}
	}
	
	private void _setUrlReader( final String pathToDefsFile )
	{
		// strip a leading backslash from the path
		String localizedPath = pathToDefsFile;
		
		// An empty path throws StringIndexOutOfBoundsException here; the catch below only covers
		// the lookup.
		if( localizedPath.charAt(0) == '\\' ) 
		{
			localizedPath= localizedPath.substring(1);
		}
		
		// defs files are looked up under resources/converters
		localizedPath= "resources/converters/" + localizedPath;
		
		try {
		    
		    URL defsFileURL= ResourceLocator.getResource(localizedPath);
		    
		    if(defsFileURL != null)
		    {
		    	InputStream defsStream= defsFileURL.openStream();
		    	InputStreamReader isr= new InputStreamReader(defsStream);
		    	reader= new BufferedReader(isr);
		    }
		} catch(Exception exception) {
			reader= null;
		}
	}
	
	public Vector<GetAllSection> getSectionsVector() { return sectionsVector; }
	
	/**
	 * the parse method fills up the sectionsVector with GetAllSections and GetAllBlocks from
	 * the sent in defs file.
	 * 
	 * The parser assumes that it will receive files that are formatted in a reasonable way.  To
	 * mitigate formatting issues we made the patterns lenient.  For instance we allow whitespace
	 * before and after the Section definition. If the user can't somehow follow the extremely 
	 * lenient formatting there is a potential that runtime errors might occur. 
	 * @return a boolean indicating the success of the operation.
	 */
	public boolean parse()
	{ 
		// With no reader there is nothing to parse and the sections stay empty.
		if( reader == null ) return false;			// there isn't any data
		
		String line = null;
		GetAllSection section;
		GetAllBlock block = new GetAllBlock();
		Pattern sectionPattern= Pattern.compile("\\A\\s*Section\\s*\\:\\s*(.*)\\Z");			// parse all lines 
		Pattern blockPattern= Pattern.compile("\\A\\s*Block\\s*\\:\\s*(.*)\\Z");
		Pattern headerPattern= Pattern.compile("\\A\\s*Header\\s*\\:\\s*(.*)\\Z");
		Pattern uniqueStringPattern= Pattern.compile("\\A\\s*UniqueString\\s*\\:\\s*(.*)\\Z");
		
		try { 
			line= reader.readLine();
			if( line != null )
			{
				line= line.trim();
			}
			// Blocks listed before any Section line are attached to this placeholder, which is
			// never added to sectionsVector.
			section = new GetAllSection();
		
			while( line != null )
			{ 
				Matcher sectionMatcher = sectionPattern.matcher(line);
				Matcher blockMatcher = blockPattern.matcher(line);
				Matcher headerMatcher = headerPattern.matcher(line);
				Matcher idMatcher = uniqueStringPattern.matcher(line);
				
				// The line is reassigned inside each branch, but the four matchers were built from
				// the original, so only one branch can apply.
				if( sectionMatcher.matches() )
				{
					line = sectionMatcher.group(1);
					
					Vector<String> sectionRegExVector= new Vector<String>();
					
					// look for commas in section string
					int index= line.indexOf(",");
						
					if( index > -1 )
					{
						// Commas split the value into separate regexes, so a pattern cannot
						// contain a literal comma.
						String parts[] = line.split("\\,");
						
						for(int i = 0; i<parts.length; i++)
						{
							sectionRegExVector.add( parts[i].trim() );
						}
					} else
					{
						sectionRegExVector.add(line.trim());
					}							
				
					section = new GetAllSection(sectionRegExVector);
									
					sectionsVector.add(section);
				} 
				
				if( blockMatcher.matches() )
				{
					line = blockMatcher.group(1);
					line= line.trim();
					
					block = new GetAllBlock(line);
					
					section.getBlocksVector().add(block);
				}

				if( headerMatcher.matches() )
				{
					line = headerMatcher.group(1);
					
					Vector<String> headerRegExVector= new Vector<String>();
					
					// look for commas in headers
					int index= line.indexOf(",");

					if( index > -1 )
					{
						String hlines[] = line.split("\\,");
						
						for( int i = 0; i<hlines.length; i++ )
						{
							headerRegExVector.add( hlines[i].trim() );
						}
					}  else
					{
						headerRegExVector.add( line.trim() );
					}
					
					// Header and UniqueString lines apply to the latest Block; repeated Header
					// lines add to its header list.
					block.setHeadersVector(headerRegExVector); 
				}
				
				if( idMatcher.matches() )
				{
					line = idMatcher.group(1);
					line= line.trim();
					block.setUniqueId(line);
				}
				
				line= reader.readLine();
			} 
			
			reader.close(); 
			
			return true;
		} catch (IOException e) { 
			e.printStackTrace(); 
			return false;
		}	
	}
}
