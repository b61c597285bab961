/*
 * Models one section of the health report as a node in a tree of sections: each entry matches log
 * entries against its filter strings, counts them and turns them into text lines in data, or runs
 * an internal report routine when it has no filter. Matching runs either as a stream (filterInit,
 * then filterEntry for each log entry, then filterFinish) or in one batch over a SplatObject
 * (process and doFilter). Both paths update the shared HealthReport's health, enumerations,
 * buckets and Cap issues, and follow the detail mode that modeBrief and modeFruCounts read from
 * it. Afterwards outputList walks sibling and child links, writing header, description, data lines
 * and footer through SimpleOutput.
 */
package HealthCheck;

import com.emc.clariion.capdata.Cap;
import com.emc.clariion.capdata.CapDisk;
import com.emc.clariion.capdata.CapIssue;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;
import com.emc.clariion.oldframework.LogAnalysis.SplatObject;
import com.emc.clariion.oldframework.LogAnalysis.filtering.LogFilterSet;

// class ReportEntry - models an entry in the data contained 
// in SP HealthCheck report.
public class ReportEntry
{
   /**
    * Sibling links (next, prev) and the first and last child of this node; the parent constructor
    * appends through last_child, and output recurses into first_child.
    */
   private ReportEntry next;
   private ReportEntry prev;
   private ReportEntry first_child;
   private ReportEntry last_child;

   /**
    * Used as the filter set name passed to LogFilterSet.factory and in debug traces.
    */
   private String ident = null;
   private String descText = null;
   private boolean descDecorate = true;
   private java.util.Vector descComments = new java.util.Vector();
   private int descCommentIndent = 5;
   private String label = null;
   /**
    * A value of zero or less means no limit; a positive value caps how many matched lines are
    * listed and triggers the "too many entries" notice.
    */
   private int overflow = 0; // flag limit for overflow
   private String cap_action = null;
   private String cap_device = null;
   private boolean _createCapIssue = false;
   private ReportHeader hdr = new ReportHeader();
   private ReportHeader ftr = new ReportHeader();
   private java.util.Vector data = new java.util.Vector();
   /**
    * Stays -1 until a filter runs, so output and Cap checks, which test linecount > 0, treat an
    * unfiltered entry as having no matches.
    */
   private int linecount = -1;
   /**
    * Filter strings; a non-empty list selects the filtering paths, an empty one leaves the entry
    * to its internal report type.
    */
   private java.util.Vector filter = new java.util.Vector();
   private EntryListModel filtered_data;
   private InternalReport.Instance report_type = null;

   private int pass = 1; // which pass for this report 
   private int severity;
   /**
    * A negative value disables bucket statistics; otherwise per-device counts are added to this
    * bucket of the HealthReport.
    */
   private int bucket = -1; // index of the bucket where stats get kept
   private int control = 0;
   /**
    * Negative disables enumeration; enum_src picks the value: 0 parses the key value as hex, a
    * positive number reads that extended status field, anything else adds 0.
    */
   private int enumeration = -1; // index of enumeration for this report
   private int enum_src = -1; // source of enumeration data
   private int bucket_ind_threshold = 0;
   private int bucket_agg_threshold = 0;
   private boolean brief_ok = false;
   private boolean brief_only = false;
   private boolean fru_counts_ok = false;
   private boolean hidden = false;
   private boolean spa_selected = false;
   private boolean spb_selected = false;
   private LogFilterSet filterSet = null;
   private java.util.Hashtable fruMap = null;
   private EntryListModel resultBuf = null;
   private String default_threshold_type = null;
   /**
    * Created on demand by the two setters below, so it stays null, and checkHealth does nothing,
    * unless a fail type or limit is configured.
    */
   Threshold failure_check = null;

   public void setDefaultThresholdType (String t) { default_threshold_type = t; }
   /**
    * Sets the type on the existing threshold, so it overrides a default type applied earlier by
    * setFailThresholdLimit.
    */
   public void setFailThresholdType (String t)
   {
      if (failure_check == null)
      {
         failure_check = new Threshold();
      }
      failure_check.setType (t);
   }
   /**
    * The default type is applied only when this call creates the threshold; if
    * setFailThresholdType ran first, its type is kept.
    */
   public void setFailThresholdLimit (int l)
   {
      if (failure_check == null)
      {
         failure_check = new Threshold();
         if (default_threshold_type != null)
         {
            failure_check.setType (default_threshold_type);
         }
      }
      failure_check.setLimit (l);
   }

   public void setIdent (String name) { ident = name; }
   public void setLabel (String name) { label = name; }
   public void setDescText (String text) { descText = text; }
   public void setCapDevice (String d) { cap_device = d; }
   public void setCapAction (String d) { cap_action = d; }
   public void setCreateCapIssue (boolean v) { _createCapIssue = v; }
   public void setSpaSelected (boolean v) { spa_selected = v; }
   public void setSpbSelected (boolean v) { spb_selected = v; }

   public void setPass (int v) { pass = v; }
   public void setBucket (int v) { bucket = v; }
   public void setControl (int v) { control = v; }
   public void setBucketIndividualThreshold (int v) { bucket_ind_threshold = v; }
   public void setBucketAggregateThreshold (int v) { bucket_agg_threshold = v; }

   public String getIdent () { return ident; }
   public String getLabel () { return label; }
   public String getDescText () { return descText; }
   public String getCapDevice () { return cap_device; }
   public String getCapAction () { return cap_action; }
   public boolean getCreateCapIssue () { return _createCapIssue; }
   public boolean getSpaSelected () { return spa_selected; }
   public boolean getSpbSelected () { return spb_selected; }

   public int getPass () { return pass; }
   public int getControl () { return control; }
   public int getBucketIndividualThreshold () { return bucket_ind_threshold; }
   public int getBucketAggregateThreshold () { return bucket_agg_threshold; }

   public void setDescUndecorated () { descDecorate = false; }

   public void addDescComment (String a) { descComments.add (a); }
   public void setDescCommentIndent (int i) { descCommentIndent = i; }

   public void setReportType (String name)
   {
      report_type = InternalReport.find (name);
   }

   public void setBriefOk () { brief_ok = true; }
   public void setBriefOnly () { brief_only = true; }
   public void setFruCountsOk () { fru_counts_ok = true; }
   public void setHidden () { hidden = true; }

   public void setEnumeration (int v) { enumeration = v; }
   public void setEnumSource (int v) { enum_src = v; }

   public void setPrev (ReportEntry e) { prev = e; }
   public void setNext (ReportEntry e) { next = e; }

   public void setOverflow (int v) { overflow = v; }

   public InternalReport.Instance getReportType () { return report_type; }

   public ReportEntry getNext () { return next; }
   public ReportEntry getChildren () { return first_child; }
   public int getEnumeration () { return enumeration; }

   public void addData (String a)
   {
      data.add (a);
   }

   public void addFilter (String a)
   {
      filter.add (a);
   }

   public void setHeadText (String a) { hdr.setText (a); }
   public void setHeadBracketType (int v) { hdr.setBracket (v); }
   public void setHeadBracketChar (char v) { hdr.setDelimChar (v); }
   public void setHeadVisibility (int v) { hdr.setVisibility (v); }
   public void setHeadSpacing (int v) { hdr.setLeadin (v); }

   public void setFootText (String a) { ftr.setText (a); }
   public void setFootBracketType (int v) { ftr.setBracket (v); }
   public void setFootBracketChar (char v) { ftr.setDelimChar (v); }
   public void setFootVisibility (int v) { ftr.setVisibility (v); }
   public void setFootSpacing (int v) { ftr.setLeadout (v); }

   /**
    * Sets the blank-line spacing between header and body and between body and footer with one
    * value.
    */
   public void setInternalSpacing (int v)
   {
      hdr.setLeadout (v);
      ftr.setLeadin (v);
   }

   /**
    * True when the entry is marked brief-only, or brief is allowed and detail mode is 1, or brief
    * is allowed, FRU counts are not, and mode is 2. Example: brief_ok with fru_counts_ok in mode 2
    * is not brief, because modeFruCounts takes that case.
    */
   private boolean modeBrief (HealthReport rpt)
   {
      int mode = rpt.getReportDetail ();
      return (brief_only ||
              (brief_ok && ((mode == 1) ||
                            (!fru_counts_ok && (mode == 2)))));
   }

   /**
    * True only for entries allowing FRU counts in detail modes 2 and 3; those entries list
    * per-device totals instead of log lines.
    */
   private boolean modeFruCounts (HealthReport rpt)
   {
      int mode = rpt.getReportDetail ();
      return (fru_counts_ok && ((mode == 2) || (mode == 3)));
   }

   private boolean modeHidden (HealthReport rpt)
   {
      return hidden;
   }

   public ReportEntry ()
   {
   }

   /**
    * Appends the new entry as the last child of p, linking it after the current last child; no
    * parent link is kept on the child.
    */
   public ReportEntry (ReportEntry p)
   {
      if (p.first_child == null)
      {
         p.first_child = this;
      }
      else
      { // append to end of list
         p.last_child.next = this;
         prev = p.last_child;
      }
      p.last_child = this;
   }

   /**
    * Compares the current match count with the fail threshold; when it trips, the report's health
    * is set to level 4.
    */
   private void checkHealth (HealthReport rpt)
   {
      if (failure_check != null)
      {
         if (failure_check.test (linecount))
         {
            rpt.setHealth (4);
         }
      }
   }

   /**
    * Prepares streaming mode: builds and enables the filter set, resets the count to 0, and
    * allocates the device map and result buffer only for the modes that will use them, so
    * filterEntry must not run before this.
    */
   public void filterInit (HealthReport rpt)
   {
      if (filter == null) return;
      else
      {
         if (filter.size() > 0)
         {
            filterSet = LogFilterSet.factory (filter, ident);
            filterSet.setEnable (true);
            linecount = 0;
            if (modeFruCounts (rpt) || (bucket >= 0))
            {
               fruMap = new java.util.Hashtable();
            }
            // Brief and hidden entries only need the count, so no matched entries are buffered for
            // them.
            if (!(modeBrief (rpt) || modeHidden (rpt)))
            {
               resultBuf = new EntryListModel();
            }
         }
      }
   }

   /**
    * Called once per log entry after filterInit; entries that fail the filter, or any entry when
    * no filter set exists, change nothing.
    */
   public void filterEntry (HealthReport rpt, Entry e)
   {
      if (filterSet == null) return;
      if (!filterSet.match (e)) return;
      linecount++;
      if (enumeration >= 0)
      {
         String dev = e.getDevice();
         int val = 0;
         if (enum_src == 0)
         { // key value is hex text
            // Example: a key value of "1A" gives 26.
            val = Integer.parseInt (e.getKeyValue(), 16);
         }
         else if (enum_src > 0)
         {
            val = (int)e.getExtendedStatus (enum_src);
         }
         rpt.addToEnumeration (enumeration, dev, val);
      }
      // Per-device tally, e.g. three matches on one device leave that device mapped to 3; the map
      // exists because filterInit used the same condition.
      if (modeFruCounts (rpt) || (bucket >= 0))
      {
         String dev = e.getDevice();
         Integer j = (Integer)fruMap.get (dev);
         if (j == null)
         {
            fruMap.put (dev, new Integer (1));
         }
         else
         {
            fruMap.put (dev, new Integer (j.intValue() + 1));
         }
      }
      // These modes only need counts, so matched entries are not buffered.
      if (modeBrief (rpt) || modeFruCounts (rpt) || modeHidden (rpt)) return;
      // With overflow 100 and 150 matches, only the first 100 entries are kept while linecount
      // reaches 150.
      if ((overflow <= 0) || (linecount <= overflow))
      {
         resultBuf.addElement (e);
      }
   }

   /**
    * Ends streaming mode: pushes bucket counts, may raise a Cap issue, checks health, then fills
    * data with per-device totals or the buffered lines.
    */
   public void filterFinish (HealthReport rpt)
   {
      Cap cap = rpt.getCap();
      if (rpt.getDebug())
      {
         System.out.println ("filterFinish: " + ident);
      }
      // No filter set means filterInit saw no filters, so only the report type's routine runs.
      if (filterSet == null)
      { // no filter, so just run the report code, if there is any
         if (getReportType () != null)
         {
            getReportType().Invoke (rpt, this);
         }
         if (rpt.getDebug())
            System.out.println ("(InternalReport)Health: "+Health.status(rpt.getHealth()));
         return;
      }
      // Device names are turned into disk indexes before being added to the bucket.
      if (bucket >= 0)
      {
         Object[] a = fruMap.keySet().toArray();
         for (int i = 0; i < a.length; i++)
         {
            int fru_id = CapDisk.diskIndexFromBed ((String)a[i]);
            Integer k = (Integer)fruMap.get (a[i]);
            rpt.addToBucket (bucket, fru_id, k);
         }
      }
      // A CAP issue is raised only when something matched and a cap is present, as with the
      // overflow issue below.
      if (_createCapIssue && (cap != null))
      {
         if (linecount > 0)
         {
            cap.addIssue( new CapIssue( null, -1,
                                        "CAP_Critical", cap_device,
                                        descText, cap_action ) );
         }
      }
      // Runs after all entries were counted, so the threshold sees the final linecount.
      checkHealth (rpt);
      if (!(modeBrief (rpt) || modeHidden (rpt)))
      {
         // In FRU count mode data gets one "device: count" line per device, sorted by device name,
         // and no log lines.
         if (modeFruCounts (rpt))
         {
            Object[] a = fruMap.keySet().toArray();
            java.util.Arrays.sort (a, stringsort);

            for (int i = 0; i < a.length; i++)
            {
               addData (a[i] + ": " + fruMap.get (a[i]));
            }
            if (rpt.getDebug())
               System.out.println("(FruCounts)Health: "+Health.status(rpt.getHealth()));
            return;
         }
         // The notice line is added before the kept entries, so it appears first in the section.
         if ((overflow > 0) && (linecount > overflow))
         {
            addData ("*** Report contains " + linecount + " entries, use other analysis tools to investiage.");
            if ((cap != null) && rpt.getGenIssues() )
            {
               cap.addIssue( new CapIssue( null, -1,
                                "CAP_Critical", "Log",
                                "\"" + descText + "\" report contains too many (" + linecount + ") entries.",
                                cap_action + "  Use other analysis tools to investigate further." ) );
            }
         }
         // Sort key 2 orders lines by device; Arrays.sort on objects is stable, so entries of one
         // device keep their log order.
         if (rpt.getSortKey() == 2)
         { // sort by device
            Object[] a = resultBuf.toArray();
            java.util.Arrays.sort (a, frusort);

            for (int i = 0; i < a.length; i++)
            {
               addData (((Entry)a[i]).getText());
            }
            if (rpt.getDebug())
               System.out.println("(FruSort)Health: "+Health.status(rpt.getHealth()));
            return;
         }
         else
         {
            for (int i = 0; i < resultBuf.size(); i++)
            {
               addData (((Entry)resultBuf.get(i)).getText());
            }
            if (rpt.getDebug())
               System.out.println("(Raw)Health: "+Health.status(rpt.getHealth()));
            return;
         }
      }
      if (rpt.getDebug())
         System.out.println("(Brief/Hidden)Health: "+Health.status(rpt.getHealth()));
   }

   /**
    * Batch variant of the streaming path: filters the whole log at once, then counts, checks
    * health and fills data the same way, except that no per-entry Cap issue is raised here.
    */
   public void doFilter (HealthReport rpt, SplatObject l)
   {
      Cap cap = rpt.getCap();
      if (filter == null) return;
      if (filter.size() > 0)
      {
         LogFilterSet fs = LogFilterSet.factory (filter, ident);
         EntryListModel h = LogFilterSet.applyFilter (fs, l);
         // Every match is kept, so linecount equals the filtered list size and the overflow limit
         // only adds the notice line here.
         linecount = h.size();
         checkHealth (rpt);
         if (modeFruCounts (rpt) || (bucket >= 0))
         {
            // With no matches there is nothing to count or list, so the method stops before
            // building the device map.
            if (h.size() <= 0) return;
            java.util.Hashtable ht = new java.util.Hashtable();
            for (int i = 0; i < linecount; i++)
            {
               String dev = ((Entry)h.get(i)).getDevice();
               Integer j = (Integer)ht.get (dev);
               if (j == null)
               {
                  ht.put (dev, new Integer (1));
               }
               else
               {
                  ht.put (dev, new Integer (j.intValue() + 1));
               }
            }
            if (bucket >= 0)
            {
               Object[] a = ht.keySet().toArray();
               for (int i = 0; i < a.length; i++)
               {
                  int fru_id = CapDisk.diskIndexFromBed ((String)a[i]);
                  Integer k = (Integer)ht.get (a[i]);
                  rpt.addToBucket (bucket, fru_id, k);
               }
            }
            // FRU count mode returns after this block, so the log lines themselves are never
            // listed in that mode.
            if (!modeBrief(rpt) && !modeHidden (rpt))
            {
               Object[] a = ht.keySet().toArray();
               java.util.Arrays.sort (a, stringsort);
               for (int i = 0; i < a.length; i++)
               {
                  addData (a[i] + ": " + ht.get (a[i]));
               }
            }
            return;
         }
         else
         {
            if ((overflow > 0) && (linecount > overflow))
            {
               addData ("*** Report contains " + linecount + " entries, use other analysis tools to investiage.");
               if ((cap != null) && rpt.getGenIssues())
               {
                  cap.addIssue( new CapIssue( null, -1,
                                   "CAP_Critical", "Log",
                                   "\"" + descText + "\" report contains too many (" + linecount + ") entries.",
                                   cap_action + "  Use other analysis tools to investigate further." ) );
               }
            }
            if (rpt.getSortKey() == 2)
            {
               Object[] a = h.toArray();
               java.util.Arrays.sort (a, frusort);
               for (int i = 0; i < a.length; i++)
               {
                  addData (((Entry)a[i]).getText());
               }
               return;
            }
            else
            {
               for (int i = 0; i < h.size(); i++)
               {
                  addData (((Entry)h.get(i)).getText());
               }
               return;
            }
         }
      }
   }

   /**
    * Uses the batch filter when filter strings exist, otherwise the internal report routine;
    * entries with neither produce no data.
    */
   public void process (HealthReport rpt, SplatObject l)
   {
      if (rpt.getDebug())
         System.out.println("Processing: "+ident);

      if (filter.size() > 0)
      {
         doFilter(rpt, l);
      }
      else if (getReportType() != null)
      {
         getReportType().Invoke (rpt, this);
      }
      if (rpt.getDebug())
         System.out.println("Health: "+Health.status(rpt.getHealth()));
   }

   /**
    * Writes this entry and its children, threading blanks, the number of blank lines just written,
    * so header and footer spacing is not doubled.
    */
   private int output (HealthReport rpt, SimpleOutput so, int blanks)
   {
      int L = rpt.getGlobalWidth();
      int descwidth = rpt.getLongWidth();

      if (rpt.getDebug())
         System.out.println("Outputting: "+ident);

      // Header and footer with visibility 2 print only when there is data, children, or at least
      // one match.
      boolean datawaiting = (((data != null) && (data.size() > 0)) ||
                             (first_child != null) ||
                             (linecount > 0));
      blanks = hdr.output (so, datawaiting, L, blanks);

      // Brief mode prints one line with the padded description followed by the match count, and
      // nothing when there were no matches.
      if (modeBrief(rpt) && (descText != null))
      {
         if (linecount > 0)
         {
            String o = Util.pad (descText + ":", ' ', descwidth);
            so.writeLine (o + linecount);
            blanks = 0;
         }
      }
      else if (data.size() > 0)
      {
         if (descText != null)
         {
            if (descDecorate)
            {
               // The decorated form pads the description with dashes to the global width.
               so.writeLine (Util.pad (descText + " ", '-', L));
            }
            else
            {
               so.writeLine (descText);
            }
         }
         for (int i = 0; i < data.size(); i++)
         {
            so.writeLine ((String)data.get (i));
         }
         blanks = 0;
      }
      // Children are written between this entry's body and its footer, so nested sections sit
      // inside it.
      if (first_child != null) // nested sub-report
      {
         blanks = first_child.outputList (rpt, so, blanks);
      }
      return ftr.output (so, datawaiting, L, blanks);
   }

   /**
    * Writes this entry and each following sibling in order, passing the blank count from one to
    * the next, and returns the final count.
    */
   public int outputList (HealthReport rpt, SimpleOutput so, int blanks)
   {
      ReportEntry h = this;
      while (h != null)
      {
         blanks = h.output (rpt, so, blanks);
         h = h.next;
      }
      return blanks;
   }

   /**
    * Orders device names for FRU count lines.
    */
   private final java.util.Comparator stringsort =
      new java.util.Comparator() {
         public int compare(Object obj, Object obj1) {
            return ((String)obj).compareTo ((String)obj1);
         }
      };
   /**
    * Orders matched entries by device name for sort key 2.
    */
   private final java.util.Comparator frusort =
      new java.util.Comparator() {
         public int compare(Object obj, Object obj1) {
            return ((Entry)obj).getDevice().compareTo ( ((Entry)obj1).getDevice() );
         }
      };
}
// ---------------------- End of Class ReportEntry ------------------------------
