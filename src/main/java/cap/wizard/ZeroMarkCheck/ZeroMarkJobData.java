package cap.wizard.ZeroMarkCheck;

/* The class serves the purpose of wrapping up data for each zero mark job
 */

public class ZeroMarkJobData
{

	private DiskDetails _objDiskDetails;

	private boolean _zeroMarkUpdateRequired;

	private NewZeroMarkJobData _globalData;

	// Constructors

	public ZeroMarkJobData(NewZeroMarkJobData globalData)
	{
		_globalData = globalData;
	}

	public void setDiskDetails(DiskDetails obj)
	{

		_objDiskDetails = obj;
		return;
	}

	public DiskDetails getDiskDetails()
	{

		return _objDiskDetails;

	}

	public void setZeroMarkUpdateRequired(boolean isUpdateRequired)
	{

		_zeroMarkUpdateRequired = isUpdateRequired;

		return;
	}

	public boolean getZeroMarkUpdatRequired()
	{

		return _zeroMarkUpdateRequired;

	}

	public NewZeroMarkJobData getGlobalData()
	{

		return _globalData;
	}

}
