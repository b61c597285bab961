package com.emc.clariion.capdata;

/**
 * Every value is a String; the TLA is the lookup key used by DiskConfiguration.
 */
public interface ICapDiskData {

	/**
	 * @return the rotationalSpeed
	 */
	public String getRotationalSpeed();

	/**
	 * @return the busSpeed
	 */
	public String getBusSpeed();


	/**
	 * @return the nativeCapacity
	 */
	public String getNativeCapacity();

	/**
	 * @return the BPS
	 */
	public String getBPS();

	/**
	 * @return the vendorProgram
	 */
	public String getVendorProgram();

	/**
	 * @return the MFGModel
	 */
	public String getMFGModel();


	/**
	 * @return the TLA
	 */
	public String getTLA();

	/**
	 * @return the PN
	 */
	public String getPN();
	
	/**
	 * @return the Drive Type
	 */
	public String getDriveType();
	
}
