/*
 * Decides whether a report's match count crosses a configured failure limit. The limit is used as
 * given or scaled by the shared, static counts of FRUs and days set for the whole run, so those
 * counts must be set before test is called.
 */
package HealthCheck;

// class Threshold - implement configurable limits
// on report content for failure detection.
public class Threshold
{
   public final static int NONE = 1;
   public final static int SIMPLE = 2;
   public final static int ENTRIES = 3;
   public final static int FRU = 4;
   public final static int DAYS = 5;
   public final static int FRU_DAYS = 6;

   /**
    * Static, shared by every threshold; -1 means unknown, which keeps the scaled types from ever
    * tripping.
    */
   private static int log_entries = -1;
   private static int log_frus = -1;
   private static int log_days = -1;

   private int limit_type = NONE;
   private int limit_value = -1;

   public static void setEntries (int v) { log_entries = v; }
   public static void setFrus (int v) { log_frus = v; }
   public static void setDays (int v) { log_days = v; }

   public Threshold ()
   {
   }

   public Threshold (String t, int v)
   {
      setType (t);
      setLimit (v);
   }

   /**
    * Matching ignores case; an unrecognised name leaves the current type as it was.
    */
   public void setType (String t)
   {
      if (t.equalsIgnoreCase ("none"))
      {
         limit_type = NONE;
      }
      if (t.equalsIgnoreCase ("simple"))
      {
         limit_type = SIMPLE;
      }
      if (t.equalsIgnoreCase ("entries"))
      {
         limit_type = ENTRIES;
      }
      if (t.equalsIgnoreCase ("frus"))
      {
         limit_type = FRU;
      }
      if (t.equalsIgnoreCase ("days"))
      {
         limit_type = DAYS;
      }
      if (t.equalsIgnoreCase ("fru_days"))
      {
         limit_type = FRU_DAYS;
      }
   }

   public void setLimit (int v) { limit_value = v; }

   /**
    * Returns false for type NONE or a limit of zero or less. ENTRIES trips at count >= limit; FRU,
    * DAYS and FRU_DAYS multiply the limit by the shared counts, e.g. an FRU limit of 2 with 5 FRUs
    * trips at 10. SIMPLE matches no branch and returns false.
    */
   public boolean test (int count)
   {
      if (limit_type == NONE) return false;
      if (limit_value <= 0) return false;
      if ((limit_type == ENTRIES) &&
          (count >= limit_value))
      {
         return true;
      }
      if ((limit_type == FRU) &&
          (log_frus > 0) &&
          (count >= (limit_value * log_frus)))
      {
         return true;
      }
      if ((limit_type == DAYS) &&
          (log_days > 0) &&
          (count >= (limit_value * log_days)))
      {
         return true;
      }
      if ((limit_type == FRU_DAYS) &&
          (log_days > 0) && (log_frus > 0) &&
          (count >= (limit_value * log_days * log_frus)))
      {
         return true;
      }
      return false;
   }
}
// ---------------- End of Class Threshold ------------------------------
