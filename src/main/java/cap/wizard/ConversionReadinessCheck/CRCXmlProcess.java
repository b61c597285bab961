package cap.wizard.ConversionReadinessCheck;

import com.emc.navisphere.service.svcframework.utility.Attribute;
import com.emc.navisphere.service.svcframework.utility.XmlField;
import com.emc.navisphere.service.svcframework.utility.XmlProcess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * This class expand XmlProcess class's services by defining fields for parsing XML into
 * an data container, which is organized into a "path" as a collection of "kits" on a
 * single platform.
 * 
 * For example:
 * 
 * <path id="123" Product="CX700" Comment="CX700 to CX-3x0-series">
 *		<startPlatform>CX700</startPlatform>
 *		<targetPlatform>CX3-20f,CX3-40f</targetPlatform>
 *		<conversionKit>
 *			<kitRelease KitRev="aaa.bbb.ccc" StartRev="ddd.eee.fff" />
 *			<kitRelease KitRev="ggg.hhh.iii" StartRev="jjj.kkk.lll" />
 *		</conversionKit>
 *	</path>
 *
 * Each path names its start platform, its target platforms and its conversion kits;
 * each kit carries its kit revision and the minimum required start revision.
 */
public class CRCXmlProcess extends XmlProcess
{
	//The conversion path config data file name
	public static final String CONFIG_FILE = "configData\\Conversion.xml";

	/**
	 * Attribute and field names below are matched case-sensitively against the XML.
	 */
	public static final String ID = "id";

	public static final String PRODUCT = "Product";

	public static final String COMMENT = "Comment";
	
	public static final String CHECK = "Check";

	public static final String SPLATFORM = "Start Platform";

	public static final String TPLATFORM = "Target Platform";

	//The parsing result
	private ConversionPath _convPath = null;
	/**
	 * Parsing state is held in fields: only one path and one kit are in progress at a time, so
	 * path elements must not nest.
	 */
	private ConversionKit _convKit = null;
	
	//Tag variables
	private static final String KITREV = "KitRev";
	private static final String STARTREV = "StartRev";
	
	//The conversion paths as read from the XML
	//Each path here may still have more than one target platform.
	private Vector _conversionPaths = new Vector();
	
	//The single TARGET PLATFORM version conversion paths.
	//Therefore the number of the _conversionSinglePathsList.size() might be
	//greater than that of the _conversionPaths
	private Vector _conversionSinglePathsList = new Vector();

	/**
	 * The parser allocates and stores into this object, and the field tree is rooted at
	 * "Document".
	 */
	public CRCXmlProcess()
	{
		setXmlObject(this);
		pushField(_getCrcXmlDocumentXmlFields());
	}
	
	/**
	 * Get the parsing result: collection of conversion paths (only one target platform)
	 * @return
	 */
	public Vector getConversionPaths()
	{
		// Returns the live list, split to one target per path and with duplicates removed; callers
		// share it.
		return _conversionSinglePathsList;
	}
	
	//------------------------------------------------------------------------------
	//The following methods are for creating different fields for XML parsing
	//------------------------------------------------------------------------------
	
	/**
	 * Get CrcXmlDocument Xml fields
	 */
	private XmlField _getCrcXmlDocumentXmlFields()
	{
		XmlField field = new XmlField("Document") {
			/*
			 * This method is called at the beginning of an XML document.  The
			 * xmlObject of the parent is passed in as parent.
			 * @param parent -- The parent XML object.
			 */
			public Object allocate(Object parent) {
				// Returns this instance so child callbacks write into this object's fields.
				return getXmlObject();
			}

			/*
			 * This method is called at the end of an XML document.
			 * @param parent -- The parent XML object.
			 */
			public void store(Object parent, String content) {
				//Nothing to do here
			}
		};

		field.addSubField(_getTemplateField());
		
		return field;
	}
	
	private XmlField _getTemplateField()
	{
		XmlField field = new XmlField("template", false)
		{
			/*
			 * This method is called at the beginning of a template element.
			 * The xmlObject of the parent is passed in as parent for generating
			 * xmlObject from this element
			 * @param parent -- The parent XML object.
			 */
            public Object allocate(Object parent) 
            {
                // Returning null creates no object for template; path callbacks work on _convPath
                // directly.
                return null;
            }

            /*
             * This method is called at the end of template element.
             * @param parent -- The parent XML object.
             */
            public void store(Object parent, String content) 
            {
            }

			/*
			 * This method is called with the list of attributes parsed from this
			 * element into a vector filled with the "name"/"value" pairs.
			 * @param parent -- The parent XML object.
			 * @param attributes -- A vector containing name/value pairs of
			 * attributes of the input element.
			 */
            public void processAttributes(Object parent, ArrayList attributes) 
            {
            	//Nothing to do there
            }
        };
        
        field.addSubField(_getPathField());

        return field;
	}
	
	private XmlField _getPathField()
	{
		XmlField field = new XmlField("path", false)
		{
			/*
			 * This method is called at the beginning of a path element.  The xmlObject
			 * of the parent is passed in as s parent for generating xmlObject from 
			 * this element.
			 * @param parent -- The parent XML object.
			 */
            public Object allocate(Object parent) 
            {
            	//Make an empty ConversionPath object
            	_convPath = new ConversionPath();
            	// Each path element replaces _convPath, so the child startPlatform, targetPlatform
            	// and kitRelease callbacks write to this new path.
            	return _convPath;
            }

            /*
             * This method is called at the end of a path element.
             * @param parent -- The parent XML object.
             */
            public void store(Object parent, String content) 
            {
            	//Split the path into one path per target platform,
            	//since this path may contain two or more target platforms 
            	_splitConvPaths(_convPath);
            	
            	//And add it to the list
            	_conversionPaths.add(_convPath);
            }

			/*
			 * This method is called with the list of attributes parsed from this
			 * element into a vector filled with the "name"/"value" pairs.
			 * @param parent -- The parent XML object.
			 * @param attributes -- A vector containing name/value pairs of
			 * attributes of the input element.
			 */
            public void processAttributes(Object parent, ArrayList attributes) 
            {
        		// Empty attribute values are skipped, so earlier or default values stay. Unknown
        		// attribute names are ignored.
        		for (int i = 0; i < attributes.size(); i++) 
        		{
        			//Get the input XML attribute
        			Attribute at = (Attribute)attributes.get(i);
        			
        			//If the attribute's name is "id"
        			if (at.getName().equals(ID))
        			{
        				//Get its value
    					String value = at.getValue();
    					
    					//If value length is greater than zero, set it as
    					//the ID value to the path
    					if (value.length() > 0)
    					{
    						//Set ID value to the conversion path data object
    						_convPath.setID(value);
    					}
        			}
        			
        			//If the attribute's name is "Product"
        			if (at.getName().equals(PRODUCT))
        			{
        				//Get its value
    					String value = at.getValue();
    					
    					//If value length is greater than zero, set it as
    					//the ProductString value to the path
    					if (value.length() > 0)
    					{
    						//Set ProductString value to the conversion path data object
    						_convPath.setProductString(value);
    					}
        			}
        			
        			//If the attribute's name is "Comment"
        			if (at.getName().equals(COMMENT))
        			{
        				//Get its value
    					String value = at.getValue();
    					
    					//If value length is greater than zero, set it as
    					//the CommentString value to the path
    					if (value.length() > 0)
    					{
    						//Set CommentString value to the conversion path data object
    						_convPath.setCommentString(value);
    					}
        			}
        			
        			//If the attribute's name is "Check"
        			if (at.getName().equals(CHECK))
        			{
        				//Get its value
    					String value = at.getValue();
    					
    					//If value length is greater than zero, set it as
    					//the Check value to the path
    					if (value.length() > 0)
    					{
    						//Set Check value to the conversion path data object
    						_convPath.setChecks(value);
    					}
        			}
        		}
            }
        };

        //Handle the start platform field
        field.addSubField(_getStartPlatformField());
        
        //Get the target platform field
        field.addSubField(_getTargetPlatformField());

        //Get the Kit field
        field.addSubField(_getKitField());
        
        // Within a path, the start platform, target platforms and kits must be read before the
        // path's store runs, because splitting clones the path as it is at that moment.
        return field;
	}
	
	private XmlField _getStartPlatformField()
	{
		return new XmlField("startPlatform", false)
		{
			/*
			 * This method is called at the beginning of a startPlatform
			 * element.  The xmlObject of the parent is passed in as parent
			 * for generating xmlObject from this element.
			 * @param parent -- The parent XML object.
			 */
            public Object allocate(Object parent) 
            {
            	//Nothing to do there
                return null;
            }

            /*
             * This method is called at the end of a startPlatform element.
             * @param parent -- The parent XML object.
             */
            public void store(Object parent, String content) 
            {
            	//Set the start platform name to the conversion path
            	_convPath.setStartPlatform(content);
            }

			/*
			 * This method is called with the list of attributes parsed from this
			 * element into a vector filled with the "name"/"value" pairs.
			 * @param parent -- The parent XML object.
			 * @param attributes -- A vector containing name/value pairs of
			 * attributes of the input element.
			 */
            public void processAttributes(Object parent, ArrayList attributes) 
            {
            	//Nothing to do there
            }
        };
	}
	
	private XmlField _getTargetPlatformField()
	{
		return new XmlField("targetPlatform", false)
		{
			/*
			 * This method is called at the beginning of a targetPlatform
			 * element.  The xmlObject of the parent is passed in as parent
			 * for generating xmlObject from this element.
			 * @param parent -- The parent XML object.
			 */
			public Object allocate(Object parent) 
            {
            	//Nothing to do there
                return null;
            }

			/*
			 * This method is called at the end of a targetPlatform element.
			 * @param parent -- The parent XML object.
			 */
			public void store(Object parent, String content) 
            {
            	//Set it to data member
            	_convPath.setTargetPlatformList(content);
            }

			/*
			 * This method is called with the list of attributes parsed from this
			 * element into a vector filled with the "name"/"value" pairs.
			 * @param parent -- The parent XML object.
			 * @param attributes -- A vector containing name/value pairs of
			 * attributes of the input element.
			 */
			public void processAttributes(Object parent, ArrayList attributes) 
            {
            	//Nothing to do there
            }
        };
	}
	
	private XmlField _getKitField()
	{
		XmlField field = new XmlField("conversionKit", false)
		{
			/*
			 * This method is called at the beginning of a conversionKit
			 * element.  The xmlObject of the parent is passed in as parent
			 * for generating xmlObject from this element.
			 * @param parent -- The parent XML object.
			 */
			public Object allocate(Object parent)
        	{
				//Nothing to do there
        		return null;
        	}
        
	        /*
	         * This method is called at the end of conversionKit element.
	         * @param parent -- The parent XML object.
	         */
			public void store(Object parent, String content)
        	{
        		//Nothing to do here
        	}
			
            /*
             * This method is called with the list of attributes parsed from this
             * element into a vector filled with the "name"/"value" pairs.
             * @param parent -- The parent XML object.
             * @param attributes -- A vector containing name/value pairs of
             * attributes of the input element.
             */
			public void processAttributes(Object parent, ArrayList attributes)
        	{
				//Nothing to do there				
        	}
        };
        
        field.addSubField(_getKitRelField());

        return field;
	}
	
	private XmlField _getKitRelField()
	{
		return new XmlField("kitRelease", false)
		{
			/*
			 * This method is called at the beginning of a kitRelease element.
			 * The xmlObject of the parent is passed in as parent for
			 * generating xmlObject from this element.
			 * @param parent -- The parent XML object.
			 */
        	public Object allocate(Object parent) 
        	{
        		// The kit takes the path ID when the kit starts, so the id attribute on path must
        		// already have been processed.
        		_convKit = new ConversionKit(_convPath.getID());
        		return _convKit;
        	}

        	/*
        	 * This method is called at the end of kitRelease element.
        	 * @param parent -- The parent XML object.
        	 */
        	public void store(Object parent, String content)
        	{
    			// Only the most recently allocated kit is added; an empty kitRelease is still
    			// added with default revisions.
    			_convPath.addToConversionKits(_convKit);
        	}
        	
            /**
             * This method is called with the list of attributes parsed from this
             * element into a vector filled with the "name"/"value" pairs.
             * @param parent -- The parent XML object.
             * @param attributes -- A vector containing name/value pairs of
             * attributes of the input element.
             */
        	public void processAttributes(Object parent,ArrayList attributes)
        	{
        		for (int i = 0; i < attributes.size(); i++) 
        		{
        			//Get the input XML attribute
        			Attribute at = (Attribute)attributes.get(i);
        			
        			//If the attribute's name is KITREV
        			if (at.getName().equals(KITREV))
        			{
        				//Get its value
    					String value = at.getValue();
    					
    					//If value length is greater than zero, set it as
    					//the KitRev value to the kit
    					if (value.length() > 0)
    					{
    						//Set KitRev value to the conversion kit data object
    						_convKit.setKitRev(value);
    					}
        			}
        			
        			//If the attribute's name is STARTREV
            		if (at.getName().equals(STARTREV))
            		{
            			//Get its value
        				String value = at.getValue();
        				
        				//If value length is greater than zero, set it as
    					//the minimum required revision of the kit
        				if (value.length() > 0)
        				{
        					//Set min required revision to the conversion kit data object
        					_convKit.setMinRequiredRev(value);
        				}
            		}
        		}
        	}
		};
	}

	/**
	 * Split the conversion path.
	 * 
	 * A path may list two or more target platforms. For every target platform a clone
	 * of the path is made which has only that one target platform, and added to the
	 * single target platform path list unless it is already there.
	 * @param path
	 */
	private void _splitConvPaths(ConversionPath path)
	{
		//What is the list of target platforms?
		Vector tpList = path.getTargetPlatformList();
		
		//For every target platform, clone the input path and create a new path which has only one
		//target according to the target list
		for (Iterator it = tpList.iterator(); it.hasNext(); /* */)
		{
			//Cast to a string
			String targetPlatformName = (String) it.next();
			
			//Clone the path, therefore all the information in this path is also inside the clone path
			ConversionPath newPath = (ConversionPath) path.clone();
			
			//Override the target platform to be the current target platform in the loop
			newPath.setTargetPlatform(targetPlatformName);
			
			//Add this path into the conversion single path list
			if (false == _conversionSinglePathsList.contains(newPath))
			{
				// Deduplication relies on ConversionPath.equals. Clones share whatever clone()
				// does not copy deeply.
				_conversionSinglePathsList.add(newPath);
			}
		}
	}
	
	//------------------------------------------------------------------------------
	//Document callbacks
	//------------------------------------------------------------------------------
	
	/**
	 * This method is called at the beginning of the document.
	 * Does nothing here.
	 */
	public void startDocument() throws SAXException
	{
		//Nothing to do here
	}
	
	/**
	 * This method is called at the end of the document.
	 * Does nothing here.
	 */
	public void endDocument() throws SAXException
	{
	}
}
