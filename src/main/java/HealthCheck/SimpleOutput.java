/*
 * Writes report lines either to a file through a PrintStream or into a list of strings. In list
 * mode write() starts an element and sets append, so the next write or writeLine adds to that same
 * element.
 */
package HealthCheck;

public class SimpleOutput
{
   private java.io.FileOutputStream fs;
   private java.io.PrintStream ps;

   boolean valid;
   boolean append;
   java.util.ArrayList report;

   public SimpleOutput (String fnam) throws java.io.IOException
   {
      fs = new java.io.FileOutputStream (fnam);
      ps = new java.io.PrintStream (fs);
      valid = true;
      report = null;
   }
   public SimpleOutput (java.util.ArrayList r)
   {
      report = r;
      valid = true;
      append = false;
      fs = null;
      ps = null;
   }

   public void writeLine (String a)
   {
      if (!valid) return;
      if (report != null)
      {
         if (append)
         {
            // Example: write("Disk:") then writeLine("5") leaves one element "Disk:5".
            int last = report.size() - 1;
            String ostr = (String)report.get (last);
            report.set (last, ostr.concat (a));
         }
         else
         {
            report.add (a);
         }
         append = false;
      }
      else
      {
         ps.println (a);
      }
   }
   public void write (String a)
   {
      if (!valid) return;
      if (report != null)
      {
         writeLine (a);
         append = true;
      }
      else
      {
         ps.print (a);
      }
   }

   public void writeLine (int a) { writeLine (Integer.toString (a)); }
   public void write (int a) { write (Integer.toString (a)); }
   public void writeHeader (char c, int len)
   {
      StringBuffer b = new StringBuffer();
      for (int i = 0; i < len; i++)
      {
         b.append (c);
      }
      writeLine (new String (b));
   }
   /**
    * Writes the title, a space, then fill characters up to len in total; "Disks" with '-' and 10
    * gives "Disks ----". A title of len or more gets no fill.
    */
   public void writeHeader (String a, char c, int len)
   {
      StringBuffer b = new StringBuffer();
      b.ensureCapacity (len + 1);
      b.append (a);
      b.append (' ');
      for (int i = a.length() + 1; i < len; i++)
      {
         b.append (c);
      }
      writeLine (new String (b));
   }

   /**
    * Writes the title and a colon, padded with spaces to title_len, then the value on the same
    * line; "Faults", 10 and 3 give "Faults:   3".
    */
   public void writeHeader (String a, int title_len, int val)
   {
      StringBuffer b = new StringBuffer();
      b.ensureCapacity (title_len + 2);
      b.append (a);
      b.append (':');
      for (int i = a.length() + 1; i < title_len; i++)
      {
         b.append (' ');
      }
      write (new String (b));
      writeLine (val);
   }
}
// ---------------- End of Class SimpleOutput -------------------------------
