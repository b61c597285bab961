/*
 * Holds the text, bracket style, visibility and blank-line spacing for one header or footer and
 * writes it through SimpleOutput. The blank counter passed in and returned lets adjacent sections
 * share spacing instead of adding it twice.
 */
package HealthCheck;

// class ReportHeader - Meta-data for ReportEntry header and footer 
// for ReportRunner
public class ReportHeader
{
   private String text = null;
   private int bracket = 5; // 1 >> -#, 2 >> #-, 3 >> -#-, 4 >> -, 5 >> #
   private int visibility = 1; // 1 >> Always, 2 >> ReportWhenContent, 3 >> never
   private int lead_in = 0;
   private int lead_out = 0;
   private char delim_char = '-';

   /**
    * A leading ". " becomes two spaces, e.g. ". Disk" gives "  Disk", so a dot can mark leading
    * whitespace.
    */
   public void setText (String t)
   {
      if (t.startsWith (". "))
      {
         text = " " + t.substring(1);
      }
      else
      {
         text = t;
      }
   }

   public void setBracket (int v) { bracket = v; }
   public void setVisibility (int v) { visibility = v; }
   public void setDelimChar (char c) { delim_char = c; }
   public void setLeadin (int v) { lead_in = v; }
   public void setLeadout (int v) { lead_out = v; }

   /**
    * Returns how many blank lines end the output so far; a written rule or text resets it to 0.
    * Visibility values other than 1 and 2 write nothing.
    */
   public int output (SimpleOutput so, boolean data, int L, int blanks)
   {
      int result = blanks;
      if ((visibility == 1) ||
          ((visibility == 2) && data))
      {
         // Writes only the blanks still missing: with 1 blank already written and lead_in 3, two
         // more lines are added.
         for (int i = blanks; i < lead_in; i++)
         {
            so.writeLine("");
            result++;
         }
         switch (bracket)
         {
            case 1:
               so.writeHeader (delim_char, L);
               if (text != null)
               {
                  so.writeLine (text);
               }
               result = 0;
               break;
            case 2:
               if (text != null)
               {
                  so.writeLine (text);
               }
               so.writeHeader (delim_char, L);
               result = 0;
               break;
            case 3:
               so.writeHeader (delim_char, L);
               if (text != null)
               {
                  so.writeLine (text);
               }
               so.writeHeader (delim_char, L);
               result = 0;
               break;
            case 4:
               so.writeHeader (delim_char, L);
               result = 0;
               break;
            // Style 5 with no text writes nothing, so the blank count carries through unchanged.
            case 5:
               if (text != null)
               {
                  so.writeLine (text);
                  result = 0;
               }
               break;
         }
         for (int i = result; i < lead_out; i++)
         {
            so.writeLine("");
            result++;
         }
      }
      return result;
   }

}
// ---------------------- End of Class ReportHeader ------------------------------
