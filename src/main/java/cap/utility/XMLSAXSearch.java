package cap.utility;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * SAX handler that stops parsing at the first element whose text matches any pattern registered
 * for that element's qualified name.
 */
public class XMLSAXSearch extends DefaultHandler implements IXMLSearch
{
    // instance vars
    private Map<String, Patterns>        _searches = new HashMap<String, Patterns>();
    private Patterns    _currentPatterns;
    private StringBuffer   _buffer;
    private String       _clarNameSpace = null;

    /*
    ***********************************************************
    *   Overrided methods from superclass
    ***********************************************************
    */
    /**
     * Called when the starting of the document processing has been identified.
     */
    @Override
    public void startDocument() throws SAXException {
        _currentPatterns = null;
        _buffer = null;
    }

    /**
     * Called when the namspace prefix is mapped to a namespace URI. This
     * information is contained in the "xmlns" attribute in the element.
     * <p>
     * This information is used to gather the namespace for the "CLAR"
     * prefix.
     *
     * @param prefix    the namespace prefix being declared.
     * @param uri       the namespace URI the prefix is matched to.
     */
    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        // Only the exact prefix "CLAR" is recorded; if it is declared more than once, the last
        // declaration seen wins.
        if(prefix.equals("CLAR")){
            _clarNameSpace = uri;
        }
    }

    @Override
    public String getClarNameSpace()
    {
        return _clarNameSpace;
    }

    /**
     * Called when the starting of the element processing has been identified.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // Lookup is by qualified name, so the prefix must match as written in the document. Only
        // one element is tracked at a time: a nested start replaces the tracked one, and its end
        // clears tracking, so an enclosing element's own text is never tested.
        _currentPatterns = _searches.get(qName);
        if (_currentPatterns != null)
            _buffer = new StringBuffer();
    }

    /**
     * Called when the ending of the current element processing has been identified.
     */
    @Override
    public void endElement(String uri, String localName, String name) throws SAXException
    {
        // A match aborts the parse by throwing; find() turns this exception into a true result.
        if ((_buffer != null) && (_currentPatterns != null) && _currentPatterns.matches(_buffer)) {
            throw new MatchFoundException();
        }
        _buffer = null;
        _currentPatterns = null;
    }

    /**
     * Called when the characters of the element processing has been identified.
     */
    @Override
    public void characters(char[] buf, int offset, int len) throws SAXException {
        if (_buffer != null) {
            try {
                // The parser may deliver one element's text in several chunks, so the chunks are
                // appended rather than replaced.
                _buffer.append(buf, offset, len);
            } catch (OutOfMemoryError e) {
                // The buffer is dropped before rethrowing so its memory can be reclaimed; find()
                // logs the SAXException and reports no match.
                _buffer = null;
                System.gc();
                throw new SAXException(new Exception(e));
            }
        }
    }

    /**
     * Finds a match in the designated file.  All of the patterns will be searched
     * and a match will be returned if any of the patterns match.
     *
     * @param aFile File to search.
     *
     * @return boolean true if a match is found, else false is returned.
     * @throws IOException
     */
    @Override
    public boolean find(File aFile) throws IOException
    {
        FileInputStream input = new FileInputStream(aFile);
        return find(input);
    }
    /**
     * Finds a match in the designated stream.  All of the patterns will be searched
     * and a match will be returned if any of the patterns match.
     *
     * @param input Stream to search.
     *
     * @return boolean true if a match is found, else false is returned.
     * @throws IOException
     */
    @Override
    public boolean find(InputStream input) throws IOException
    {
        boolean success = false;
        try {
            org.xml.sax.XMLReader parser = XMLReaderFactory.createXMLReader();
            parser.setContentHandler(this);

            // External entities are not resolved, so parsing never fetches resources outside the
            // given stream.
            parser.setFeature("http://xml.org/sax/features/validation", false);
            // do not resolve external entities
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            parser.parse(new InputSource(input));
        }
        catch(MatchFoundException me) {
            success = true;
        }
        catch(SAXException se) {
            Logger.report(se);
            success = false;
        }
        // False covers both "no match" and parse errors; an IOException propagates to the caller.
        return success;
    }

    /**
     * Adds a pattern to search.  When a successful match is made
     * the parsing is terminated and find reports the match.
     *
     * @param elementName String name of the element.
     * @param aPattern Pattern to match on.
     */
    @Override
    public void addPattern(String elementName, Pattern aPattern)
    {
        // Patterns accumulate per element name; any one of them matching counts as a hit.
        Patterns p = _searches.get(elementName);
        if (p == null) {
            p = new Patterns();
            _searches.put(elementName, p);
        }
        p.addPattern(aPattern);
    }

    /**
     * Inner class used to exit the parser when the match is found.
     */
    final class MatchFoundException extends SAXException
    {
        private static final long serialVersionUID = -5882865965051736207L;

        public MatchFoundException()
        {
            super("Match was found, terminating the SAX parsing.");
        }
    }

    /**
     * Inner class used to tame the redundancy of a list of patterns.
     */
    final class Patterns
    {
        private List<Pattern> _patterns = new ArrayList<Pattern>();

        public void addPattern(Pattern aPattern)
        {
            _patterns.add(aPattern);
        }
        public boolean matches(CharSequence inString)
        {
            Matcher m;
            Pattern p;

            for(Iterator<Pattern> pit = _patterns.iterator(); pit.hasNext();) {
                p = pit.next();
                m = p.matcher(inString);
                // find() rather than matches(), so a pattern hits anywhere in the text; for
                // example, "abc" is found in "xxabcxx".
                if (m.find()) {
                    // match found
                    return true;
                }
            }

            return false;
        }
    };
}
