/*
 * Holds the application-wide Filters menu as a single directory filter set. instance builds it
 * once from a list of filter directory paths, adding a filter for each path that exists and
 * reporting the rest. addFilter sorts each filter into the directory or file list, then rebuilds
 * the menu, the inherited filter list and the stored absolute paths from scratch, directory
 * filters first, so all three stay in the same order. reset hands a display object to every held
 * filter.
 */
package splat;

import com.emc.clariion.oldframework.LogAnalysis.SplatDisplayObject;
import com.emc.clariion.oldframework.LogAnalysis.filtering.LogFilterSet;
import com.emc.navisphere.service.svcframework.utility.Actions;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JMenu;

public class FilterControl extends LogFilterSet.DirectoryFilterSet {
	private ArrayList filterPaths;
	private ArrayList dirFilters;
	private ArrayList fileFilters;
	/**
	 * Created by the first call to instance; later calls return it and ignore their argument.
	 */
	private static FilterControl instance = null;

	private FilterControl(ArrayList filterList) {
		filterPaths = new ArrayList();
		dirFilters = new ArrayList();
		fileFilters = new ArrayList();
		setName("Filters");
		((JMenu)getMenuItem()).setText("Filters");
		if (filterList.size()>0) {
			int max= filterList.size();
			for (int index = 0; index < max; index ++) {
				String currentFilterPath = (String) filterList.get(index);
				File currentFilterDir = new File (currentFilterPath);
				// Paths missing on disk are only reported and skipped.
				if (currentFilterDir.exists()) {
					addFilter(LogFilterSet.factory(currentFilterDir));
				}
				else {
					Logger.report("Filter "+currentFilterPath+" doesn't exist");

				}
			}
		}
		// If no filters have been added, the add filter button will be there.
		if (((JMenu)getMenuItem()).getMenuComponentCount()==0) {
			baseFilterMenu();
		}
	
	}

	public ArrayList getFilterPaths() {
		return filterPaths;
	}
	
	public void addFilter(LogFilterSet item){
		// Only directory and file filter sets are kept, so any other kind of LogFilterSet is left
		// out when the menu is rebuilt.
		if (item instanceof FileFilterSet)
			fileFilters.add(item);
		if (item instanceof DirectoryFilterSet)
			dirFilters.add(item);
		{
			int i = 0;
			JMenu parent = (JMenu) getMenuItem();
			// Clearing everything before re-adding keeps menu, filter list and paths aligned;
			// baseFilterMenu puts the Add action and a separator above the filters.
			parent.removeAll();
			ArrayList out = getFilters();
			out.clear();
			filterPaths.clear();
			baseFilterMenu();
			for (i = 0; i < dirFilters.size(); i ++) {
				item = (LogFilterSet)dirFilters.get(i);
				out.add(item);
				((JMenu)getMenuItem()).add(item.getMenuItem());
				filterPaths.add(item.getPath().getAbsolutePath());
			}
			for (i = 0; i < fileFilters.size(); i ++) {
				item = (LogFilterSet)fileFilters.get(i);
				out.add(item);
				((JMenu)getMenuItem()).add(item.getMenuItem());
				filterPaths.add(item.getPath().getAbsolutePath());
			}
		}
	}
	private void baseFilterMenu() {
		((JMenu) getMenuItem()).add(Actions.find("SPLAT", "Add"));
		((JMenu) getMenuItem()).addSeparator();
	}
	public void reset (SplatDisplayObject displayObject) {
		ArrayList filters = getFilters();
		int max = filters.size();
		for (int i = 0; i < max; i++) {
			((LogFilterSet)filters.get(i)).reset(displayObject);
		}
	}
	public static FilterControl instance(ArrayList filterList) {
		if (instance == null) {
			instance = new FilterControl(filterList);
		}
		return instance;
	}

}
