/*
 * Picks count new numeric ids, as decimal strings, that do not clash with a list of ids already in
 * use. Gaps below the current highest value are handed out first, lowest first, and then values
 * above the highest. getNewDataList drives the work: setMissingDataList builds the gap list with
 * getCompleteList and getHolesInList, and getNextValue then takes gaps from the front of that
 * list. With the values used in main (in use 2,3,4,5,8,9 and count 6) the result is 0,1,6,7,10,11.
 */
package com.emc.clariion.arrayComms;

import java.util.ArrayList;
import java.util.Iterator;

public class NewArrayData
{
    private ArrayList _currentArrayData;
    private int _dataCount;
    private ArrayList _missingDataList = new ArrayList();
    /**
     * Highest value seen so far. getMaxValueForList only ever raises it from -1, so an empty
     * in-use list gives -1.
     */
    private int _maxValue = -1;

    public NewArrayData(ArrayList currentData, int count)
    {
        _currentArrayData = currentData;
        _dataCount = count;
    }
    
    public ArrayList getNewDataList()
    {
        ArrayList newList = new ArrayList();
        String tmpValue = null;
        int nextValue = -1;
        int i = 0;

        setMissingDataList();

        // Takes gaps until getNextValue falls back to the maximum, which means the gaps are used
        // up. i keeps its value so the loop below fills only the remaining slots.
        for(i = 0; i < _dataCount; i++)
        {
            nextValue = getNextValue();
            if(nextValue == getMaxValueForList(_currentArrayData))
                break;
            tmpValue = nextValue + "";
            
            newList.add(tmpValue);
        }

        // Counts up from the maximum: with maximum 9 the next values are 10, 11 and so on. For an
        // empty in-use list the maximum is -1, so the output is 0 to count-1.
        for(; i < _dataCount; i++)
        {
            tmpValue = ++nextValue + "";
            
            newList.add(tmpValue);
        }
        
        return newList;
    }
    
    private int getNextValue()
    {
        int value = -1;
        if(_missingDataList.size() != 0)
        {
            // Each gap is removed as it is taken, so it is handed out once.
            value = Integer.parseInt(((String)
                _missingDataList.get(0)));
            _missingDataList.remove(0);
        }
        else
            value = getMaxValueForList(_currentArrayData);
        
        return value;
    }
    
    private void setMissingDataList()
    {
        ArrayList completeList = getCompleteList(getMaxValueForList(_currentArrayData));
        _missingDataList = getHolesInList(completeList);
    }
    
    private ArrayList getCompleteList(int maxValue)
    {
        ArrayList completeList = new ArrayList();

        for (int i = 0; i < maxValue; i++)
            completeList.add(i + "");
        
        return completeList;
    }

    private ArrayList getHolesInList(ArrayList completeList)
    {
        Iterator              iter = completeList.iterator();
        ArrayList             holesInList = new ArrayList();
        Object                value = null;
        
        while(iter.hasNext())
        {
            value = iter.next();

            if (!isPresentInCurrentList(value))
                holesInList.add(value);
        }
        
        return holesInList;
    }
    
    private boolean isPresentInCurrentList(Object value)
    {
        for (Object obj : _currentArrayData) 
        {
            // Matching uses String equality, so an in-use entry counts only if it is written
            // exactly as the plain decimal that getCompleteList produces.
            if(obj.equals(value))
                return true;
        }
        
        return false;
    }

    private int getMaxValueForList(ArrayList list)
    {
        for (String item : (ArrayList<String>) list)
        {
            // An entry that is not a decimal integer throws NumberFormatException out of
            // getNewDataList.
            int val = Integer.parseInt(item);
            if (val > _maxValue)
                _maxValue = val;
        }
        
        return _maxValue;
    }
    
    public static void main(String[] args) 
    {
        ArrayList currentData = new ArrayList();
        
        currentData.add("2");
        currentData.add("3");
        currentData.add("4");
        currentData.add("5");
        currentData.add("8");
        currentData.add("9");

        NewArrayData newData = new NewArrayData(currentData, 6);
        newData.getNewDataList();
    }
}
