/*
 * Carries connection params and an address, fixed at construction, with an original disk list and
 * a targeted disk list set later. The setters store the given list objects rather than copies, and
 * the getters return those same objects.
 */
package cap.wizard.ZeroMarkCheck;

import com.emc.clariion.config.SpCollectParams;

import java.util.ArrayList;

public class NewZeroMarkJobData {
	
	private ArrayList _originalDiskList;
	private ArrayList _targetedDiskList;

	private SpCollectParams _params;
	private String _ip;
	
	public NewZeroMarkJobData(SpCollectParams params, String ip) {
		_params = params;
		_ip = ip;
	}
	
	public void setDiskDataList(ArrayList list) {
		_originalDiskList = list;
	}
	public ArrayList getDiskDataList() {
		return _originalDiskList;
	}
	
	public void setTargetedDiskList(ArrayList list) {
		_targetedDiskList = list;
	}
	public ArrayList getTargetedDiskList() {
		return _targetedDiskList;
	}
	
	public SpCollectParams getParams() {
		return _params;
	}
	public String getIp()
	{
		return _ip;
	}
}
