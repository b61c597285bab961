package cap.wizard.ConversionReadinessCheck;

import com.emc.clariion.capdata.CapSp;

public class CRCPlatformUtil implements IConversionReadinessCheck{

    private static final String _HAMMER_FAMILY = "3-10,3-20,3-40,3-80";
    private static final String _FISHNT_FAMILY = "200,300,400,500,600,700";
    private static final String _FLEET_FAMILY = "4-120,4-240,4-480,4-960";
    
    /*
     * For a supplied combination of source and target sp data, inspects the models attribute
     */
    public static int platformCheck(CapSp sourceSP, CapSp targetSP, ConversionReadinessCheckReport report)
    {
        String model = getPlatformModel(sourceSP, targetSP);
        int status;

        if(null == model)
        {
            // no model available
            return -255;
        }
        else
        {
            //Put the model into the report
            report.setPlatform(model);
            
            // The family code doubles as the return status, so -249 reaches the caller as well as
            // the log.
            int platformFamily = getPlatformFamilyByModel(model);
            status = platformFamily;

            if(platformFamily == -249)
            {
                CRCLogUtil.CRCLog("The model name <" + model + "> is not valid");
            }
        }
        return status;
    }
    
    /**
     * Takes the model number as an argument and returns the platform family to which the system belongs.
     * 
     * @param model - model name of the system
     * @return int - the platform family code: -250 fleet, -252 hammer, -251 fish/NT, -249 unrecognized.
     */
    public static int getPlatformFamilyByModel(String model)
    {
            // 1. Use the model number to determine if we're in FLEET, HAMMER or FISHNT
            String delim = ",";
            // Fleet is tested first, then hammer, then fish/NT; a model matching more than one
            // list gets the first family matched.
            String tempArray1[] = _FLEET_FAMILY.split(delim);
            String tempArray2[] = _HAMMER_FAMILY.split(delim);
            String tempArray3[] = _FISHNT_FAMILY.split(delim);
            
            
            if(isInPlatformList(model, tempArray1))
            {
                return -250; // fleet family
            }
            if(isInPlatformList(model, tempArray2))
            {
                return -252; // hammer family
            }
            if(isInPlatformList(model, tempArray3))
            {
                return -251; // fish/NT family
            }                
        
            return -249; // unrecognized model
        }
    
    /**
     * Helper that looks up a partial regex in a list of platforms
     * 
     * @param model String - the model identifier
     * @param platforms - the list of platforms for the specific type of system
     * @return
     *   <code>true</code> if the model string matches one of the patterns in the list; <code>false</code> otherwise
     */
    private static boolean isInPlatformList(String model, String []platforms)
    {
            // allow an optional CX prefix before the model number
            for(int i = 0; i < platforms.length; i++)
            {
                    // Each entry is used as a regex prefix followed by word characters, so
                    // "CX3-40f" matches "3-40"; the hyphens are literal because they sit outside
                    // brackets.
                    if(model.matches("^" + platforms[i] + "\\w*$") ||
                       model.matches("^CX" + platforms[i] + "\\w*$"))
                    {
                            return true;
                    }
            }
            return false;
    }
    
    /*
     * extract the model name form  SP attribute
     */
    public static String getPlatformModel(CapSp sourceSP, CapSp targetSP)
    {
        String rval = null;

        // Fall back to the second SP when the first reports an unknown model
        if(null != sourceSP)
        {
            if(null != sourceSP.getModel())
            {
                rval = sourceSP.getModel();
                // The null test after equalsIgnoreCase never fires because rval was already
                // checked non-null; only "unknown" in any case triggers the fall back to the
                // target SP.
                if(rval.equalsIgnoreCase("unknown") || (null == rval))
                {
                    // The target SP is consulted only when the source SP has a model; a null
                    // source SP or source model gives null.
                    if(null != targetSP)
                    {
                        if(null != targetSP.getModel()) rval = targetSP.getModel();
                    }
                }
            }
        }
        if(null == rval)
        {
            CRCLogUtil.CRCLog("Unable to get SP model");
        }
        else
        {
            CRCLogUtil.CRCLog("Running on model <" + rval + ">");
        }
        
        // A bare numeric model such as "500" becomes "CX500", so the report and later matching see
        // the CX form.
        if(null != rval && rval.matches("^\\d+\\w*$")) rval = "CX" + rval; // Prefix CX when the model is a bare number
        
        return rval;
    }

    /**
     * CONVERSION_TYPE 
     */
    public class CONVERSION_TYPE{
        public static final int OK_CONVERSION               = 0;
        public static final int INTERNAL_ERROR              = 1;
        public static final int PLATFORM_UNRECOGNIZED       = 2;
        public static final int IN_FAMILY_PLATFORM_CONVERSION   = 3;
        public static final int NTFISH_TO_HAMMER            = 4;
        public static final int FISH_TO_FLEET               = 5;
        public static final int HAMMER_TO_FLEET             = 6;
    }
    
    /**
     * checkConversionType
     * 
     * Check the platform model name to determine the type of conversion.
     * 
     * @param sourceSP
     * @param targetSP
     * @param report
     * @param path
     * @return the integer value the corresponds with one of the Conversion Type.
     */
    public static int checkConversionType(CapSp sourceSP, CapSp targetSP, ConversionReadinessCheckReport report, ConversionPath path){
        int conversionType = CONVERSION_TYPE.OK_CONVERSION;
        int srcPlatFam = CONVERSION_TYPE.OK_CONVERSION;
        
        // The source family comes from the SP data, while the target family comes from the path's
        // chosen target platform.
        int src = platformCheck(sourceSP, targetSP, report);
        if (src == -255){
            conversionType = CONVERSION_TYPE.INTERNAL_ERROR;
            return conversionType;
        }
        int tgt = getPlatformFamilyByModel(path.getTargetPlatform());
        
        // -251 fish/NT, -252 hammer, -250 fleet, -249 unrecognized
        if (src != -249
                && tgt != -249){
           // Any recognized family pair not listed here leaves the result at OK_CONVERSION (0).
           if ((src == -251)
                   && (tgt == -252)){
               srcPlatFam = CONVERSION_TYPE.NTFISH_TO_HAMMER;
           }else if ((src == -252)
                   && (tgt == -252)){
               srcPlatFam = CONVERSION_TYPE.IN_FAMILY_PLATFORM_CONVERSION;
           }else if ((src == -251)
                   && (tgt == -250)){
               srcPlatFam = CONVERSION_TYPE.FISH_TO_FLEET;
           }else if ((src == -252)
                   && (tgt == -250)){
               srcPlatFam = CONVERSION_TYPE.HAMMER_TO_FLEET;
           }else if ((src == -250)
                   && (tgt == -250)){
               srcPlatFam = CONVERSION_TYPE.IN_FAMILY_PLATFORM_CONVERSION;
           }
        }
        else {
            srcPlatFam = CONVERSION_TYPE.PLATFORM_UNRECOGNIZED;
        }
        return srcPlatFam;
    }
    
}
