package com.emc.clariion.capdata;

import com.emc.clariion.capdata.IssueManagement.Category;
import com.emc.clariion.capdata.IssueManagement.Severity;
import com.emc.clariion.svcframework.Resource.IResourceManager;
import com.emc.navisphere.service.svcframework.utility.Obj;
import com.emc.navisphere.service.svcframework.utility.ResourceManager;
import com.emc.navisphere.service.svcframework.utility.XmlField;
import com.emc.navisphere.service.svcframework.utility.utils;

import java.util.ArrayList;
import java.util.Vector;

public class CapIssue
{
	public static final String SFX_ACTION = "_Action";
	public static final String SFX_CATEGORY = "_Category";
	public static final String SFX_COMPONENT = "_Component";
	public static final String SFX_PROBLEM = "_Problem";
	public static final String SFX_SEVERITY = "_Severity";
	public static final String TRANSLATED = "translated";
	public static final String ID = "id";
	public static final String CATEGORY = "category";
	public static final String ORDER = "criticality";
	public static final String MSG = "msg";
	public static final String ARG0 = "arg0";
	public static final String ARG1 = "arg1";
	public static final String ARG2 = "arg2";
	public static final String ARG3 = "arg3";
	public static final String HEX_STRING = "0x";
	private static IResourceManager _rscMgr = null;

	/**
	 * The id node holds the id, category and criticality attributes. The other four nodes keep
	 * their text under the "msg" attribute.
	 */
	private Obj _Id = new Obj(ID, "");
	private Obj _Severity = new Obj(MSG, "");
	private Obj _Component = new Obj(MSG, "");
	private Obj _Problem = new Obj(MSG, "");
	private Obj _Action = new Obj(MSG, "");

	/**
	 * Public Constructor
	 */
	public CapIssue()
	{
	}


	public CapIssue(Category category, int id, Severity severity)
	{
		// Builds resource keys from the id in upper-case hex. For example, id 255 gives
		// "0xFF_Component", "0xFF_Problem" and "0xFF_Action". A negative id gives the
		// two's-complement form, so -1 becomes "0xFFFFFFFF".
		this(category, id, severity.getSeverity(), HEX_STRING + Integer.toHexString(id).toUpperCase() + SFX_COMPONENT, HEX_STRING
			+ Integer.toHexString(id).toUpperCase() + SFX_PROBLEM, HEX_STRING + Integer.toHexString(id).toUpperCase() + SFX_ACTION);
	}

	/**
	 * Public Constructor
	 */
	public CapIssue(Category category, int id, String severity, String component, String problem, String action)
	{
		setId(id);

		if (category != null)
		{
			setCategory(category.getName( ));
		}

		setSeverity(new Obj(MSG, severity));
		setComponent(new Obj(MSG, component));
		setProblem(new Obj(MSG, problem));
		setAction(new Obj(MSG, action));
	}

	/**
	 * Returns true is the objects are equal. Note that referential equality
	 * is tested for the id node.
	 *
	 * @return true is objects are equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if ((obj != null) && (obj instanceof CapIssue))
		{
			CapIssue that = (CapIssue) obj;

			// The id node is compared by reference, so two separately built issues with the same
			// id are never equal.
			return ((that.getIdNode( ) == this.getIdNode( )) && (that.getSeverityNode( ).equals(this.getSeverityNode( )))
				&& (that.getComponentNode( ).equals(this.getComponentNode( ))) && (that.getProblemNode( ).equals(this.getProblemNode( ))) && (that.getActionNode( )
				.equals(this.getActionNode( ))));
		}
		else
		{
			return (false);
		}
	}

	/**
	 * Get the action text property.
	 *
	 * @return The action text
	 */
	public String getAction( )
	{
		return (getActionNode( ).findAttributeValue(MSG));
	}

	/**
	 * Get the action node for translation.
	 *
	 * @return The action node
	 */
	public Obj getActionNode( )
	{
		return (_Action);
	}

	/**
	 * Get the translated action node.
	 *
	 * @return The action node
	 */
	public Obj getActionNodeTranslated( )
	{
		Obj node = getActionNode( );
		_translate(node, MSG);

		return (node);
	}

	/**
	 * Get the translated Action text.
	 *
	 * @return The action text
	 */
	public String getActionTranslated( )
	{
		Obj node = getActionNodeTranslated( );
		String transStr = _getAttributeString(node);

		return (transStr);
	}

	/**
	 * Get the array of attributes (issue id, category, order).
	 *
	 * @return The array of attributes
	 */
	public ArrayList getAttributes( )
	{
		// Each call changes the id node: it rewrites the criticality attribute and may add a
		// translated category. The criticality is 0 when no severity text is set.
		Obj idNde = getIdNode( );
		String strSeverity = getSeverity( );
		int order = 0;

		if (null != strSeverity)
		{
			order = CapIssues.getAdjust(strSeverity);
		}

		idNde.setAttribute(ORDER, Integer.toString(order));
		_translate(idNde, CATEGORY);

		ArrayList list = idNde.getAttributes( );

		return (list);
	}

	/**
	 * Get the category.
	 *
	 * @return The category
	 */
	public String getCategory( )
	{
		return (getIdNode( ).findAttributeValue(CATEGORY));
	}

	/**
	 * Get the component text property.
	 *
	 * @return The component text
	 */
	public String getComponent( )
	{
		return (getComponentNode( ).findAttributeValue(MSG));
	}

	/**
	 * Get the component node that can be used for translation.
	 *
	 * @return The component node
	 */
	public Obj getComponentNode( )
	{
		return (_Component);
	}

	/**
	 * Get the translated component node that can be used for translation.
	 *
	 * @return The translated component node
	 */
	public Obj getComponentNodeTranslated( )
	{
		Obj node = getComponentNode( );
		_translate(node, MSG);

		return (node);
	}

	/**
	 * Get the translated component text property.
	 *
	 * @return The comoponent text
	 */
	public String getComponentTranslated( )
	{
		Obj component = getComponentNodeTranslated( );
		String transStr = _getAttributeString(component);

		return (transStr);
	}

	/**
	 * Get the issue ID.
	 *
	 * @return The issue ID
	 */
	public int getId( )
	{
		// Returns -1 when the id attribute is missing or not a decimal integer.
		String idStr = getIdNode( ).findAttributeValue(ID);

		try
		{
			return (Integer.parseInt(idStr));
		}
		catch (Exception e)
		{
			return (-1);
		}
	}

	/**
	 * Get the id node.
	 *
	 * @return The id node
	 */
	public Obj getIdNode( )
	{
		return (_Id);
	}

	/**
	 * Get the problem text property.
	 *
	 * @return The problem text
	 */
	public String getProblem( )
	{
		return (getProblemNode( ).findAttributeValue(MSG));
	}

	/**
	 * Get the problem node that can be used for translation.
	 *
	 * @return The problem node
	 */
	public Obj getProblemNode( )
	{
		return (_Problem);
	}

	/**
	 * Get the problem node that that has been translated (or may not be able
	 * to be translated.
	 *
	 * @return The problem node
	 */
	public Obj getProblemNodeTranslated( )
	{
		Obj node = getProblemNode( );
		_translate(node, MSG);

		return (node);
	}

	/**
	 * Get the problem text property that has been translated (or left
	 * untranslated if translation not possible.
	 *
	 * @return The problem text that has been translated, if possible.
	 */
	public String getProblemTranslated( )
	{
		Obj node = getProblemNodeTranslated( );
		String transStr = _getAttributeString(node);

		return (transStr);
	}

	/**
	 * Get the severity text property.
	 *
	 * @return The severity text
	 */
	public String getSeverity( )
	{
		return (getSeverityNode( ).findAttributeValue(MSG));
	}

	/**
	 * Get the severity node.
	 *
	 * @return The severity node
	 */
	public Obj getSeverityNode( )
	{
		return (_Severity);
	}

	/**
	 * Get the translated severity node.
	 *
	 * @return The severity node
	 */
	public Obj getSeverityNodeTranslated( )
	{
		Obj severity = getSeverityNode( );
		_translate(severity, MSG);

		return (severity);
	}

	/**
	 * Get the severity text property.
	 *
	 * @return The severity text property
	 */
	public String getSeverityTranslated( )
	{
		Obj node = getSeverityNodeTranslated( );
		String transStr = _getAttributeString(node);

		return (transStr);
	}

	/**
	 * Set the action node.
	 *
	 * @param node The action node
	 */
	public void setAction(Obj node)
	{
		_Action = node;
	}

	/**
	 * Set all of the attributes at the first level.
	 *
	 * @param attrList The collection of attributes
	 */
	public void setAttributes(ArrayList attrList)
	{
		getIdNode( ).setAttributes(attrList);
	}

	/**
	 * Set the category
	 *
	 * @param category The category
	 */
	public void setCategory(String category)
	{
		getIdNode( ).setAttribute(CATEGORY, category);
	}

	/**
	 * Set the component node.
	 *
	 * @param node The component node
	 */
	public void setComponent(Obj node)
	{
		_Component = node;
	}

	/**
	 * Set the issue ID.
	 *
	 * @param id The issue ID
	 */
	public void setId(int id)
	{
		getIdNode( ).setAttribute(ID, Integer.toString(id));
	}

	/**
	 * Set the problem node.
	 *
	 * @param node The problem node
	 */
	public void setProblem(Obj node)
	{
		_Problem = node;
	}


	/**
	 * Set the severity node.
	 *
	 * @param node The severity node
	 */
	public void setSeverity(Obj node)
	{
		_Severity = node;
	}

	/**
	 * Defines and returns the XmlFields object that defines teh schema
	 * translation to create the Obj object.
	 *
	 * @return The collection of XmlFields.
	 */
	public static XmlField getCapIssues( )
	{
		final XmlField issues = new XmlField("Issues")
		{
			public void store(Object rootNde, String value)
			{
			}

			public Object allocate(Object rootNde)
			{
				Cap root = (Cap) rootNde;
				Vector issues = root.getIssues( );

				return issues;
			}
		};

		XmlField issue = new XmlField("Issue")
		{
			public Object allocate(Object issuesList)
			{
				// The issue joins the list as soon as its element opens, before its children and
				// attributes are read.
				CapIssue issue = new CapIssue( );
				Vector attrList = (Vector) issuesList;
				attrList.add(issue);

				return issue;
			}

			public void store(Object issue, String value)
			{
			}

			public void processAttributes(Object issue, ArrayList value)
			{
				((CapIssue) issue).setAttributes(value);
			}
		};

		XmlField issueAction = new XmlField("issueAction")
		{
			public Object allocate(Object attr)
			{
				Obj node = ((CapIssue) attr).getActionNode( );

				return node;
			}

			public void store(Object attr, String value)
			{
				// Empty or missing text leaves any msg already set from the element's attributes
				// unchanged. The same rule applies to the other three text fields below.
				if ((null != value) && (value.length( ) > 0))
				{
					Obj node = ((CapIssue) attr).getActionNode( );
					node.setAttribute(MSG, value);
				}
			}

			public void processAttributes(Object attr, ArrayList value)
			{
				((Obj) attr).setAttributes(value);
			}
		};

		XmlField issueComponent = new XmlField("issueComponent")
		{
			public Object allocate(Object attr)
			{
				Obj node = ((CapIssue) attr).getComponentNode( );

				return node;
			}

			public void store(Object attr, String value)
			{
				if ((null != value) && (value.length( ) > 0))
				{
					Obj node = ((CapIssue) attr).getComponentNode( );
					node.setAttribute(MSG, value);
				}
			}

			public void processAttributes(Object attr, ArrayList value)
			{
				((Obj) attr).setAttributes(value);
			}
		};

		XmlField issueProblem = new XmlField("issueProblem")
		{
			public Object allocate(Object attr)
			{
				Obj action = ((CapIssue) attr).getProblemNode( );

				return action;
			}

			public void store(Object attr, String value)
			{
				if ((null != value) && (value.length( ) > 0))
				{
					Obj node = ((CapIssue) attr).getProblemNode( );
					node.setAttribute(MSG, value);
				}
			}

			public void processAttributes(Object attr, ArrayList value)
			{
				((Obj) attr).setAttributes(value);
			}
		};

		XmlField issueSeverity = new XmlField("issueSeverity")
		{
			public Object allocate(Object attr)
			{
				Obj node = ((CapIssue) attr).getSeverityNode( );

				return node;
			}

			public void store(Object attr, String value)
			{
				if ((null != value) && (value.length( ) > 0))
				{
					Obj node = ((CapIssue) attr).getSeverityNode( );
					node.setAttribute(MSG, value);
				}
			}

			public void processAttributes(Object attr, ArrayList value)
			{
				((Obj) attr).setAttributes(value);
			}
		};

		issue.addSubField(issueAction);
		issue.addSubField(issueComponent);
		issue.addSubField(issueProblem);
		issue.addSubField(issueSeverity);
		issues.addSubField(issue);

		return (issues);
	}

	/**
	 * Get the string value of the attribute which can be translated.
	 *
	 * @param node The node that has the attribute to be translated
	 *
	 * @return The attribute value.
	 */
	private String _getAttributeString(Obj node)
	{
		// Precedence is the cached translation, then the raw msg, then an empty string, so this
		// never returns null.
		String transStr = node.findAttributeValue(TRANSLATED);

		if (transStr == null)
		{
			transStr = node.findAttributeValue(MSG);
		}

		if (transStr == null)
		{
			transStr = "";
		}

		return (transStr);
	}

	/**
	 * Retrieves the resource manager used for translation, creating it on
	 * first use.
	 *
	 * @return The resource manger associated with the resource file.
	 */
	private static IResourceManager _getRscMgr( )
	{
		// Created lazily on first use unless setResourcemanager has already supplied one.
		if (null == _rscMgr)
		{
			_rscMgr = new ResourceManager("CAP_HCK_Issues");
		}

		return (_rscMgr);
	}

	/**
	 * Translate the attribute using the ResourceManager and
	 * utils.returnFormatedText to replace replaceable parameters.
	 *
	 * @param node The node holding the attribute to translate
	 * @param mode The name of the attribute whose value is the resource key
	 *
	 * @return The translation of the String.
	 */
	private String _translate(Obj node, String mode)
	{
		// first check if tranlated attribute exists (then no need to
		// translate).
		String value = node.findAttributeValue(TRANSLATED);

		// Once a node has a translated attribute, that value is reused as is. Later changes to the
		// key or args on the same node are not picked up. Replacing the node through a setter is
		// what clears it.
		if (value == null)
		{
			// Second check the key exists. If not, no translate.
			String key = node.findAttributeValue(mode);

			// Without a key attribute, the method returns null and leaves the node unchanged.
			if (key != null)
			{
				// translate key into string (if possible).
				IResourceManager rm = _getRscMgr( );
				value = rm.getString(key);

				// If the translation worked, locate any parameters and replace
				if ((null != value) && (!value.equalsIgnoreCase(key)))
				{
					String arg0 = node.findAttributeValue(ARG0);
					String arg1 = node.findAttributeValue(ARG1);
					String arg2 = node.findAttributeValue(ARG2);
					String arg3 = node.findAttributeValue(ARG3);

					// Exactly four placeholders are filled. Any of arg0 to arg3 that is missing is
					// passed as null.
					value = utils.returnFormatedText(value, new Object[]
						{
							arg0, arg1, arg2, arg3
						});

					// Keep track of translated value for later retrieval
					// without re-calculating it.
					node.addAttribute(TRANSLATED, value);
				}
			}
		}

		return (value);
	}

	/**
	 * This method replaces the currently configured resource manager.
	 *
	 * @param rm The resource manager to use for translation
	 */
	public static void setResourcemanager(IResourceManager rm)
	{
		// Issues that already hold a translated attribute keep it. Only later translations use the
		// new manager.
		_rscMgr = rm;
	}
} // End CapIssue
