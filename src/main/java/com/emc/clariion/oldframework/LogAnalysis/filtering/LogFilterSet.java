package com.emc.clariion.oldframework.LogAnalysis.filtering;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.HiliteEntry;
import com.emc.clariion.oldframework.LogAnalysis.SplatDisplayObject;
import com.emc.clariion.oldframework.LogAnalysis.SplatObject;
import com.emc.clariion.svcframework.ObjectBroker.Debuggable;
import com.emc.navisphere.service.svcframework.utility.EnableWithStateChange;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;

/**
 * Base class for named, enableable sets of log filters.
 */
public abstract class LogFilterSet {
    private static Debuggable _debug = new Debuggable(LogFilterSet.class, false);
    private File _path;
    private String _name;
    /**
     * -1 means the set has not been loaded yet.
     */
    private long _modificationTime = -1;
    /**
     * Holds LogFilter objects for file sets and child LogFilterSet objects for directory sets.
     */
    private ArrayList _filters = new ArrayList();
	private String _delimiter = null;
	private boolean _useDelimiter = true;
	private boolean _alwaysDisplayHeaders = false;
    private EnableWithStateChange _enable = new EnableWithStateChange();

    public LogFilterSet() {
    }

    public LogFilterSet(String name) {
        _name = name;
    }

    public EnableWithStateChange state() {
        return _enable;
    }

    public boolean getEnable() {
    	return state().getEnable();
    }

    public void setEnable(boolean enabled) {
        state().setEnable(enabled);
    }

    public ArrayList getFilters() {
        return _filters;
    }

    public File getPath() {
        return _path;
    }

    public void setPath(File file) {
        _path = file;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public long getModificationTime() {
        return _modificationTime;
    }

    public void setModificationTime(long l) {
        _modificationTime = l;
    }

	public String getDelimiter() {
		return _delimiter;
	}

	public void setDelimiter(String s) {
		_delimiter = s;
	}

	public boolean getUseDelimiter() {
		return _useDelimiter;
	}

	public void setUseDelimiter(boolean b) {
		_useDelimiter = b;
	}

	public boolean getAlwaysDisplayHeaders() {
		return _alwaysDisplayHeaders;
	}

	public void setAlwaysDisplayHeaders(boolean b) {
		_alwaysDisplayHeaders = b;
	}

	/**
     * Reset this filter set to a clean state
     * @param dispObj The display object passed on to the filters being reset.
     */
	public abstract void reset(SplatDisplayObject dispObj);

	/**
     * Determine if there is a match in this filter set to the given log entry.
     * @param entry A log entry to match against the filters in this set.
     * @return true if that entry matches any of the filters enabled in this set. false otherwise.
     */
	public abstract boolean match(Entry entry);

	/**
     * Return the comments for all the filters that are enabled and match this entry.
	 * @param entry The entry to find a match and extract comments for
     * @return A combined Vector of the comments from all enabled filters that match the given entry.
     */
	public abstract Vector getComments(Entry entry);

    public abstract Component getMenuItem();

	public abstract boolean enabled();

	public abstract void addItemListener(ItemListener l);

	public abstract void removeItemListener(ItemListener l);

	/**
     * Write the selected filters in this filter set to the output list in the required format
     * which is suitable for import back in later.
     * @param prefix The path prefix placed in front of this set's name.
     * @param output The list model to write the filters to.
     */
	public abstract void selectedToList(String prefix, EntryListModel output);

    /**
     * Find the filter delimiter string (like '-----------------------------')
     * @return the formated string that should be used to delimit parts of output.
     */
	public String findDelimiter() {
        String delim = getDelimiter();
        if (delim == null) {
            // The default is stored back through setDelimiter, so later calls return the same
            // string and a caller's own delimiter is never overwritten.
            delim = "---------------------------------------------------";
            setDelimiter(delim);
            }
        return delim;
        }

    /**
     * Add the auto generated delimiter to the end of the output List if enabled.
     * @param output The output list to add the delimiter to.
     */
	public void processDelimiter(EntryListModel output) {
		// With getUseDelimiter false, no separator lines are written; headers and filters follow
		// each other directly.
		if (getUseDelimiter())
			output.addElement(HiliteEntry.create(findDelimiter()));
		}

    /**
     * Add the auto generated delimiter to the end of the Vector if enabled.
     * @param output The output Vector to add the delimiter to.
     */
	public void processDelimiter(Vector output) {
		if (getUseDelimiter())
			output.add(findDelimiter());
		}

	/**
     * Convert the string in 'line' to a filter carrying the comments collected so far.
     * If 'line' is empty or a comment (starts with '#'), then do not create a filter - only push it into the comments
     * for later processing.
     * @param parent The parent filter set for this new filter
     * @param filterList The filters to add the newly converted filter onto.
     * @param line The line of input to be converted into a filter
     * @param comments The comment lines collected since the last filter; cleared once a filter is created.
     */
	public static void addToFilter(LogFilterSet parent, ArrayList filterList, String line, Vector comments) {
            // The length check must come first: indexing an empty line's characters would throw.
            // Empty lines and '#' lines both collect as comments for the next filter.
            if ((line.length() > 0) && (line.toCharArray()[0] != '#'))
			{
				// The comments are copied because the shared vector is cleared right after, and
				// the new filter must keep its own header lines.
				LogFilter filter = LogFilter.createInstance(parent, line, new Vector(comments));
				filterList.add(filter);
				// Comments after the last filter line are never attached to any filter.
				comments.clear();
			}
			else
			{
				// it's part of the initial header, so add the comment
				comments.add(line);
			}
		}

	/**
     * Enable 'like' and find all the entries in object which match its filters.
     * @param like The filter set to use as the filter criteria for the entry model returned.
     * @param object Provides the list iterator over which the result will be generated.
     * @return an EntryModelList of all the entries that matched any of the filters in like.
     */
	public static EntryListModel applyFilter(LogFilterSet like, SplatObject object) {
        final EntryListModel list = new EntryListModel();
		// Enabling is a lasting side effect: the set stays enabled after the call returns.
		like.setEnable(true);
		Iterator iter = object.getLog().getLogIterator();
		while (iter.hasNext()) {
            Entry entry = (Entry)iter.next();
			if (like.match(entry))
                list.addElement(entry);
			}
        return list;
		}

	/**
     * Load and parse the roster of filters from the buffered reader 'reader' into 'list',
     * replacing its previous contents.
     * @param parent The filter set that owns the newly created filters.
     * @param reader A reader to pull in the String based filter specification
     * @param list The list of filters to update when the filter spec is converted.
     * @return the updated list of filters.
     */
	private static ArrayList loadFilterFile(LogFilterSet parent, BufferedReader reader, ArrayList list) {
		String line;
        list.clear();
        try {
            Vector comments = new Vector();
            while ((line = reader.readLine()) != null)
                addToFilter(parent, list, line, comments);
			}
		catch (IOException ioe) {
			ioe.printStackTrace();
			}
		return list;
		}

	// Factory to generate instances from different sources
	public static LogFilterSet factory(InputStream is, String name)
	{
		return new FileFilterSet(is, name);
    }

    public static LogFilterSet factory(Vector vFilter, String name) {
        return new FileFilterSet(vFilter, name);
    }

	public static LogFilterSet factory(File file) {
		if (file.exists()) {
            // A directory becomes a nested DirectoryFilterSet; any other existing path is read as
            // a filter file.
            return (file.isDirectory()) ? new DirectoryFilterSet(file) : new FileFilterSet(file);
			}
		Logger.report(file.getAbsolutePath() + " doesn't exist");
		// A path that does not exist yields null, after the missing path is reported.
		return null;
		}

	public static LogFilterSet factory(URL url) {
		InputStream is = null;
		try
		{
			is = url.openStream();
		}
		catch (IOException e)
		{
			Logger.report(e);
		}

		if (is != null) {
			// The URL's file part becomes the set's name.
			return factory(is, url.getFile());
			}
            // Reached only when the stream could not be opened; the failure has already been
            // reported.
            return null;
		}

    /**
     * A class to manage the filtering sets found in a directory.
     * Each subdirectory becomes a nested DirectoryFilterSet and each file ending in .vflt
     * becomes a FileFilterSet; subdirectories are listed first, both sorted by name.
     */

    public static class DirectoryFilterSet extends LogFilterSet {
        /**
         * The menu holds one item per child, in the same order as the filter list.
         */
        private JMenu menu = new JMenu();

        public DirectoryFilterSet() {
        }

        public DirectoryFilterSet(File file)
        {
            super(file.getName());
            setPath(file);
            menu.setText(getName());
            _debug.debugMessage("Constructing DirectoryFilterSet "+file.getAbsolutePath());
            reset(null);
        }

        public Component getMenuItem() {
            return menu;
        }

        /**
         * Find if any of the filters managed by this DirectoryFilterSet match the entry.
         * @param entry A log entry to match against the filters in this set.
         * @return true if any of the contained filter sets matches the entry.
         */
        public boolean match(Entry entry) {
            boolean status = false;
            ArrayList filters = getFilters();
            int count = filters.size();
            // Every child is evaluated, with no early exit; the result is true if any child
            // matched.
            for (int i=0; i<count; i++) {
                if (((LogFilterSet)filters.get(i)).match(entry))
                    status = true;
                }
            return status;
            }

        public void selectedToList(String prefix, EntryListModel output) {
            if (enabled())
            {
                // Nested set names are joined with a backslash, so a file two levels down is
                // listed as prefix, then dir, then a backslash and the file name.
                String newprefix = prefix+getName()+"\\";
                ArrayList filters = getFilters();
                int count = filters.size();
                for (int i=0; i<count; i++) {
                    LogFilterSet entry = (LogFilterSet)filters.get(i);
                    if (entry.enabled())
                        entry.selectedToList(newprefix, output);
                }
            }
        }

        public void reset(SplatDisplayObject dispObj) {
            // The -1 starting value never equals a File.lastModified result (0 for a missing path,
            // otherwise a time), so the first reset always scans the directory; later resets
            // rescan only when the directory's own timestamp changes.
            if (getPath() != null && getModificationTime() != getPath().lastModified()) {
                setModificationTime(getPath().lastModified());
                // create the subtrees
                File parent = getPath();
                ArrayList filters = getFilters();
                ArrayList vflts = new ArrayList();
                ArrayList dirs = new ArrayList();

                // If the path is no longer a directory, the previous children are kept, since
                // nothing is cleared on this branch.
                if (parent.isDirectory())
                {
                    String[] files = parent.list();
                    for (int i=0; i < files.length; i++) {
                        // Only the .vflt suffix selects filter files; other plain files are
                        // skipped, and only subdirectories are added as nested sets.
                        if (files[i].endsWith(".vflt"))
                        {
                            _debug.debugMessage("Found "+files[i]);
                            vflts.add(files[i]);
                        }
                        else
                        {
                            File file = new File(parent, files[i]);
                            if (file.isDirectory())
                            {
                                _debug.debugMessage("Found "+files[i]);
                                dirs.add(files[i]);
                            }
                        }
                    }
                    // Sorting by name fixes the order of both the filter list and the menu, with
                    // subdirectories ahead of filter files.
                    Collections.sort(dirs);
                    Collections.sort(vflts);
                    // The filter list and the menu are cleared together and rebuilt together, so
                    // menu entries stay in the same order as the filters.
                    filters.clear();
                    menu.removeAll();
                    for (int i=0; i<dirs.size(); i++) {
                        String name = (String)dirs.get(i);
                        File file = new File(parent, name);
                        LogFilterSet entry = factory(file);
                        filters.add(entry);
                        menu.add(entry.getMenuItem());
                    }
                    for (int i=0; i<vflts.size(); i++) {
                        String name = (String)vflts.get(i);
                        File file = new File(parent, name);
                        LogFilterSet entry = factory(file);
                        filters.add(entry);
                        menu.add(entry.getMenuItem());
                    }
                }
                else
                {
                    _debug.debugMessage("Unable to find "+parent.getAbsolutePath());
                }
            }
            ArrayList filters = getFilters();
            int count = filters.size();
            // Children are reset on every call, even when the directory is unchanged, so each
            // child still clears its filters against dispObj.
            for (int i=0; i<count; i++)
                ((LogFilterSet)filters.get(i)).reset(dispObj);
        }

	public Vector getComments(Entry entry) {
            boolean showDelimiter = true;
            Vector comments = new Vector();
            ArrayList filters = getFilters();
            int count = filters.size();
            for (int i=0; i<count; i++) {
                LogFilterSet fsEntry = (LogFilterSet)filters.get(i);
                if (fsEntry.match(entry)) {
                    // The header block is added once per set, before the first matching child's
                    // comments. With the default delimiter the result is delimiter, set name,
                    // delimiter, then the comments of every matching child in list order.
                    if (showDelimiter) {
                        showDelimiter = false;
                        processDelimiter(comments);
                        comments.add(getName());
                        processDelimiter(comments);
                    }
                    comments.addAll(fsEntry.getComments(entry));
                }
            }
            return comments;
		}

	public boolean enabled() {
            boolean status = false;
            ArrayList filters = getFilters();
            int count = filters.size();
            // A directory counts as enabled when at least one child is enabled, so its own enable
            // flag plays no part here.
            for (int i=0; i<count; i++)
                if (((LogFilterSet)filters.get(i)).enabled())
                    status = true;

            return status;
		}

        public void addItemListener(ItemListener l) {
            // Listeners are passed down to every current child; children added later by a rescan
            // do not receive them.
            ArrayList filters = getFilters();
            int count = filters.size();
            for (int i=0; i<count; i++)
                ((LogFilterSet)filters.get(i)).addItemListener(l);

		}

        public void removeItemListener(ItemListener l) {
            ArrayList filters = getFilters();
            int count = filters.size();
            for (int i=0; i<count; i++)
                ((LogFilterSet)filters.get(i)).removeItemListener(l);
        }

        }

    /**
     * A DirectoryFilterSet whose members are added explicitly through addFilter rather than read
     * from a directory. Directory filter sets are kept ahead of file filter sets.
     */

    public static class ControlFilterSet extends DirectoryFilterSet {
        private ArrayList dirFilters = new ArrayList();
        private ArrayList fileFilters = new ArrayList();

        public void addFilter(LogFilterSet filter) {
            // A set that is neither kind is not stored, but the rebuild below still runs.
            if (filter instanceof FileFilterSet)
                fileFilters.add(filter);
            if (filter instanceof DirectoryFilterSet)
                dirFilters.add(filter);
            // This no-argument reset only rebuilds the list and menu from the stored sets; it does
            // not touch the file system.
            reset();
        }

        /**
         * Rebuild the filter list and menu from the added filter sets, directory sets first.
         */
        public void reset() {
            // create the subtrees
            JMenu menu = (JMenu)getMenuItem();
            ArrayList filters = getFilters();
            // The list is rebuilt from scratch on each add, so directory sets always stay ahead of
            // file sets whatever order they were added in.
            filters.clear();
            menu.removeAll();
            for (int i=0; i<dirFilters.size(); i++) {
                LogFilterSet entry = (LogFilterSet)dirFilters.get(i);
                filters.add(entry);
                menu.add(entry.getMenuItem());
            }
            for (int i=0; i<fileFilters.size(); i++) {
                LogFilterSet entry = (LogFilterSet)fileFilters.get(i);
                filters.add(entry);
                menu.add(entry.getMenuItem());
            }
        }

    }

    /**
     * A class to manage the list of enableable filters read from a single filter specification
     * (a file, a stream or a list of lines) and the output entries selected from those filters.
     */
    public static class FileFilterSet extends LogFilterSet {
        private boolean update = true;

        public FileFilterSet(File file) {
            super(file.getName());
            setPath(file);
            reset(null);
        }

        public FileFilterSet(Vector vflt, String name) {
            super(name);
            Vector comments = new Vector();
            int count = vflt.size();
            for (int i=0; i<count; i++) {
                String line = (String)vflt.get(i);
                // Lines are parsed in order through the shared comments vector, so each filter
                // picks up the comment lines just above it.
                LogFilterSet.addToFilter(this, getFilters(), line, comments);
            }
        }

        public FileFilterSet(InputStream is, String name) {
            super(name);
            BufferedReader reader;
            try
            {
                // ISO 8859-1 maps each byte to exactly one character, so no byte sequence can fail
                // to decode.
                reader =
                    new BufferedReader(
                        new InputStreamReader(is,
                                              "8859_1"
                                              )
                        );
                // read in and parse the filter files
                loadFilterFile(this, reader, getFilters());
                reader.close();
                is.close();
                // Reached only when reading and closing finished without an IOException; otherwise
                // update stays true.
                update = false;
            }
            catch (IOException ioe) {
            }
        }

        public boolean enabled() {
            return getEnable();
        }

	public Vector getComments(Entry entry) {
            boolean showDelimiter = true;
            Vector comments = new Vector();

            // A disabled set returns an empty vector, whatever its filters would match.
            if (getEnable())
            {
                ArrayList filters = getFilters();
                int count = filters.size();
                for (int i=0; i<count; i++) {
                    LogFilter filter = (LogFilter)filters.get(i);
                    if (filter.match(entry)) {
                        // As in DirectoryFilterSet, the delimiter and name header appears only
                        // once, ahead of the first matching filter; a set with no match adds
                        // nothing.
                        if (showDelimiter) {
                            showDelimiter = false;
                            processDelimiter(comments);
                            comments.add(getName());
                            processDelimiter(comments);
                        }
                        comments.addAll(filter.getComments());
                    }
                }
            }
            return comments;
		}

        public boolean match(Entry entry) {
            boolean status = false;

            // A disabled set never matches, even if its filters would.
            if (getEnable())
            {
                ArrayList filters = getFilters();
                int count = filters.size();
                for (int i=0; i<count; i++) {
                    // All filters are evaluated; one match is enough for true.
                    if (((LogFilter)filters.get(i)).match(entry))
                        status = true;
                }
                return status;
            }
            return false;
		}

        public void selectedToList(String prefix, EntryListModel output) {
            if (enabled())
            {
                // The full path built by the enclosing directories becomes this set's header line
                // in the output.
                prefix += getName();

                processDelimiter(output);
                output.addElement(HiliteEntry.create(prefix));
                processDelimiter(output);

                ArrayList filters = getFilters();
                int count = filters.size();
                for (int i=0; i<count; i++)
                    ((LogFilter)filters.get(i)).selectedToList(output);
            }
		}

        public void reset(SplatDisplayObject dispObj) {
            ArrayList filters = getFilters();
            int count = filters.size();
            for (int i=0; i<count; i++)
                ((LogFilter)filters.get(i)).clear(dispObj);

            // Sets built from a stream clear update after reading, so a reset only clears their
            // filters' state and never re-reads from a path. File-backed sets reload only when the
            // file's timestamp differs from the one last recorded.
            if (update && getPath() != null && (getModificationTime() != getPath().lastModified())) {
                // The timestamp is recorded before the read, so a read that fails still counts as
                // loaded until the file changes again.
                setModificationTime(getPath().lastModified());
                // The old filters are dropped before parsing; loadFilterFile also clears the list,
                // so the new contents always replace the old ones.
                filters.clear();
                InputStream is;
                BufferedReader reader;
                try
                {
                    {
                        is = new FileInputStream(getPath());
                        reader =
                            new BufferedReader(
                                new InputStreamReader(is,
                                                      "8859_1"
                                )
                            );
                        // read in and parse the filter files
                        loadFilterFile(this, reader, getFilters());
                        reader.close();
                        is.close();
                    }
                }
                catch (IOException ioe) {
                }
            }
        }

        /**
        * Generate the JCheckBoxMenuItem that allows this filter list to be enabled or disabled.
        */
        public Component getMenuItem() {
            AbstractAction action =
                new AbstractAction(getName()) {
                    public void actionPerformed(ActionEvent e) {
                        // Each menu action flips the shared enable state; the check box returned
                        // below shows that same state.
                        state().setEnable(!state().getEnable());
                        if (state().getEnable())
                            Logger.report("Filtering with "+getName());
                        else
                            Logger.report("Removing filtering "+getName());
                    }
                };
            // The check box is built from this set's state, so it reflects enable changes made
            // through setEnable or applyFilter as well.
            return state().getCheckBoxMenuItem(action);
        }

        public void addItemListener(ItemListener l) {
            // Listeners are attached to the enable state, so they are notified when this set is
            // toggled.
            state().addItemListener(l);
		}

        public void removeItemListener(ItemListener l) {
            state().removeItemListener(l);
		}

    }
}
