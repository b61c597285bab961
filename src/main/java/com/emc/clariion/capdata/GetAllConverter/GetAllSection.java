/*
 * Groups the regular expressions that identify one section of a getall listing with the
 * GetAllBlock definitions that belong to it. A line opens the section when any name pattern is
 * found anywhere in it.
 */
package com.emc.clariion.capdata.GetAllConverter;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetAllSection
{
	private Vector<Pattern> nameVector= new Vector<Pattern>();
	private Vector<GetAllBlock> blocksVector= new Vector<GetAllBlock>();
	private boolean used= false;

	public void setNameVector(Vector<Pattern> v) { nameVector= v; }
	public void setBlocksVector(Vector<GetAllBlock> v) { blocksVector= v; }
	public void setUsed(boolean b) { used= b; }

	public Vector<Pattern> getNameVector() { return nameVector; }
	public Vector<GetAllBlock> getBlocksVector() { return blocksVector; }
	public boolean isUsed() { return used; }

    public GetAllSection()
    {}
    	
    /**
     * Each string is compiled as-is, so an invalid expression throws PatternSyntaxException here.
     */
    public GetAllSection(Vector<String> vector)
    {
        int size= vector.size();

        for(int i=0; i<size; i++)
        {
        	String string= (String)vector.get(i);
			Pattern p= Pattern.compile(string);
			nameVector.add(p);
		}
	}

    public GetAllSection(Vector<String> vector, Vector<GetAllBlock> blocksVector)
    {
        this(vector);
		// The given blocks vector is kept by reference, not copied, so later changes the caller
		// makes to it show up here.
		this.blocksVector= blocksVector;
    }

    public boolean matches(String string)
    {
        int size= nameVector.size();

       for(int i=0; i<size; i++)
       {
     		Pattern p= (Pattern)nameVector.get(i);
     		
       		Matcher matcher = p.matcher(string);
       		
      		// find searches for a match anywhere in the line rather than requiring the whole line
      		// to match. With no name patterns the method returns false.
      		if (matcher.find() ) 
      		{
               return true;
      		}
       	}

        return false;
    }

    public void displayValues()
    {
		int size = nameVector.size();

		for( int i=0; i<size; i++ )
		{
		    Pattern pattern = nameVector.get(i);
		    System.out.println( pattern.pattern() );
		}
	    
		size= blocksVector.size();
	
		for( int i=0; i<size; i++ )
		{
			GetAllBlock block= (GetAllBlock)this.getBlocksVector().get(i);
		    block.displayValues();
		}
    }
}
