package cap.wizard.ConversionReadinessCheck;

/**
 * A group of Conversion Readiness Check code.
 * 
 * Expand this group as needed.
 */

public interface IConversionReadinessCheck {
	
	/* Common check CODE BASE */
	public static final int CRC_RETURN_CODE_BASE 						= -255;
	
    /* internal error */
	public static final int CRC_INTERNAL_ERROR							= CRC_RETURN_CODE_BASE;
	
	/* common platform pre-check */
	public static final int CRC_OK										= CRC_RETURN_CODE_BASE+1;
	/**
	 * Codes run up from -255, so CRC_INTERNAL_ERROR is -255 and CRC_OK is -254; new codes should
	 * keep counting from the base.
	 */
	public static final int CRC_SOURCE_PLATFORM_UNRECOGNIZED			= CRC_RETURN_CODE_BASE+2;
	
	/* Common check result CODE */
	public static final int CRC_ON_HAMMER								= CRC_RETURN_CODE_BASE+3;
	public static final int CRC_ON_NT_FISH								= CRC_RETURN_CODE_BASE+4;
	public static final int CRC_ON_FLEET								= CRC_RETURN_CODE_BASE+5;
	/**
	 * These negative codes differ from the small positive conversion types that
	 * ConversionZeroMarkCheck switches on.
	 */
	public static final int CRC_PLATFORM_UNRECOGNIZED					= CRC_RETURN_CODE_BASE+6;

}
