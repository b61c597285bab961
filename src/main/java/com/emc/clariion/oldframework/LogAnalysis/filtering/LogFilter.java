/*
 * Builds and runs the filters that pick log entries for an analysis list. createInstance parses
 * one text line into a filter by trying each pattern in a fixed order, and it builds nested
 * filters for count, && and || lines; text that fits no pattern becomes a NullFilter. Each
 * filter's match tests one Entry and, on success, appends it to that filter's own matches vector
 * if the static recordMatches flag allows. selectedToList later writes a header and the gathered
 * entries to a list model, and clear empties the matches before a new pass.
 */
package com.emc.clariion.oldframework.LogAnalysis.filtering;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.HiliteEntry;
import com.emc.clariion.oldframework.LogAnalysis.SplatDisplayObject;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LogFilter {
  private LogFilterSet parent;
  /**
   * Entries collected by recordMatch in the order match accepted them; they are emptied by clear
   * and listed by selectedToList.
   */
  private Vector matches = new Vector();
  /**
   * Text lines written above the count header; null means none. Only createInstance sets them, and
   * it passes null for nested filters.
   */
  private Vector comments = null;
  private String value;
  /**
   * When false, selectedToList writes the header but not the entries; CountFilter turns it off.
   */
  private boolean analyzeDisplayMatches = true;
  
  /**
   * Shared by every filter instance, so turning it off stops all filters from collecting matches
   * at once.
   */
  private static boolean recordMatches = true;
  
  public LogFilter(String value) {
    super();
    this.value = value;
  }
  
  public LogFilter() {
  }
  
  public abstract boolean match(Entry entry);
  
  public String getValue() {
    return value;
  }
  
  public Vector getMatches() {
    return matches;
  }
  
  public void clear(SplatDisplayObject sdo) {
    matches.clear();
  }
  
  public Vector getComments() {
    return comments;
  }
  
  public void setComments(Vector comments) {
    this.comments = comments;
  }
  
  public void setAnalyzeDisplayMatches(boolean value) {
    analyzeDisplayMatches = value;
  }
  
  /**
   * Returns the previous setting so that a caller can restore it after a pass that must not
   * collect matches.
   */
  public static boolean setRecordMatches(boolean b) {
    boolean result = recordMatches;
    recordMatches = b;
    return result;
  }
  
  public void recordMatch(Entry entry) {
    if (recordMatches) {
      getMatches().add(entry);
    }
  }
  
  private void processDelimiter(EntryListModel listModel) {
    if (parent != null) {
      parent.processDelimiter(listModel);
    }
  }
  
  /**
   * Writes a delimiter, then each comment line, then a line built from value and the match count
   * such as "key(1A): count 3", then another delimiter. Delimiter lines come from the parent set
   * and are skipped when there is no parent.
   */
  private void addAnalyzeHeader(EntryListModel listModel) {
    processDelimiter(listModel);

    if (comments != null) {
      for (int ii = 0; ii < comments.size(); ii++) {
        listModel.addElement(HiliteEntry.create((String) comments.get(ii)));
      }
    }
    listModel.addElement(HiliteEntry.create(value + ": count " + matches.size()));
    processDelimiter(listModel);
  }

  public void selectedToList(EntryListModel listModel) {
    // The header and entries appear only when something matched or the parent set asks for headers
    // always. DelimiterFilter and DisplayHeadersFilter override this to write nothing.
    if ((matches.size() > 0) || parent.getAlwaysDisplayHeaders()) {
      addAnalyzeHeader(listModel);
  
      if (analyzeDisplayMatches) {
        int count = matches.size();
        for (int ii = 0; ii < count; ii++) {
          listModel.addElement(matches.get(ii));
        }
      }
    }
  }
  
  /**
   * Every pattern is anchored with \A and \Z, so the whole line must fit, apart from surrounding
   * whitespace.
   */
  private static Pattern simpleKey = Pattern.compile("\\A\\s*([\\da-fA-F]+)\\s*\\Z");
  private static Pattern standardKey = Pattern.compile("\\A\\s*key\\s*\\(\\s*([\\s\\da-fA-F]+)\\s*\\)\\s*\\Z");
  private static Pattern maskedKey = Pattern.compile("\\A\\s*key\\s*\\(\\s*&\\s*([\\-\\s\\da-fA-F]+)\\s*\\)\\s*\\Z");
  private static Pattern rangeKey = Pattern.compile("\\A\\s*key\\s*\\(\\s*([\\da-fA-F]+)\\s*\\-\\s*([\\da-fA-F]+)\\s*\\)\\s*\\Z");
  /**
   * The greedy (.+) puts the split at the last && or || in the line.
   */
  private static Pattern compoundAnd = Pattern.compile("\\A\\s*(.+)\\s*&&\\s*(.+)\\s*\\Z");
  private static Pattern compoundOr = Pattern.compile("\\A\\s*(.+)\\s*\\|\\|\\s*(.+)\\s*\\Z");
  private static Pattern standardField = Pattern.compile("\\A\\s*(\\S+?)\\s*\\((.+)\\)\\s*\\Z");

  private static Pattern count = Pattern.compile("\\A\\s*count\\s*(.+)\\Z");
  private static Pattern delimiter = Pattern.compile("\\A\\s*delimiter\\s*(.*)\\s*\\Z");
  /**
   * Takes any line starting with "cap" or "Cap": group 1 is the path up to the first whitespace,
   * and group 2 is the rest, used as a label.
   */
  private static Pattern cap = Pattern.compile("\\A\\s*([cC]ap[\\.\\S]*)\\s*(.*)\\s*\\Z");
  private static Pattern displayheaders = Pattern.compile("\\A\\s*displayHeaders\\s*always\\Z");

  /**
   * The order of the tests decides meaning. The displayHeaders, cap, delimiter and count forms win
   * over everything else, and && is tried before ||, so "a || b && c" becomes And("a || b", "c"),
   * with the left side parsed again into an Or. The key forms come before the generic name(...)
   * form. Nested filters get no comments.
   */
  public static LogFilter createInstance(LogFilterSet parent, String value, Vector comments) {
    Matcher m;
    
    m = displayheaders.matcher(value);
    if (m.find()) {
      LogFilter filter = new DisplayHeadersFilter(parent);
      filter.setComments(comments);
      filter.parent = parent;
      return filter;
    }

    m = cap.matcher(value);
    if (m.find()) {
      String captest = m.group(1);
      String format = m.group(2);
      LogFilter filter = new CapFilter(parent, captest, format);
      filter.setComments(comments);
      filter.parent = parent;
      return filter;
    }

    m = delimiter.matcher(value);
    if (m.find()) {
      String rest = m.group(1);
      LogFilter filter = new DelimiterFilter(parent, rest);
      filter.setComments(comments);
      filter.parent = parent;
      return filter;
    }
    
    m = count.matcher(value);
    if (m.find()) {
      String rest = m.group(1);
      // "count key(1A)" wraps a KeyFilter built from the text after "count". The wrapper records
      // the same entries but lists only its count.
      LogFilter filter = new CountFilter(createInstance(parent, m.group(1), null));
      filter.setComments(comments);
      filter.parent = parent;
      return filter;
    }
    
    m = compoundAnd.matcher(value);
    if (m.find()) {
      LogFilter filter = new LogicalAndFilter(parent, m.group(1),
          m.group(2));
      filter.setComments(comments);
      filter.parent = parent;
      return filter;
    }

    m = compoundOr.matcher(value);
    if (m.find()) {
      LogFilter filter = new LogicalOrFilter(parent, m.group(1),
          m.group(2));
      filter.setComments(comments);
      filter.parent = parent;
      return filter;
    }

    m = simpleKey.matcher(value);
    if (m.find()) {
      LogFilter filter = new KeyFilter(m.group(1));
      filter.setComments(comments);
      filter.parent = parent;
      return filter;
    }
    
    m = standardKey.matcher(value);
    if (m.find()) {
      // "key( 12 34 )" gives the KeyFilter "1234".
      LogFilter filter = new KeyFilter(m.group(1).replaceAll("\\s", ""));
      filter.setComments(comments);
      filter.parent = parent;
      return filter;
    }
    
    m = maskedKey.matcher(value);
    if (m.find()) {
      LogFilter filter = new MaskedKeyFilter(m.group(1).replaceAll("\\s", ""));
      filter.setComments(comments);
      filter.parent = parent;
      return filter;
    }
    
    m = rangeKey.matcher(value);
    if (m.find()) {
      LogFilter filter = new RangeKeyFilter(m.group(1), m.group(2));
      filter.setComments(comments);
      filter.parent = parent;
      return filter;
    }
    
    m = standardField.matcher(value);
    if (m.find()) {
      String terminus = m.group(1);
      // Names are compared without regard to case, so KEY(...) and Message(...) work; an unknown
      // name falls through to NullFilter.
      if (terminus.compareToIgnoreCase("key") == 0) {
        LogFilter filter = new KeyFilter(m.group(2));
        filter.setComments(comments);
        filter.parent = parent;
        return filter;
      } else if (terminus.compareToIgnoreCase("extendedStatus1") == 0) {
        LogFilter filter = new ExtendedStatusFilter(1, m.group(2));
        filter.setComments(comments);
        filter.parent = parent;
        return filter;
      } else if (terminus.compareToIgnoreCase("extendedStatus2") == 0) {
        LogFilter filter = new ExtendedStatusFilter(2, m.group(2));
        filter.setComments(comments);
        filter.parent = parent;
        return filter;
      } else if (terminus.compareToIgnoreCase("extendedStatus3") == 0) {
        LogFilter filter = new ExtendedStatusFilter(3, m.group(2));
        filter.setComments(comments);
        filter.parent = parent;
        return filter;
      } else if (terminus.compareToIgnoreCase("message") == 0) {
        LogFilter filter = new MessageFilter(m.group(2));
        filter.setComments(comments);
        filter.parent = parent;
        return filter;
      } else if (terminus.compareToIgnoreCase("device") == 0) {
        LogFilter filter = new DeviceFilter(m.group(2));
        filter.setComments(comments);
        filter.parent = parent;
        return filter;
      }
    }

    LogFilter filter = new NullFilter(value);
    filter.parent = parent;
    return filter;
  }
  
  /**
   * Both sides are built with the same parent and also record their own matches. Because &&
   * short-circuits, right is tested only when left matched.
   */
  public static class LogicalAndFilter extends LogFilter {
    private LogFilter left;
    private LogFilter right;
    
    public LogicalAndFilter(LogFilterSet parent, String left, String right) {
      super(left + " && " + right);
      this.left = createInstance(parent, left, null);
      this.right = createInstance(parent, right, null);
    }
    
    public boolean match(Entry entry) {
      boolean value = ((left.match(entry)) && (right.match(entry)));
      if (value) {
        recordMatch(entry);
      }
      return value;
    }
  }

  /**
   * Its header reads "Count: " followed by the inner filter's value.
   */
  public static class CountFilter extends LogFilter {
    LogFilter filter;
    
    public CountFilter(LogFilter filter) {
      super("Count: " + filter.getValue());
      setAnalyzeDisplayMatches(false);
      this.filter = filter;
    }

    public boolean match(Entry entry) {
      boolean value = filter.match(entry);
      if (value) {
        recordMatch(entry);
      }
      return value;
    }
  }

  public static class DelimiterFilter extends LogFilter {
    String rest;
    
    /**
     * The setting is applied to the parent set at construction, so parent must be non-null. Text
     * ending in "disabled" turns delimiters off, and any other text, even empty, becomes the
     * delimiter. The filter never matches and lists nothing.
     */
    public DelimiterFilter(LogFilterSet parent, String rest) {
      super("Delimter: " + rest);
      this.rest = rest;
      if (rest.endsWith("disabled")) {
        parent.setUseDelimiter(false);
      } else {
        parent.setDelimiter(rest);
      }
    }
    
    public boolean match(Entry entry) {
      return false;
    }

    public void selectedToList(EntryListModel listModel) {
    }
  }

  public static class LogicalOrFilter extends LogFilter {
    private LogFilter left;
    private LogFilter right;
    
    public LogicalOrFilter(LogFilterSet parent, String left, String right) {
      super(left + " || " + right);
      this.left = createInstance(parent, left, null);
      this.right = createInstance(parent, right, null);
    }
    
    /**
     * Because || short-circuits, when left matched, right is neither tested nor records the entry.
     */
    public boolean match(Entry entry) {
      boolean value =  ((left.match(entry)) || (right.match(entry)));
      if (value) {
        recordMatch(entry);
      }
      return value;
    }
  }
  
  public static class DeviceFilter extends LogFilter {
    private String device;

    public DeviceFilter(String device) {
      super("device(" + device + ")");
      this.device = device;
    }
    public boolean match(Entry entry) {
      // The whole device string is compared exactly, with case sensitivity.
      boolean value = device.equals(entry.getDevice());     
      if (value) {
        recordMatch(entry);
      }
      return value;
    }
  }
  
  public static class DisplayHeadersFilter extends LogFilter {
    /**
     * Its only effect is telling the parent set to show headers even for filters with no matches.
     */
    public DisplayHeadersFilter(LogFilterSet parent) {
      super("displayHeaders always");
      parent.setAlwaysDisplayHeaders(true);
    }

    public boolean match(Entry entry) {
      return false;
    }
    public void selectedToList(EntryListModel listModel) {
    }
  }
  
  public static class ExtendedStatusFilter extends LogFilter {
    private long value;
    private int statusIndex;

    public ExtendedStatusFilter(int statusIndex, String value) {
      super("ExtendedStatus" + statusIndex + "(" + value + ")");
      this.statusIndex = statusIndex;
      
      // Non-hex text is reported on standard output and stored as -1 rather than throwing.
      try {
        this.value = Long.parseLong(value, 16);
      } catch (NumberFormatException nfe) {
        this.value = -1;
        System.out.println("Inalid input: " + value);
      }
    }
    
    public boolean match(Entry entry) {
      boolean value = (this.value == entry.getExtendedStatus(statusIndex));     
      if (value) {
        recordMatch(entry);
      }
      return value;
    }
  }

  public static class KeyFilter extends LogFilter {
    long key;
    public KeyFilter(String key) {
      super("key(" + key + ")");
      // The key text must be hex with no spaces, or the constructor throws NumberFormatException
      // out through createInstance.
      this.key = Long.parseLong(key, 16);
    }
    public boolean match(Entry entry) {
      boolean value = entry.isKey(key);     
      if (value) {
        recordMatch(entry);
      }
      return value;
    }
  }

  public static class MaskedKeyFilter extends LogFilter {
    private long key;
    private long mask;
    
    /**
     * For "key(&12FF)", the low eight bits are set, so nullBits is 8, mask becomes 0xFF and any
     * entry key from 0x1200 to 0x12FF matches. A key with bit 0 clear, such as 0x1200, keeps every
     * bit in the mask and needs an exact match.
     */
    public MaskedKeyFilter(String key) {
      super("key(&" + key + ")");
      this.key = Long.parseLong(key, 16);
      
      // Count the run of set low-order bits in the key; those bits are excluded from the mask
      int nullBits = 0;
      for (int ii = 0; ii < 32; ii++) {
        int mask = 1 << ii;
        long bit = mask & this.key;
        
        if (bit != mask) {
          break;
        } else {
          nullBits++;
        }
      }
      
      mask = 0;
      for (int ii = 0; ii < nullBits; ii++) {
        mask |= (1 << ii);
      }
      
      // Inverting clears those low bits, so keys are compared with them zeroed.
      this.mask = 0xffffffffffffffffL ^ mask;
    }
    public boolean match(Entry entry) {
      boolean value = (entry.getKey() & mask) == (key & mask);
      if (value) {
        recordMatch(entry);
      }
      return value;
    }
  }
  
  public static class MessageFilter extends LogFilter {
    private String regex;
    private Pattern pattern;

    public MessageFilter(String regex) {
      super("message(" + regex + ")");
      this.regex = regex;
      pattern = Pattern.compile(regex);
    }
    public boolean match(Entry entry) {
      // find accepts the regex anywhere in the message. An invalid regex makes the constructor
      // throw PatternSyntaxException.
      boolean value = pattern.matcher(entry.getMessage()).find();     
      if (value) {
        recordMatch(entry);
      }
      return value;
    }
  }
  
  public static class NullFilter extends LogFilter {
    public NullFilter(String value) {
      // The label shows the rejected line so the header reports it; match always fails, so its
      // count stays 0.
      super("Invalid: " + value);
    }
    public boolean match(Entry entry) {
      return false;
    }
  }

  public static class RangeKeyFilter extends LogFilter {
    private long key1;
    private long key2;
    
    public RangeKeyFilter(String key1, String key2) {
      super("key(" + key1 + "-" + key2 + ")");
      this.key1 = Long.parseLong(key1, 16);
      this.key2 = Long.parseLong(key2, 16);
      
      // The bounds are ordered here, so "key(20-10)" matches keys 0x10 to 0x20 inclusive, the same
      // as "key(10-20)".
      if (this.key1 > this.key2) {
        long temp = this.key1;
        this.key1 = this.key2;
        this.key2 = temp;
      }
    }
    public boolean match(Entry entry) {
      long key = entry.getKey();
      boolean value = (key1 <= key)  && (key <= key2);     
      if (value) {
        recordMatch(entry);
      }
      return value;
    }
  }
}
