/*
 * Holds a fixed, in-memory table of drive descriptions and looks rows up by either of two
 * part-number strings. A static initializer builds the table once, when the class loads, by
 * appending one DriveEntry per row. Nothing else in the class adds or removes rows. Both finders
 * walk the table in that insertion order and return the first row whose chosen key matches,
 * ignoring case, or null when none does. So row order decides which entry wins when several rows
 * share a key, and callers read the result only through DriveEntry's getters.
 */
package HealthCheck;

import java.util.ArrayList;

public class DriveDB
{
    /**
     * One table row. All fields are private, set only by the constructor and read through getters,
     * with no setters. A row returned by a finder is the same object that sits in the table.
     */
    public static class DriveEntry
    {
        /**
         * Key compared by find_tla. Most rows hold a nine-digit string, but some hold "*" instead,
         * and find_tla matches those only when the caller passes "*" itself.
         */
        private String tla_partno;
        private String ifc_type;
        /**
         * Holds 0 on every PATA and SATA row and 1, 2 or 4 on every FC row, so this value alone
         * tells FC rows from the rest.
         */
        private int ifc_speed;
        private String model;
        /**
         * All but one of the rows whose tla is "*" carry -1 here, while every row with a numeric
         * tla has a positive value. Callers therefore meet -1 whenever a lookup lands on one of
         * those rows.
         */
        private int capacity;
        private String vendor;
        private String type;
        private int rot_speed;
        /**
         * Key compared by find_dg after a leading "DG" has been stripped from the query. Many rows
         * share one value, and one row holds "*".
         */
        private String dg_partno;

        public String getTla() { return tla_partno; }
        public String getInterface() { return ifc_type; }
        public int getInterfaceSpeed() { return ifc_speed; }
        public String getModel() { return model; }
        public int getCapacity() { return capacity; }
        public String getType() { return type; }
        public int getRotationSpeed() { return rot_speed; }
        public String getDgPartNumber() { return dg_partno; }
        public String getVendor() { return vendor; }

        /**
         * Parameter order differs from getter order: vendor follows capacity, and the rotation
         * speed comes second to last. Each table row therefore reads tla, interface, interface
         * speed, model, capacity, vendor, type, rotation speed, dg part number.
         */
        public DriveEntry(String tla, String iface, int nif_speed, String model, int capacity, String vendor, String type, int rpm_speed, String dgpn)
        {
            tla_partno = tla;
            ifc_type = iface;
            ifc_speed = nif_speed;
            this.model = model;
            this.capacity = capacity;
            this.vendor = vendor;
            this.type = type;
            this.rot_speed = rpm_speed;
            this.dg_partno = dgpn;
        }
    };

    /**
     * Raw list that only ever holds DriveEntry objects, which is why both finders cast each
     * element. It is filled once by the static block below and scanned front to back, so its order
     * is the lookup precedence.
     */
    private static ArrayList drives = new ArrayList(); 

    static
    {
        // Rows are grouped by interface: PATA first, then SATA, then FC. Within FC, rows with
        // interface speed 2 come first, then 4, then 1.
        drives.add(new DriveEntry("005047939", "PATA",   0, "5A250J0",              250,      "Maxtor",   "Falcon", 5400, "118032259" ));                 // PATA
        drives.add(new DriveEntry("005048012", "PATA",   0, "5A320J0",		 320, "Maxtor",   "Tomcat", 5400, "118032260" ));
        drives.add(new DriveEntry("005048613", "SATA",   0, "7L320S0",		 320, "Maxtor",   "Sabre", 7200, "118032522" ));
        drives.add(new DriveEntry("005048378", "SATA",   0, "6Y160M0",		 160, "Maxtor",   "Calypso", 7200, "118032418" ));
        drives.add(new DriveEntry("005048427", "SATA",   0, "7Y250M0",		 250,      "Maxtor",   "Calypso", 7200, "118032417" ));
        // Repeats the model and dg part number of the row above under another tla.
        // find_dg("118032417") returns the row above because it comes first, while find_tla still
        // reaches each of the two rows separately.
        drives.add(new DriveEntry("005048379", "SATA",   0, "7Y250M0",		 250,      "Maxtor",   "Calypso", 7200, "118032417" ));
        drives.add(new DriveEntry("005048576", "SATA",   0, "7L250S0",		 250,      "Maxtor",   "Sabre (SATA I)", 7200, "118032498" ));
        drives.add(new DriveEntry("005048577", "SATA",   0, "7L250S0",		 250,      "Maxtor",   "Sabre (SATA I)", 7200, "118032498" ));
        drives.add(new DriveEntry("005048578", "SATA",   0, "7L250S0",		 250,      "Maxtor",   "Sabre (SATA I)", 7200, "118032498" ));
        drives.add(new DriveEntry("005048579", "SATA",   0, "7L250S0",		 250,      "Maxtor",   "Sabre (SATA I)", 7200, "118032498" ));
        drives.add(new DriveEntry("005048590", "SATA",   0, "7H500F0",		 500,      "Maxtor",   "Grizzly", 7200, "118032509" ));
        drives.add(new DriveEntry("005048594", "SATA",   0, "7H500F0",		 500,      "Maxtor",   "Grizzly", 7200, "118032509" ));
        drives.add(new DriveEntry("005048591", "SATA",   0, "7H500F0",		 500,      "Maxtor",   "Grizzly", 7200, "118032509" ));
        drives.add(new DriveEntry("005048592", "SATA",   0, "7H500F0",		 500,      "Maxtor",   "Grizzly", 7200, "118032509" ));
        drives.add(new DriveEntry("005048574", "SATA",   0, "HDS725050KLA360",    500, "Hitachi",  "Kurofune II", 7200, "118032497" ));
        drives.add(new DriveEntry("005048606", "SATA",   0, "HDS725050KLA360",    500, "Hitachi",  "Kurofune II", 7200, "118032497" ));
        drives.add(new DriveEntry("005048607", "SATA",   0, "HDS725050KLA360",    500, "Hitachi",  "Kurofune II", 7200, "118032497" ));
        drives.add(new DriveEntry("005048608", "SATA",   0, "HDS725050KLA360",    500, "Hitachi",  "Kurofune II", 7200, "118032497" ));
        drives.add(new DriveEntry("005048711", "SATA",   0, "ST3250820NS", 	  250, "Seagate",  "Galaxy", 7200, "118032548" ));                 // SATA group, note NS not AS
        drives.add(new DriveEntry("005048712", "SATA",   0, "ST3250620NS", 	  250, "Seagate",  "Galaxy", 7200, "118032548" ));
        drives.add(new DriveEntry("005048713", "SATA",   0, "ST3250620NS", 	  250, "Seagate",  "Galaxy", 7200, "118032548" ));
        drives.add(new DriveEntry("005048714", "SATA",   0, "ST3250620NS", 	  250, "Seagate",  "Galaxy", 7200, "118032548" ));
        drives.add(new DriveEntry("005048715", "SATA",   0, "ST3320820NS", 	  320, "Seagate",  "Galaxy", 7200, "118032549" ));
        drives.add(new DriveEntry("005048716", "SATA",   0, "ST3500630NS", 	  500, "Seagate",  "Galaxy", 7200, "118032550" ));
        drives.add(new DriveEntry("005048717", "SATA",   0, "ST3500630NS", 	  500, "Seagate",  "Galaxy", 7200, "118032550" ));
        drives.add(new DriveEntry("005048718", "SATA",   0, "ST3500630NS", 	  500, "Seagate",  "Galaxy", 7200, "118032550" ));
        drives.add(new DriveEntry("005048719", "SATA",   0, "ST3500630NS", 	  500, "Seagate",  "Galaxy", 7200, "118032550" ));
        drives.add(new DriveEntry("005048720", "SATA",   0, "ST3500630NS", 	  500, "Seagate",  "Galaxy", 7200, "118032550" ));
        drives.add(new DriveEntry("005048721", "SATA",   0, "ST3500630NS", 	  500, "Seagate",  "Galaxy", 7200, "118032550" ));
        drives.add(new DriveEntry("005048722", "SATA",   0, "ST3500630NS", 	  500, "Seagate",  "Galaxy", 7200, "118032550" ));
        drives.add(new DriveEntry("005048723", "SATA",   0, "ST3750640NS", 	  750, "Seagate",  "Galaxy", 7200, "118032551" ));
        drives.add(new DriveEntry("005048724", "SATA",   0, "ST3750640NS", 	  750, "Seagate",  "Galaxy", 7200, "118032551" ));
        drives.add(new DriveEntry("005048725", "SATA",   0, "ST3750640NS", 	  750, "Seagate",  "Galaxy", 7200, "118032551" ));
        drives.add(new DriveEntry("005048726", "SATA",   0, "ST3750640NS", 	  750, "Seagate",  "Galaxy", 7200, "118032551" ));
        drives.add(new DriveEntry("005048727", "SATA",   0, "ST3750640NS", 	  750, "Seagate",  "Galaxy", 7200, "118032551" ));
        drives.add(new DriveEntry("005048728", "SATA",   0, "ST3750640NS", 	  750, "Seagate",  "Galaxy", 7200, "118032551" ));
        // Both model and dg part number are "*" here, and this is the first row with "*" as its dg
        // value, so find_dg("*") returns it. find_tla("*") skips it, because its tla is numeric,
        // and returns the next row.
        drives.add(new DriveEntry("005048643", "SATA",   0, "*",       	  500, "Seagate",  "Tonka", 7200, "*" ));
        // Rows with tla "*" sit just before the rows that share their dg part number, so find_dg
        // on that number returns the "*" row. For example, find_dg("DG118032372") strips "DG",
        // reaches this row first and yields capacity -1, not the 36 or 73 of the two rows below.
        drives.add(new DriveEntry(   "*",      "FC",     2, "IC35L073F2DY10-0",  -1, "",       "Daytona", 10000, "118032372" ));         // FC group
        drives.add(new DriveEntry("005048360", "FC",     2, "IC35L073F2DY10-0",  36, "",       "Daytona SS", 10000, "118032372" ));
        drives.add(new DriveEntry("005048257", "FC",     2, "IC35L073F2DY10-0",  73, "",       "Daytona", 10000, "118032372" ));
        drives.add(new DriveEntry(   "*",      "FC",     2, "IC35L073EFDY10-0",  -1, "",       "Daytona", 10000, "118032371" ));
        drives.add(new DriveEntry("005048519", "FC",     2, "IC35L073EFDY10-0",  73, "",       "Daytona", 10000, "118032371" ));
        drives.add(new DriveEntry("005048255", "FC",     2, "IC35L146EFDY10-0",  146,"",       "Daytona", 10000, "118032371" ));
        drives.add(new DriveEntry("005047874", "FC",     2, "ST336605FCV", 36, "Seagate",  "Cheetah V", 10000, "118032244" ));
        drives.add(new DriveEntry("005047875", "FC",     2, "ST336605FCV", 36, "Seagate",  "Cheetah V", 10000, "118032244" ));
        drives.add(new DriveEntry("005047873", "FC",     2, "ST373405FCV", 73, "Seagate",  "Cheetah V", 10000, "118032243" ));
        drives.add(new DriveEntry("005048496", "FC",     2, "ST373307FCV", 73, "Seagate",  "Cheetah VI", 10000, "118032461" ));
        drives.add(new DriveEntry("005048495", "FC",     2, "ST3146807FCV", 146, "Seagate", "Cheetah VI", 10000, "118032462" ));
        drives.add(new DriveEntry("005048492", "FC",     2, "ST373307FCV", 73, "Seagate",  "Cheetah VI", 10000, "118032459" ));
        drives.add(new DriveEntry("005048491", "FC",     2, "ST3146807FCV", 146, "Seagate", "Cheetah VI", 10000, "118032458" ));
        drives.add(new DriveEntry("005048538", "FC",     2, "ST373307FCV", 73, "Seagate",  "Cheetah VI", 10000, "" ));
        // Unlike the other "*" rows, this one carries capacity 36. find_dg("118032526") returns it
        // ahead of the two rows below, which have capacities 36 and 72.
        drives.add(new DriveEntry("*",      "FC",     2, "ST373207FCV",  36, "Seagate",  "Cheetah VII", 10000, "118032526" ));
        drives.add(new DriveEntry("005048636", "FC",     2, "ST373207FCV",  36, "Seagate",  "Cheetah VII", 10000, "118032526" ));        
        // The same tla appears again further down the FC group, with capacity 73 and another dg
        // part number. find_tla("005048631") stops at this first occurrence and returns capacity
        // 72.
        drives.add(new DriveEntry("005048631", "FC",     2, "ST373207FCV",  72, "Seagate",  "Cheetah VII", 10000, "118032526" ));
        drives.add(new DriveEntry("005048632", "FC",     2, "ST3146707FCV", 146, "Seagate", "Cheetah VII", 10000, "118032527" ));
        drives.add(new DriveEntry("005048633", "FC",     2, "ST3300007FCV", 300, "Seagate", "Cheetah VII", 10000, "118032528" ));
        // Same model as the "*" row above, but a different dg part number, so each "*" row heads
        // its own dg group. find_dg("118032493") returns this row, while find_dg("118032526")
        // returns the earlier one.
        drives.add(new DriveEntry("*",      "FC",     2, "ST373207FCV",  -1, "Seagate",  "Cheetah VII", 10000, "118032493" ));
        drives.add(new DriveEntry("005048566", "FC",     2, "ST373207FCV",  36, "Seagate",  "Cheetah VII", 10000, "118032493" ));        
        drives.add(new DriveEntry("005048562", "FC",     2, "ST373207FCV",  73, "Seagate",  "Cheetah VII", 10000, "118032493" ));        
        drives.add(new DriveEntry("005048614", "FC",     2, "ST373207FCV",  73, "Seagate",  "Cheetah VII", 10000, "118032493" ));        
        drives.add(new DriveEntry("005048563", "FC",     2, "ST3146707FCV", 146,"Seagate",  "Cheetah VII", 10000, "118032494" ));
        drives.add(new DriveEntry("005048564", "FC",     2, "ST3300007FCV", 300,"Seagate",  "Cheetah VII", 10000, "118032495" ));
        // A third "*" row for the same model. find_dg("118032504") returns it, with capacity -1,
        // ahead of the four numbered rows that share that dg value.
        drives.add(new DriveEntry("*",      "FC",     2, "ST373207FCV",  -1, "Seagate",  "Cheetah VII", 10000, "118032504" ));
        drives.add(new DriveEntry("005048601", "FC",     2, "ST373207FCV",  36, "Seagate",  "Cheetah VII", 10000, "118032504" ));
        drives.add(new DriveEntry("005048623", "FC",     2, "ST373207FCV",  73, "Seagate",  "Cheetah VII", 10000, "118032504" ));
        drives.add(new DriveEntry("005048631", "FC",     2, "ST373207FCV",  73, "Seagate",  "Cheetah VII", 10000, "118032504" ));
        drives.add(new DriveEntry("005048581", "FC",     2, "ST3146707FCV", 146,"Seagate",  "Cheetah VII", 10000, "118032505" ));
        drives.add(new DriveEntry("005048582", "FC",     2, "ST3300007FCV", 300,"Seagate",  "Cheetah VII", 10000, "118032506" ));
        drives.add(new DriveEntry("*",      "FC",     2, "ST373307FCV",  -1, "Seagate",  "Cheetah VII", 10000, "118032476" ));
        drives.add(new DriveEntry("005048556", "FC",     2, "ST373307FCV",  36, "Seagate",  "Cheetah VII SS", 10000, "118032476" ));        
        drives.add(new DriveEntry("005048530", "FC",     2, "ST373307FCV",  73, "Seagate",  "Cheetah VII", 10000, "118032476" ));   
        drives.add(new DriveEntry("005048580", "FC",     2, "ST373207FCV",  73, "Seagate",  "Cheetah VII", 10000, "" ));        
        drives.add(new DriveEntry("005048531", "FC",     2, "ST3146707FCV", 146,"Seagate",  "Cheetah VII", 10000, "118032475" ));
        drives.add(new DriveEntry("005048532", "FC",     2, "ST3300007FCV", 300,"Seagate",  "Cheetah VII", 10000, "118032474" ));
        // This dg part number also appears on SATA rows near the top of the table.
        // find_dg("118032548") returns the SATA row with tla "005048711", because the SATA rows
        // come first. This row is found only through find_tla("005048698").
        drives.add(new DriveEntry("005048698", "FC",     2, "ST3146707FCV", 146,"Seagate",  "Cheetah VII", 10000, "118032548" ));
        drives.add(new DriveEntry("005048031", "FC",     2, "CA06243-B43500EM", 146,"Fujitsu","Allegro 8", 10000, "118032185" ));   
        drives.add(new DriveEntry("005048587", "FC",     2, "17R6306",          73, "",        "Python-A", 10000, "118032501" ));
        drives.add(new DriveEntry("005048586", "FC",     2, "17R6302",         146, "",        "Python-A", 10000, "118032500" ));
        drives.add(new DriveEntry("005048585", "FC",     2, "17R6304",         300, "",        "Python-A", 10000, "118032499" ));
        drives.add(new DriveEntry("005048604", "FC",     2, "MAT3147FE#EK",     146,"Fujitsu", "Allegro 9LE", 10000, "118032517" ));
        drives.add(new DriveEntry("005048603", "FC",     2, "MAT3300FE#EC",     300,"Fujitsu", "Allegro 9LE", 10000, "118032516" ));
        drives.add(new DriveEntry("005048598", "FC",     2, "MAW3147FE",        146,"Fujitsu", "Allegro 9LE", 10000, "118032514" ));
        drives.add(new DriveEntry("005048597", "FC",     2, "MAW3300FE",        300,"Fujitsu", "Allegro 9LE", 10000, "118032513" ));
        drives.add(new DriveEntry("005048699", "FC",     2, "ST3300007FCV",  300, "Seagate",  "Cheetah VII", 10000, "118032547" ));
        drives.add(new DriveEntry("005047879", "FC",     2, "ST336752FC",    36, "Seagate",   "Cheetah X15-2", 15000, "118032245" ));
        drives.add(new DriveEntry("005047880", "FC",     2, "ST336752FC",    36, "Seagate",   "Cheetah X15-2", 15000, "118032245" ));
        drives.add(new DriveEntry("005048293", "FC",     2, "ST336753FCV",   36, "Seagate",   "Cheetah X15-3", 15000, "118032396" ));
        drives.add(new DriveEntry("*",      	"FC",     2, "ST373453FCV",   -1, "Seagate",   "Cheetah X15-3", 15000, "118032395" ));
        drives.add(new DriveEntry("005048539", "FC",     2, "ST373453FCV",   36, "Seagate",   "Cheetah X15-3", 15000, "118032395" ));
        drives.add(new DriveEntry("005048290", "FC",     2, "ST373453FCV",   73, "Seagate",   "Cheetah X15-3", 15000, "118032395" ));
        drives.add(new DriveEntry("*",         "FC",     2, "ST373454FCV",  -1, "Seagate",   "Cheetah X15-4", 15000, "118032519" ));
        drives.add(new DriveEntry("005048610", "FC",     2, "ST373454FCV",   36, "Seagate",   "Cheetah X15-4", 15000, "118032519" ));
        drives.add(new DriveEntry("005048600", "FC",     2, "ST373454FCV",   73, "Seagate",   "Cheetah X15-4", 15000, "118032519" ));
        drives.add(new DriveEntry("005048602", "FC",     2, "ST3146854FCV", 146, "Seagate",   "Cheetah X15-4", 15000, "118032520" ));
        drives.add(new DriveEntry("*",         "FC",     2, "ST373454FCV",  -1, "Seagate",   "Cheetah X15-4", 15000, "118032507" ));
        drives.add(new DriveEntry("005048611", "FC",     2, "ST373454FCV",   36, "Seagate",   "Cheetah X15-4", 15000, "118032507" ));
        drives.add(new DriveEntry("005048583", "FC",     2, "ST373454FCV",   73, "Seagate",   "Cheetah X15-4", 15000, "118032507" ));
        drives.add(new DriveEntry("005048584", "FC",     2, "ST3146854FCV", 146, "Seagate",   "Cheetah X15-4", 15000, "118032508" ));
        // Both rows in this pair have rotation speed 7200, although they sit among FC rows whose
        // speeds are 10000 or 15000. The second row's dg value again resolves to the first SATA
        // row holding it.
        drives.add(new DriveEntry("005048596", "FC",     2, "ST3500071FCV", 500, "Seagate",   "Blizzard", 7200, "118032512" ));
        drives.add(new DriveEntry("005048735", "FC",     2, "ST3500071FCV", 500, "Seagate",   "Blizzard", 7200, "118032548" ));
        drives.add(new DriveEntry("005048589", "FC",	 2, "HUS151473VLF2EC", 73, "Seagate",  "Viper-A", 15000, "118032503" ));
        drives.add(new DriveEntry("005048588", "FC",	 2, "HUS151414VLF2E0", 146, "Seagate",  "Viper-A", 15000, "118032502" ));
        // From here, through the next few rows, the interface speed is 4. These rows have distinct
        // tla values, but each pair shares a dg part number, so find_dg returns the first row of
        // each pair.
        drives.add(new DriveEntry("005048646", "FC",	 4, "HUS151P73VLF4E0", 73, "Seagate",  "Viper-A 4Gb", 15000, "118032530" ));
        drives.add(new DriveEntry("005048700", "FC",	 4, "HUS151P73VLF4E0", 73, "Seagate",  "Viper-A 4Gb", 15000, "118032530" ));
        drives.add(new DriveEntry("005048619", "FC",	 4, "HUS151P14VLF4E0", 146, "Seagate",  "Viper-A 4Gb", 15000, "118032523" ));
        drives.add(new DriveEntry("005048701", "FC",	 4, "HUS151P14VLF4E0", 146, "Seagate",  "Viper-A 4Gb", 15000, "118032523" ));
        drives.add(new DriveEntry("005048659", "FC",	 4, "ST373554FCV",  73, "Seagate",  "Cheetah X15.4 4Gb", 15000, "118032537" ));
        drives.add(new DriveEntry("005048660", "FC",	 4, "ST314694FCV", 146, "Seagate",  "Cheetah X15.4 4Gb", 15000, "118032538" ));
        // From here to the end, every row has interface speed 1. A model can appear both in the
        // speed-2 rows above and here, under another tla and dg part number. For example, tla
        // "005047874" (speed 2, dg "118032244") and tla "005047171" (speed 1, dg "118031846")
        // share a model.
        drives.add(new DriveEntry("005047551", "FC",     1, "ST1181677FCV",   18, "Seagate",   "N/A"   , 7200, "118032068" ));
        drives.add(new DriveEntry("005045932", "FC",     1, "N/A",            18, "Seagate",   "Zeus"  , 10000,"118030147" ));
        drives.add(new DriveEntry("005045936", "FC",     1, "ST136403FC",     36, "Seagate",   "Zeus"  , 10000,"118030145" ));
        drives.add(new DriveEntry("005046730", "FC",     1, "ST31830FC",      18, "Seagate",   "Poseidon", 7200,"118031737" ));
        drives.add(new DriveEntry("005046732", "FC",     1, "ST336704FC",     36, "Seagate",   "Poseidon", 10000,"118031735" ));
        drives.add(new DriveEntry("005046734", "FC",     1, "ST173404FC",     73, "Seagate",   "Poseidon", 10000,"118031733" ));
        drives.add(new DriveEntry("005047171", "FC",     1, "ST336605FCV",    36, "Seagate",   "Cheetah V" , 10000,"118031846" ));
        drives.add(new DriveEntry("005047169", "FC",     1, "ST373405FC",     73, "Seagate",   "Cheetah V" , 10000, "118031844" ));
        drives.add(new DriveEntry("005048445", "FC",     1, "ST373307FCV",    73, "Seagate",   "Cheetah VI" , 10000, "118032453" ));
        // The model field of this "*" row joins two model strings with "/", and the numbered rows
        // below it each hold one of them. The next "*" row repeats this model under another dg
        // part number, so find_dg("118032482") and find_dg("118032496") each return their own "*"
        // row.
        drives.add(new DriveEntry("*",         "FC",     1, "ST3146707FC/FCV",-1, "Seagate",   "Cheetah VII" , 10000, "118032482" ));
        drives.add(new DriveEntry("005048555", "FC",     1, "ST3146707FC",    73, "Seagate",   "Cheetah VII SS" , 10000, "118032482" ));           
        drives.add(new DriveEntry("005048557", "FC",     1, "ST3146707FCV", 146, "Seagate",   "Cheetah VII" , 10000, "118032482" ));
        drives.add(new DriveEntry("*",         "FC",     1, "ST3146707FC/FCV",-1, "Seagate",   "Cheetah VII" , 10000, "118032496" ));
        drives.add(new DriveEntry("005048567", "FC",     1, "ST3146707FC",    73, "Seagate",   "Cheetah VII SS" , 10000, "118032496" ));           
        drives.add(new DriveEntry("005048565", "FC",     1, "ST3146707FCV", 146, "Seagate",   "Cheetah VII" , 10000, "118032496" ));

        

        drives.add(new DriveEntry("005048444", "FC",     1, "ST3146807FCV", 146, "Seagate",   "Cheetah VI" , 10000, "118032452" ));

        drives.add(new DriveEntry("005048593", "FC",     1, "ST3146707FCV", 146, "Seagate",   "Cheetah VII" , 10000, "118032510" ));
        drives.add(new DriveEntry("005046630", "FC",     1, "ST31845FC",      18, "Seagate",   "Pegasus (X15)", 15000, "118031587" ));
        drives.add(new DriveEntry("005047331", "FC",     1, "ST318452FC",     18, "Seagate",   "Cheetah X15-2", 15000,  "118031850"));
        drives.add(new DriveEntry("005047314", "FC",     1, "ST336752FC",     36, "Seagate",   "Cheetah X15-2", 15000,  "118031848"));
        drives.add(new DriveEntry("005048177", "FC",     1, "ST336753FCV",    36, "Seagate",   "Cheetah X15-3", 15000, "118032354" ));
        // Last "*" row in the table. find_dg("118032353") returns it, with capacity -1, ahead of
        // the two numbered rows with capacities 36 and 73.
        drives.add(new DriveEntry("*",      	   "FC",     1, "ST373453FCV",  -1, "Seagate",   "Cheetah X15-3", 15000, "118032353" ));
        drives.add(new DriveEntry("005048540", "FC",     1, "ST373453FCV",  36, "Seagate",   "Cheetah X15-3", 15000, "118032353" ));
        
        drives.add(new DriveEntry("005048176", "FC",     1, "ST373453FCV",  73, "Seagate",   "Cheetah X15-3", 15000, "118032353" ));
                                                                                     
    
    }

    /**
     * Linear scan that compares the query with each row's tla, ignoring case, and returns the
     * first hit or null. The comparison is called on the query, so a null argument throws
     * NullPointerException on the first row. find_tla("*") returns the first FC row, whose
     * capacity is -1.
     */
    public static DriveEntry find_tla(String tla)
    {
        int n = drives.size();
        for(int i = 0; i < n; i++)
        {
            DriveEntry de = (DriveEntry)(drives.get(i));
            if(tla.equalsIgnoreCase(de.getTla()))
            {
                return de;
            }
        }
        return null;
    }

    /**
     * Removes one leading "DG", then scans like find_tla but on the dg part number. The prefix
     * test is case-sensitive while the comparison is not. "DG118032417" and "118032417" both find
     * the SATA row with capacity 250, but "dg118032417" is compared whole and finds nothing. A
     * null argument throws NullPointerException at startsWith.
     */
    public static DriveEntry find_dg(String dg)
    {
        if(dg.startsWith("DG"))
        {
            // Only one prefix is removed, so "DGDG118032417" becomes "DG118032417" and matches no
            // row.
            dg = dg.substring(2);
        }
        int n = drives.size();
        for(int i = 0; i < n; i++)
        {
            DriveEntry de = (DriveEntry)(drives.get(i));
            if(dg.equalsIgnoreCase(de.getDgPartNumber()))
            {
                return de;
            }
        }
        return null;
    }
};
