/*
 * Reads text one line at a time from a file or a string. End of input is signalled by an
 * IOException, and from then on ok() is false and every read throws.
 */
package HealthCheck;

public class SimpleInput
{
   private java.io.FileInputStream fis;
   private java.io.InputStreamReader isr;
   private java.io.StringReader stringReader;
   private java.io.BufferedReader br;

   boolean valid;
   public boolean ok () { return valid; }

   public SimpleInput (java.io.File fil) throws java.io.IOException
   {
      fis = new java.io.FileInputStream (fil.getAbsolutePath());
      isr = new java.io.InputStreamReader (fis);
      br = new java.io.BufferedReader (isr);
      valid = true;
   }

   public SimpleInput (String a) throws java.io.IOException
   {
      stringReader = new java.io.StringReader (a);
      br = new java.io.BufferedReader (stringReader);
      valid = true;
   }

   public String readLine () throws java.io.IOException
   {
      if (!valid) throw new java.io.IOException();
      try
      {
         String l = br.readLine();
         // A null line means end of input, reported the same way as a read error.
         if (l == null) { valid = false; throw new java.io.IOException(); }
         return l;
      }
      catch (java.io.IOException e)
      {
         valid = false;
         throw e;
      }
   }
}
// ---------------- End of Class SimpleInput -------------------------------
