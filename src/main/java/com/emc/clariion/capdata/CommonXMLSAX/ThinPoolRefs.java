/*
 * Collects the names of thin pool references in the order they appear. Each "Reference" child
 * whose qualified name is CLAR:ThinPool gets a fresh ThinPoolRef handler. That handler's name is
 * read when the next such reference starts or when this element ends.
 */
package com.emc.clariion.capdata.CommonXMLSAX;

import java.util.ArrayList;

public class ThinPoolRefs
	extends Handler
{
    private ArrayList<String> _refs = new ArrayList<String>();
    private ThinPoolRef _thinPoolRef = null;


    public ThinPoolRefs()
    {
	super();
    }  // end ThinPoolRefs()


    public ArrayList<String> getThinPoolRefs()
    {
	return _refs;
    }  // end getThinPoolRefs()


    private void _addThinPoolRef()
    {
	// Clearing the pending ref after reading it keeps one name from being added twice when both
	// triggers fire.
	if (_thinPoolRef != null) {
	    _refs.add(_thinPoolRef.getName());
	    _thinPoolRef = null;
	}
    }  // end _addThinPoolRef()


    @Override
    public void handleProperty(String localPart
				  , String fullName
				  , String value
	) { } // end handleProperty()


    @Override
    public Handler nextHandler(String uri
			       , String qName
			       , String localPart
	)
    {
	Handler h = null;

	if ("Reference".equals(localPart)) {
	    if ("CLAR:ThinPool".equals(qName)) {
		_addThinPoolRef();
		_thinPoolRef = new ThinPoolRef();
		h = _thinPoolRef;
	    }
	}

	if (h == null) h = super.nextHandler(uri, qName, localPart);

	return h;
    }  // end nextHandler()


    @Override
    public void handleElementEnd()
    {
	_addThinPoolRef();
    }  // end handleElementEnd()


    @Override
    protected void handleEndOfDocument() { }
    

}  // end ThinPoolRefs
