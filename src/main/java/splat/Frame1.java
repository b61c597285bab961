/*
 * Builds the main log-viewer window: a menu bar of named actions, a vertical split pane with the
 * log list over a status pane, and a statistics pane along the bottom. Each change of display
 * state (mode, SP choice, match visibility, filters, search, marks, windows, annotations) ends in
 * displayLog, which fills a fresh list model from the loaded log and swaps it into the list panel.
 * Edits that should keep the user's place capture the selection and the visible rows in
 * SelectionRedisplayManagement before displayLog, then restore both afterwards. createFrameActions
 * must run before jbInit, because jbInit looks the actions up by name, and the display object's
 * load and unload events drive redisplay and the reset of filters, interval cache and list.
 */
package splat;

import com.emc.clariion.capdata.ZipProcess;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.Entry;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;
import com.emc.clariion.oldframework.LogAnalysis.DataModel.HiliteEntry;
import com.emc.clariion.oldframework.LogAnalysis.DefaultDateRange;
import com.emc.clariion.oldframework.LogAnalysis.SplatDisplayObject;
import com.emc.clariion.oldframework.LogAnalysis.SplatObject;
import com.emc.clariion.oldframework.LogAnalysis.filtering.LogFilterSet;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.WindowManager.GenericWindow;
import com.emc.clariion.svcframework.WindowManager.WindowProperties;
import com.emc.clariion.svcframework.events.DisplayEvent;
import com.emc.clariion.svcframework.events.IDisplayObjectListener;
import com.emc.navisphere.service.svcframework.utility.Actions;
import com.emc.navisphere.service.svcframework.utility.EnableWithStateChange;
import com.emc.navisphere.service.svcframework.utility.Logger;
import com.emc.navisphere.service.svcframework.utility.StatusPane;
import com.emc.navisphere.service.svcframework.utility.XmlGenerator;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileFilter;

/**
 * Listens for item events so that any registered filter set can trigger a redisplay, and for focus
 * events so that copy can tell whether the log list holds the focus.
 */
public class Frame1 extends GenericWindow implements ItemListener, FocusListener {
  public static final String APPL = "SPLAT";
  
  /**
   * Name handed to the window manager when this window quits; it holds the same text as APPL, the
   * key under which every action here is registered and found.
   */
  static final String applicationName = "SPLAT";

  /**
   * Supplies the saved window placement, filter paths, date range and last directory, and is
   * written back in exitViewLogs.
   */
  private final SPLAT_Settings _settings = new SPLAT_Settings();
  private JPanel _contentPane;
  private StatusPane _statusPane = new StatusPane();
  private JSplitPane _splitPane;

  private DateRangeUiImpl _rangeCalculation;
  private StatisticsPane _statistics;
  /**
   * Cache of Interval buckets built by processIntervals; null means the next interval display
   * rebuilds them from the whole log.
   */
  private ArrayList _intervals;

  private ListPane _logPanel = new ListPane();
  private FilterControl _filters;
  private JComboBox _searchCombo = createSearchCombo();
  /**
   * Set by focusGained only for a JList or JTextField source and cleared on any focus loss; copy
   * exports only while it is non-null.
   */
  private JComponent _focus;
  private JLabel statusBar = new JLabel();
  /**
   * Display modes chosen from the Mode menu; displayLog branches on _displayMode, and
   * processIntervals runs only in INTERVALMODE.
   */
  private static final int CHRONOLOGICAL = 0;
  private static final int FILTERMODE = 1;
  private static final int INTERVALMODE = 2;
  private int _displayMode = CHRONOLOGICAL;

  /**
   * Passed to Entry.modeSelected and Entry.isDisplayed; the three SP radio actions set these so
   * that at least one stays true.
   */
  private boolean _displaySPA = true;
  private boolean _displaySPB = true;

  /**
   * True shows entries that match the filters; false inverts the test in displayEntry so that only
   * non-matching entries are shown.
   */
  private boolean _displayMatches = true;
  /**
   * Toggled by the ShowAllMatches action; while enabled, the combo text is compiled as a
   * case-insensitive pattern and only entries whose text it finds are shown.
   */
  private EnableWithStateChange _showAllMatches = new EnableWithStateChange();
  public SplatDisplayObject getSplatDisplayObject() {
    return (SplatDisplayObject) getDisplayObject();
  }

  /**
   * createFrameActions runs first because jbInit builds every menu item with Actions.find and
   * needs the actions to exist. enableEvents makes sure processWindowEvent receives
   * WINDOW_CLOSING. An exception from jbInit is only printed, leaving the window partly built.
   */
  public Frame1(WindowProperties p, SplatObject splatobject) {
    super(SplatDisplayObject.class.getName(),p);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    createFrameActions();
    try {
      jbInit(splatobject);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit(SplatObject splatObject) throws Exception{
    _contentPane = (JPanel) this.getContentPane();
    // _splitPane is still null at this first call; the placement is applied again below, once the
    // split pane exists.
    _settings.windowPlacement(this, _splitPane);
    this.setTitle("SPLAT");
    statusBar.setText("Status Bar");

    // Add Menu Bar to the Window Frame
    JMenuBar menubar = new JMenuBar();
    JMenu menuFile = new JMenu();
    JMenu menuEdit = new JMenu();
    JMenu menuMode = new JMenu();
    JMenu menuHelp = new JMenu();
    JMenu menuColors = new JMenu();
    JMenu menuBookMark = new JMenu();

    menuFile.setText("File");
    menuFile.add(Actions.find(APPL, "Open"));
    menuFile.add(Actions.find(APPL, "Close"));
    menuFile.add(Actions.find(APPL, "Save as"));
    menuFile.add(Actions.find(APPL, "Exit"));
    menubar.add(menuFile);

    menuEdit.setText("Edit");

    // Menu item editactions here
    menuEdit.add(Actions.find(APPL, "Undo"));
    menuEdit.add(Actions.find(APPL, "Redo"));   
    menuEdit.addSeparator();
    menuEdit.add(Actions.find(APPL, "Copy"));   
    
    menuEdit.addSeparator();
    menuEdit.add(Actions.find(APPL, "Mark"));
    menuEdit.add(Actions.find(APPL, "UnMark"));
    menuEdit.add(Actions.find(APPL, "UnMark All"));
    menuEdit.add(Actions.find(APPL, "Window"));
    menuEdit.add(Actions.find(APPL, "Shrink Window"));
    menuEdit.add(Actions.find(APPL, "Clear Window"));
    menuEdit.add(Actions.find(APPL, "Annotate"));
    menuEdit.add(Actions.find(APPL, "Analyze info"));
   
    // Finish initializing Edit menu
    menubar.add(menuEdit);

    // create BookMark menu
    menuBookMark.setText("BookMark");
    JMenu bookMarkMenu = new JMenu();
    bookMarkMenu.setText("Create Bookmark");
    menuBookMark.add(bookMarkMenu);
    bookMarkMenu.add(Actions.find(APPL, "Anchor Named Bookmark"));
    // The names "Show Bookmark 0" to "Show Bookmark 9" and "Anchor Bookmark 0" to "9" must match
    // the ones createFrameActions registers from the characters '0' to '9'.
    for(int i= 0; i < 10; i++) {
      menuBookMark.add(Actions.find(APPL, "Show Bookmark " + i));
      bookMarkMenu.add(Actions.find(APPL, "Anchor Bookmark " + i));
    }

    // finish initializing BookMark menu
    menubar.add(menuBookMark);


    // create Mode menu
    menuMode.setText("Mode");
    JRadioButtonMenuItem jRadioButtonMenuItem;
    // Each section of the Mode menu gets its own ButtonGroup, so one choice per section is
    // exclusive while the sections stay independent; the items selected at start match the field
    // defaults of chronological mode, both SPs and display matches.
    ButtonGroup buttonGroup = new ButtonGroup();

    jRadioButtonMenuItem = new JRadioButtonMenuItem(
        Actions.find(APPL, "Chronological"));
    jRadioButtonMenuItem.setSelected(true);
    menuMode.add(jRadioButtonMenuItem);
    buttonGroup.add(jRadioButtonMenuItem);

    jRadioButtonMenuItem = new JRadioButtonMenuItem(
        Actions.find(APPL, "Analyze"));
    menuMode.add(jRadioButtonMenuItem);
    buttonGroup.add(jRadioButtonMenuItem);
    
    jRadioButtonMenuItem = new JRadioButtonMenuItem(
      Actions.find(APPL, "Interval"));
    menuMode.add(jRadioButtonMenuItem);
    buttonGroup.add(jRadioButtonMenuItem);
    
    menuMode.addSeparator();
    buttonGroup = new ButtonGroup();

    jRadioButtonMenuItem = new JRadioButtonMenuItem(
        Actions.find(APPL, "Both SP's"));
    jRadioButtonMenuItem.setSelected(true);
    menuMode.add(jRadioButtonMenuItem);
    buttonGroup.add(jRadioButtonMenuItem);

    jRadioButtonMenuItem = new JRadioButtonMenuItem(
        Actions.find(APPL, "SPA Only"));
    menuMode.add(jRadioButtonMenuItem);
    buttonGroup.add(jRadioButtonMenuItem);

    jRadioButtonMenuItem = new JRadioButtonMenuItem(
        Actions.find(APPL, "SPB Only"));
    menuMode.add(jRadioButtonMenuItem);
    buttonGroup.add(jRadioButtonMenuItem);
    
    menuMode.addSeparator();
    buttonGroup = new ButtonGroup();

    jRadioButtonMenuItem = new JRadioButtonMenuItem(
        Actions.find(APPL, "Display Matches"));
    jRadioButtonMenuItem.setSelected(true);
    menuMode.add(jRadioButtonMenuItem);
    buttonGroup.add(jRadioButtonMenuItem);

    jRadioButtonMenuItem = new JRadioButtonMenuItem(
        Actions.find(APPL, "Hide Matches"));
    menuMode.add(jRadioButtonMenuItem);
    buttonGroup.add(jRadioButtonMenuItem);

    menubar.add(menuMode);

    // Create the filter menu
    _filters = FilterControl.instance(_settings.getFilters());
    // Registering this frame on the filter control means each filter toggle reaches
    // itemStateChanged and redisplays the log.
    createFilterChangeHandler(_filters);
    menubar.add(_filters.getMenuItem());
    


    // create Colors menu
    Entry.updateColorScales();
    menuColors.setText("Colors");
    // Color scales are updated just before, so the marked and window color buttons reflect the
    // current scales.
    JRadioButtonMenuItem[] menuItems = Entry.getMarkedColorButtons();
    for(int i = 0; i < menuItems.length; ++i)
        menuColors.add(menuItems[i]);
      
    menuColors.addSeparator();
      menuItems = Entry.getWindowColorButtons();
    for(int i = 0; i < menuItems.length; ++i)
          menuColors.add(menuItems[i]);
    menubar.add(menuColors);

    // create Help menu
    menuHelp.setText("Help");
    menuHelp.add(Actions.find(APPL, "About"));
    menubar.add(menuHelp);

    // Setup search menu
    menubar.add(_searchCombo);
    menubar.add(createSearchMenu());

    this.setJMenuBar(menubar);

    // Now create the Log Panel and status panels
    _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
        _logPanel.getJScrollPanel(), _statusPane);
    _splitPane.setOneTouchExpandable(true);
    // Copy works on the list while it holds the focus.
    _logPanel.getList().addFocusListener(this);
    // A resize weight of 1 gives all extra height to the log list, leaving the status pane at its
    // size.
    _splitPane.setResizeWeight(1);
    _splitPane.setDividerSize(10);
    _contentPane.setLayout(new BorderLayout());
    _contentPane.add(BorderLayout.CENTER, _splitPane);
    
    // The statistics pane starts from the saved date range and holds the interval length that
    // processIntervals reads through getRangeInDays.
    _statistics = new StatisticsPane(_settings.getDateRange());
    _rangeCalculation = new DateRangeUiImpl(this, _logPanel,
        getSplatDisplayObject(), _settings, _statistics);
    _contentPane.add(BorderLayout.SOUTH, _statistics);
    
    // set location of windows
    _settings.windowPlacement(this, _splitPane);

    // Any change reported by the date-range UI drops the interval cache, so the next interval
    // display rebuilds its buckets with the new range.
    _rangeCalculation.addObserver(new Observer() {
      public void update(Observable o, Object arg) {
        _intervals = null;
      }
    });
    
    // On load the title and log report are updated and the log is shown; on unload search is
    // switched off, filters are reset against the display object, the interval cache is dropped
    // and the list is emptied.
    Framework.getInstance().getEventProcessing()
        .addDisplayObjectListener(new IDisplayObjectListener() {
          public void displayObjectLoaded(DisplayEvent e) {
            setTitle("SPLAT: " + getSplatDisplayObject().getName());
            Logger.report("Viewing " + getSplatDisplayObject().getName());
            displayLog(); }
          public void displayObjectUnloaded(DisplayEvent e) {
            _showAllMatches.setEnable(false);
            _filters.reset(getSplatDisplayObject());
            _intervals = null;
            _logPanel.getModel().clear();
          }
        });
    
    // The listener above is registered before this set, so any load event it raises already
    // reaches this window; a null object leaves the window empty until Open is used.
    if(splatObject != null) {
      getDisplayObject().set(splatObject);
    }
  }

  /**
   * When the bookmarked entry is in the displayed list it is simply selected. Otherwise the loop
   * finds, among the displayed rows, the nearest log positions before and after the bookmark's
   * position in the full log and selects that pair, so the hidden bookmark lies between them.
   * Example: bookmark at log index 50 with displayed entries at log indices 10, 40, 70 and 90
   * gives 40 and 70, which are mapped to their list rows and selected together.
   */
  private void scrollToBookmark(int index) {
    if((index >= 0) && (index < 10) && (numberedBookMarks[index] != null)) {
      DefaultListModel model = _logPanel.getModel();
      if(model.indexOf(numberedBookMarks[index]) >= 0) {
        _logPanel.getList().setSelectedValue(numberedBookMarks[index], true);
        Logger.report("Scrolling to: " + numberedBookMarks[index].toString());
      } else {
        // create list of location of current entries in log
        int bookMarkPos = getSplatDisplayObject().getLog().indexOf(numberedBookMarks[index]);
        // -1 and size + 1 lie outside every valid log index, so a slot still holding its start
        // value means no displayed entry was found on that side.
        int closestEntries[] = { -1, getSplatDisplayObject().getLog().size() + 1};
        int modelSize = model.size();
        for(int k = 0; k < modelSize; k++) {
          int tmp = getSplatDisplayObject().getLog().indexOf(model.get(k));
          if((tmp < bookMarkPos) && (tmp > closestEntries[0])) {
            closestEntries[0] = tmp;
          }
          if((tmp > bookMarkPos) && (tmp < closestEntries[1])) {
            closestEntries[1] = tmp;
          }
        }
        // if closest entries are the first or last line do not add it.
        int endOfLog = getSplatDisplayObject().getLog().size() + 1;
        boolean foundBefore = closestEntries[0] != -1;
        boolean foundAfter = closestEntries[1] != endOfLog;
        if((closestEntries[0] != -1) && (closestEntries[1] != endOfLog)) {
          // map the selections to lines in model
          closestEntries[0] = model.indexOf(getSplatDisplayObject().getLog()
              .get(closestEntries[0]));
          closestEntries[1] = model.indexOf(getSplatDisplayObject().getLog()
              .get(closestEntries[1]));
          // Two rows are selected at once; the cell bounds spanning both are scrolled to so that
          // the whole gap shows when it fits.
          _logPanel.getList().setSelectedIndices(closestEntries);
          _logPanel.getList().ensureIndexIsVisible(closestEntries[0]);
          Rectangle rect = _logPanel.getList().getCellBounds(closestEntries[0],
              closestEntries[1]);
          if(rect != null) {
            _logPanel.getList().scrollRectToVisible(rect);
          }
          Logger.report("Bookmark " + index
              + " is hidden between selected lines.");
        } else {
          // Only one side was found here, so at most one of these two branches selects a row; both
          // pick the neighbour from the log, and that entry is in the list model because it came
          // from a displayed row.
          if(closestEntries[0] != -1) {
            Object bookmark = getSplatDisplayObject().getLog().get(closestEntries[0]);
            _logPanel.getList().setSelectedValue(bookmark, true);
            Logger.report("Scrolling to: " + bookmark.toString());
          }
          if(closestEntries[1] != getSplatDisplayObject().getLog().size() + 1) {
            Object bookmark = getSplatDisplayObject().getLog().get(closestEntries[1]);
            _logPanel.getList().setSelectedValue(bookmark, true);
            Logger.report("Scrolling to: " + bookmark.toString());
          }
        }
      }
    }
  }

  /**
   * Needs exactly one selected row and a slot from 0 to 9. The previous holder of the slot has its
   * bookmark cleared first, so each number marks at most one entry. The array is static, so the
   * slots are shared by every Frame1 in the process.
   */
  private void anchorNumberedBookMark(int index) {
    System.out.println("Anchor bookmark " + index);
    Object[] selectedItems = _logPanel.getList()
        .getSelectedValues();
    if((selectedItems.length == 1) && (index >= 0) && (index < 10)) {
      // clear old bookmark
      if(numberedBookMarks[index] != null) {
        ((Entry) numberedBookMarks[index]).clearBookMark();
      }
      numberedBookMarks[index] = selectedItems[0];
      ((Entry) numberedBookMarks[index]).setBookMark(index);
      Logger.report("Bookmark " + index + ": "
          + numberedBookMarks[index].toString());
    }
  }

  private void bookMarkSelectedItem() {
  }

  /**
   * Reads the selected combo text. Non-empty text redisplays the log with the selection and scroll
   * kept; the log message reflects the state ShowAllMatches has after its toggle. Empty text while
   * search is on switches search back off without a redisplay.
   */
  private void processSearchComboChange() {
    DefaultComboBoxModel model = (DefaultComboBoxModel) _searchCombo
        .getModel();
    // With no selected index, getSelectedIndex gives -1 and DefaultComboBoxModel returns null for
    // it, which falls into the empty-text branch.
    String filter = (String) model.getElementAt(_searchCombo.getSelectedIndex());
    
    if((filter != null) && (!filter.equals(""))) {
      if(_showAllMatches.getEnable()) {
        Logger.report("Selecting showAllMatches:" + filter);
      } else {
        Logger.report("Removing showAllMatches: " + filter);
      }
      SelectionRedisplayManagement s = new SelectionRedisplayManagement();
      displayLog();
      s.reSelectEntries();
      s.showAppropriateEntries();
    } else {
      if(_showAllMatches.getEnable()) {
        Logger.report("Input an expression to match");
        _showAllMatches.setEnable(false);
      }
    }
  }

  /**
   * Runs as a field initializer, before the constructor body; the listener reads _searchCombo only
   * when an event fires, after the field has been assigned.
   */
  private JComboBox createSearchCombo() {
    Vector filters = new Vector(0);
    // The single empty element makes the starting selection the empty string, so a search stays
    // off until text is entered.
    filters.add(new String(""));
    DefaultComboBoxModel model = new DefaultComboBoxModel(filters);
    JComboBox combo = new JComboBox(model);
    combo.setEditable(true);

    combo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String filter = (String) _searchCombo.getSelectedItem();
        int lastSelected = _searchCombo.getSelectedIndex();
        
        // Text typed into the editable field that is not yet in the list gives index -1 and is
        // inserted at the top as history; picking an existing entry re-filters only while search
        // is on.
        if(lastSelected == -1) {
          ((DefaultComboBoxModel) _searchCombo.getModel())
              .insertElementAt(filter, 0);
        } else {
          //only process when showallmatches is enabled.
          if(_showAllMatches.getEnable()) {
            processSearchComboChange();
          } 
        }
      }
    });
    
    return combo;
  }

  /**
   * Registers the Forward, Backward and ShowAllMatches actions and then finds each one by name for
   * the Search menu. Both search directions read the combo's current text when they fire.
   * ShowAllMatches appears as a check-box item bound to _showAllMatches.
   */
  private JMenu createSearchMenu() {
    Action search;
    Action searchBackwards;
    Action showAll;

    
    Actions.create(APPL, "Backward", "search-up-command", new Integer(
        'b'), "control B", "Search backwards for string",
        "Search backwards for string", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            searchAndDisplay(false, (String) _searchCombo
                .getSelectedItem());
          }
        });

    searchBackwards = Actions.find(APPL, "Backward");
    Actions.create(APPL, "Forward", "search-down-command", new Integer(
        'f'), "control F", "Search forward for string",
        "Search forward for string", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            searchAndDisplay(true, (String) _searchCombo
                .getSelectedItem());
          }
        });

    search = Actions.find(APPL, "Forward");
    Actions.create(APPL, "ShowAllMatches", "show-all-maches-command",
        new Integer('s'), "",
        "Display all entries which match search string",
        "SDisplay all entries which match search string",
        new AbstractAction() {
          public void actionPerformed(ActionEvent e) {
            // The flag flips before processSearchComboChange runs, so turning search on with empty
            // text turns it straight back off.
            _showAllMatches.setEnable(!_showAllMatches.getEnable());
            processSearchComboChange();
          }
        });
    showAll = Actions.find(APPL, "ShowAllMatches");
    JMenu searchMenu = new JMenu("Search");
    searchMenu.add(search);
    searchMenu.add(searchBackwards);
    searchMenu.add(_showAllMatches.getCheckBoxMenuItem(showAll));
    return searchMenu;
  }

  /**
   * Only the log list gets this listener in jbInit, so in practice the source is that list; any
   * other kind of source clears _focus.
   */
  public void focusGained(FocusEvent e) {
    Object specifics = e.getSource();
    if((specifics instanceof JList) || (specifics instanceof JTextField)) {
      _focus = (JComponent) specifics;
    } else {
      _focus = null;
    }
  }

  public void focusLost(FocusEvent e) {
    _focus = null;
  }
  
  /**
   * Placement, filter paths and settings are saved before the status pane is deregistered and the
   * window quits. processWindowEvent calls this with a null event, so the event is never read.
   */
  public void exitViewLogs(ActionEvent e) {
    //Store window size, filter list and exit
    _settings.saveWindowPlacement(this, _splitPane);
    _settings.saveFilters(_filters.getFilterPaths());
    _settings.saveSettings();
    // Deregister
    Logger.unRegisterStatusPane(_statusPane);
    Framework.getInstance().getWindowManager().quitWindow(applicationName,this);
  }

  public void aboutViewLogs(ActionEvent e) {
    Frame1_AboutBox abox = new Frame1_AboutBox(this);
    Dimension abit = abox.getPreferredSize();
    Dimension parent = getSize();
    Point root = getLocation();
    // Centers the dialog over this window from its preferred size, taken before pack. Example: a
    // window of 800 by 600 at (100, 50) and a dialog of 300 by 200 give (100 + 250, 50 + 200) =
    // (350, 250).
    abox.setLocation((parent.width - abit.width) / 2 + root.x,
        (parent.height - abit.height) / 2 + root.y);
    abox.setModal(true);
    abox.pack();
    abox.setVisible(true);
  }

  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // Closing by the window control goes through exitViewLogs as well, so the settings are saved
    // however the window is closed.
    if(e.getID() == WindowEvent.WINDOW_CLOSING) {
      exitViewLogs(null);
    }
  }

  /**
   * Finds the next row whose entry text contains a match of expression and returns its row, or -1
   * with no wrap-around. The pattern is case-sensitive, unlike the case-insensitive show-all
   * filter, and a bad expression throws PatternSyntaxException from Pattern.compile. An empty
   * expression matches every row, so a forward search just moves to the next row.
   */
  private int search(boolean forward, String expression, JList list) {
    DefaultListModel model = (DefaultListModel) list.getModel();
    final Pattern pattern = Pattern.compile(expression);
    int stopAt;
    int direction;
    int start;
    int index = list.getMinSelectionIndex();
    if(forward) {
      stopAt = model.getSize();
      direction = 1;
      // Starts one row past the lowest selected row, or at row 0 with no selection.
      start = (index > -1) ? index + 1 : 0;
    } else {
      stopAt = -1;
      direction = -1;
      // Example: 100 rows with row 40 selected scans rows 39 down to 0 and stops at -1; with no
      // selection it starts at row 99.
      start = (index > -1) ? index - 1 : model.getSize() - 1;
    }
    for(int i = start; i != stopAt; i = i + direction) {
      final Matcher m = pattern.matcher(((Entry) model.get(i)).getText());
      if(m.find()) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Only the list selection moves; the list model is not rebuilt. A miss leaves the selection as
   * it was and reports which end was reached.
   */
  private void searchAndDisplay(boolean forward, String expression) {
    int pos = search(forward, expression, _logPanel.getList());
    if(pos != -1) {
      //Ensure Jlist has focus and add item to the log panel list
      _logPanel.getList().requestFocus();
      Entry entry = (Entry) _logPanel.getModel().get(pos);
      // Clearing first leaves only the found row selected, even when several rows were selected
      // before.
      _logPanel.getList().clearSelection();
      _logPanel.getList().setSelectedIndex(pos);
      _logPanel.getList().ensureIndexIsVisible(pos);
      Logger.report("Entry (" + pos + "): "
          + _logPanel.getModel().get(pos).toString());
    } else {
      if(forward) {
        Logger.report("Reached end before finding " + expression);
      } else {
        Logger.report("Reached beginning before finding " + expression);
      }
    }
  }

  /**
   * Decides whether an entry appears in chronological or interval display. The SP check comes
   * first; an always-displayed entry counts as a match without calling _filters.match. When
   * searchInput is true, pattern must be non-null, which callers ensure by compiling it from the
   * combo text. Example: hide matches is on, search for "error" is on, and the entry matches no
   * filter, so it is shown only if its text contains "error" in any case.
   */
  public boolean displayEntry(Entry e, boolean searchInput,
                              Pattern pattern) {
    boolean match = e.alwaysDisplayed();
    if(e.modeSelected(_displaySPA, _displaySPB)) {
      if(!match) {
        match = _filters.match(e);
      }
      // Equivalent to match == _displayMatches: shown when the match state equals the chosen
      // visibility.
      if(((match) && (_displayMatches))
          || ((!match) && (!_displayMatches))) {
        if(!searchInput) {
          return true;
        } else {
          final Matcher m = pattern.matcher(e.getText());
          if(e.alwaysDisplayed() || m.find()) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  /**
   * Intervals are built once and cached in _intervals. The observer in jbInit and the unload
   * handler set the cache to null so it is rebuilt. They split the whole log, back from its last
   * entry, into buckets of the chosen interval.
   */
  public void processIntervals(EntryListModel model) {
    // The pattern is compiled on every call, whether or not the buckets are cached, so a change of
    // search text applies without a rebuild.
    boolean searchInput = _showAllMatches.getEnable();
    String searchString = (String) _searchCombo.getSelectedItem();
    final Pattern pattern = searchInput ? Pattern.compile(searchString, Pattern.CASE_INSENSITIVE) : null;
    if(_intervals == null) {
      _intervals = new ArrayList();
      // Interval length comes from the statistics pane, which the date-range UI updates.
      int intervalInDays = _statistics.getRangeInDays();
      // The days the whole log spans, from its first to its last dated entry, a part day counted
      // as one more.
      int dateRangeInDays = (int) ((DefaultDateRange.getEndDate(getSplatDisplayObject().getLog()).getTime()
          - DefaultDateRange.getStartDate(getSplatDisplayObject().getLog()).getTime()) / 86400000L) + 1;
      // The bucket count rounds up: a 10-day log with 3-day intervals gives 3 whole buckets plus
      // 1 for the remainder, so 4. An interval of 0 stands for the whole log, as in the date range:
      // one bucket.
      int mod = (intervalInDays == 0) ? 0 : dateRangeInDays % intervalInDays;
      int buckets = (intervalInDays == 0) ? 1 : dateRangeInDays / intervalInDays;
      if(mod != 0)
        buckets++;
      Logger.report("intervalInDays: " + intervalInDays);
      Logger.report("dateRangeInDays: " + dateRangeInDays);
      Logger.report("mod: "  +mod);
      Logger.report("buckets: " + buckets);
      // The end is moved 1 ms later because entries are placed with a strict before test, so an
      // entry at the exact last timestamp still falls inside the last bucket.
      Date endDate = DefaultDateRange.getEndDate(getSplatDisplayObject().getLog());
      // make sure last entries are included
      endDate.setTime(endDate.getTime() + 1);
      // Buckets are built backwards from the end and each is inserted at index 0, so _intervals
      // ends in ascending order. Example: an end of day 10 plus 1 ms with 3-day intervals and 4
      // buckets gives starts at day 7, 4, 1 and -2.
      while(buckets > 0) {
        Date startDate = DefaultDateRange.adjustDateByDays(endDate, -intervalInDays);
        _intervals.add(0, new Interval(startDate, endDate));
        endDate = startDate;
        buckets = buckets - 1;
      }
      // place log entries in logs
      int bucket = 0;
      // The bucket index only moves forward, so an entry dated earlier than the current bucket
      // still joins the current bucket, and one past the last end stays in the last bucket.
      Interval current = (Interval)_intervals.get(bucket);
      Date currentEnd = current.getEndDate();
      
      // Walks the full log forward, including entries the current display would hide, because
      // filtering happens later on each display.
      Iterator iter = getSplatDisplayObject().getLog().getLogIterator(EntryListModel.PROCESS_FORWARD, EntryListModel.FULL);
      while(iter.hasNext()) {
        Entry e = (Entry) iter.next();
        Date date = DefaultDateRange.getDate(new String(e.getDateArray()));
        // An entry whose date cannot be read joins the current bucket. An entry dated exactly at
        // the bucket end is neither before nor after it, so it also stays in the current bucket.
        if((date == null) || (date.before(currentEnd))) {
          current.getLog().addElement(e);
          continue;
        }
        // advance to the interval containing the entry
        while(date.after(currentEnd) && (bucket < _intervals.size() - 1)) {
          current = (Interval)_intervals.get(++bucket);
          currentEnd = current.getEndDate();
        }
        current.getLog().addElement(e);
      }
    }
    // Runs on every call: each bucket's entries go through displayEntry and are framed by a header
    // and a trailer line, both showing the bucket's position and its start date.
    Iterator iter = _intervals.iterator();
    while (iter.hasNext()) {
      // Display messages
      final Interval i = (Interval)iter.next();
      Iterator iter2 = i.getLog().getLogIterator();
      model.addElement(HiliteEntry.create(" Interval " + _intervals.indexOf(i) + " " + i.getStartDate().toString()));
      while(iter2.hasNext()) {
        Entry e = (Entry)iter2.next();
        if(displayEntry(e, searchInput, pattern)) {
          e.displayList(model);
        }
      }
      model.addElement(HiliteEntry.create(" Interval " + _intervals.indexOf(i) + " " + i.getStartDate().toString()));
      // Display interval around the messages
    }
  
  }

  /**
   * Returns early and leaves the list untouched when the display object is not valid. Each call
   * builds a new model, resets the filters and color scales, fills the model according to the
   * filter state and display mode, and swaps it into the list panel.
   */
  public void displayLog() {
    if(!getSplatDisplayObject().isValid()) {
      return;
    }
    
    boolean searchInput = _showAllMatches.getEnable();
    String searchString = (String) _searchCombo.getSelectedItem();
    final Pattern pattern = searchInput ? Pattern.compile(searchString, Pattern.CASE_INSENSITIVE) : null;
    EntryListModel model = getSplatDisplayObject().getLog();
    
    // Displayed entries go into this new empty model; the loaded log read just above is only
    // iterated and is never changed.
    model = new EntryListModel((File) null);
    // Filters are reset before any matching, so match state from an earlier display does not carry
    // into this one.
    _filters.reset(getSplatDisplayObject());
//  Reset colors
    Entry.updateColorScales();
    
    // With filters enabled, chronological mode tests each entry through displayEntry, filter mode
    // hands all matches to the filter set, and interval mode delegates to processIntervals.
    if(_filters.enabled()) {
      //
      // Display entries based on filter set
      if(_displayMode == CHRONOLOGICAL) {
        // Display all records and mark them as well
        Iterator iter = getSplatDisplayObject().getLog().getLogIterator();
        while(iter.hasNext()) {
          Entry e = (Entry) iter.next();
          if(displayEntry(e, searchInput, pattern)) {
            e.displayList(model);
          }
        }
      } else if(_displayMode == FILTERMODE) {
        // iterate through the log once
        Iterator iter = getSplatDisplayObject().getLog().getLogIterator();
        // Every entry is matched with no SP, visibility or search test, and selectedToList decides
        // which matched entries reach the model and in what order.
        while(iter.hasNext()) {
          Entry e = (Entry) iter.next();
          _filters.match(e);
        }
        // Display messages
        _filters.selectedToList("", model);
      } else if (_displayMode == INTERVALMODE) {
        processIntervals(model);
      }
    } else {
      // With no filter enabled, interval mode still uses processIntervals and displayEntry; the
      // other modes test only the SP choice and the search text.
      if(_displayMode == INTERVALMODE) {
        processIntervals(model);
      } else {
        // Multiple cases
        // 1. _displayMode chronological sorted and no search input string.
        // 4. _displayMode time sorted and none of the filters are selected.
        // (Simply a special case of basic search functionality)
        if(searchInput) {
          // Can't use utility because of search for string match..
          Iterator iter = getSplatDisplayObject().getLog().getLogIterator();
          // An entry passes the SP check through isDisplayed and is then shown when it is always
          // displayed or its text contains a case-insensitive match.
          while(iter.hasNext()) {
            Entry e = (Entry) iter.next();
            if(e.isDisplayed(_displaySPA, _displaySPB)) {
              final Matcher m = pattern.matcher(e.getText());
              if(e.alwaysDisplayed() || m.find()) {
                e.displayList(model);
              }
            }
          }
        } else {
          // Without search text, every entry passing the SP check is added.
          Iterator iter = getSplatDisplayObject().getLog().getLogIterator();
          while(iter.hasNext()) {
            Entry e = (Entry) iter.next();
            if(e.isDisplayed(_displaySPA, _displaySPB)) {
              //  Alway show the quiecence entries
              if(searchInput) {
                final Matcher m = pattern.matcher(e.getText());
                if(e.alwaysDisplayed() || m.find()) {
                  e.displayList(model);
                }
              } else
                e.displayList(model);
            }
          }
        }
      }
    }
    //Update the model
    _logPanel.setModel(model);
  }
  
  /**
   * Accepts exactly one file of any kind, or exactly two whose names both pass isSpCollect, and
   * reports the reason otherwise. Example: three zip files fall into the default branch and are
   * rejected. A null array must be screened by the caller, as loadSplatObject does.
   */
  public static boolean verifyFileSelection(final File[] fileList) {
    switch (fileList.length) {
      case 0:
        Logger.report("Nothing selected to open\n");
        return false;
      case 1:
        return true;
      case 2:
        if (ZipProcess.isSpCollect(fileList[0].getName()) && ZipProcess.isSpCollect(fileList[1].getName())) {
          return true;
        } else {
          Logger.report("Invalid selection");
          Logger.report("Selection 2 spcollect files");
          return false;
        }
      default:
        Logger.report("Invalid selection");
        Logger.report("Selection 1 log file or 2 spcollect files");
        return false;
    }
  }
  
  /**
   * Returns null for a null or rejected selection; otherwise the factory builds the object from
   * the files.
   */
  public static SplatObject loadSplatObject(final File[] fileList) {
      if((fileList != null) && (verifyFileSelection(fileList))) {
        return SplatObject.Factory(fileList, 1);
      } else {
        return null;
      }
  }

  /**
   * Allows several files or directories and opens in the saved last directory. The directory is
   * saved again only on approval, and the display object changes only when loadSplatObject accepts
   * the selection.
   */
  private void chooseLog(ActionEvent e) {
    final JFileChooser fileChooser = new JFileChooser();
    fileChooser.setDialogTitle("Select log source");
    fileChooser.setMultiSelectionEnabled(true);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    fileChooser.setCurrentDirectory(new File(_settings
        .getProperty("lastDirectory")));
    ExampleFileFilter xmlFilter = new ExampleFileFilter("xml",
        "XML control files");
    ExampleFileFilter sifFilter = new ExampleFileFilter("sif",
        "Splat control files");
    ExampleFileFilter txtFilter = new ExampleFileFilter("txt",
    "mergelogs text files");
    ExampleFileFilter zipFilter = new ExampleFileFilter("zip",
    "spcollect zip files");
    fileChooser.addChoosableFileFilter(xmlFilter);
    fileChooser.addChoosableFileFilter(sifFilter);
    fileChooser.addChoosableFileFilter(zipFilter);
    fileChooser.addChoosableFileFilter(txtFilter);
    int returnVal = fileChooser.showOpenDialog(_contentPane);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      _settings.setProperty("lastDirectory", fileChooser
          .getCurrentDirectory().getAbsolutePath());
      // Create the new SplatObject
      SplatObject splatObject = loadSplatObject(fileChooser.getSelectedFiles());
      if(splatObject != null) {
        getDisplayObject().set(splatObject);
      }
    }
  }

  /**
   * Does nothing when no object is loaded; otherwise the display object is set to null.
   */
  private void closeLog(ActionEvent e) {
    // Simply close the opened logs
    if(getDisplayObject().getObject() != null) {
      Logger.report("Closing " + getSplatDisplayObject().getName());
      // Set the session log and filepointer
      getDisplayObject().set(null);
    }
  }

  /**
   * The model passed in is the list panel's current one, so the saved entries are those currently
   * displayed, not the whole log.
   */
  private void saveLog(ActionEvent e, EntryListModel model) {
    final JFileChooser fileChooser = new JFileChooser();
    fileChooser.setDialogTitle("Select Merged log");
    fileChooser.setMultiSelectionEnabled(false);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fileChooser.setCurrentDirectory(new File(_settings
        .getProperty("lastDirectory")));
    // Now set the filter
    ExampleFileFilter xmlFilter = new ExampleFileFilter("xml",
        "XML control files");
    ExampleFileFilter sifFilter = new ExampleFileFilter("sif",
        "Splat control files");
    ExampleFileFilter txtFilter = new ExampleFileFilter("txt",
    "mergelogs text files");
    fileChooser.addChoosableFileFilter(xmlFilter);
    fileChooser.addChoosableFileFilter(sifFilter);
    fileChooser.addChoosableFileFilter(txtFilter);

    int returnVal = fileChooser.showOpenDialog(_contentPane);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      _settings.setProperty("lastDirectory", fileChooser
          .getCurrentDirectory().getAbsolutePath());
      File f = fileChooser.getSelectedFile();
      FileFilter chosen = fileChooser.getFileFilter();
      // When the active filter is an ExampleFileFilter and getExtension gives null for the chosen
      // name, the filter's first key is appended. Example: "out" chosen under the txt filter
      // becomes "out.txt".
      if((chosen instanceof ExampleFileFilter)
          && (((ExampleFileFilter) chosen).getExtension(f) == null)) {
        ExampleFileFilter eff = (ExampleFileFilter) chosen;
        Enumeration keys = eff.getFilters().keys();
        String s = (String) keys.nextElement();
        s = f.getAbsoluteFile() + "." + s;
        f = new File(s);
      }
      writeToFile(model, f, true);
    }
  }

  /**
   * The extension is the text after the last dot and is compared case-sensitively, so "LOG.XML"
   * goes to the text branch. Example: a name without a dot such as "report" gives extIndex 0 and
   * extension "eport", which also goes to the text branch. The sif branch writes nothing.
   */
  public static void writeToFile(EntryListModel model, File f, boolean showResult) {
    String extension;
    String name = f.getName();
    int extIndex = name.lastIndexOf(".");
    if(extIndex == -1) {
      extIndex = 0;
    }
    int nameLen = f.getName().length();
    extension = f.getName().substring(extIndex + 1, nameLen);
    if(extension.equals("xml")) {
      Logger.report("XML not supported, can't create " + f.getPath());
      // Write as an xml file.
      java.io.BufferedWriter bufferedWriter;
      OutputStream fileName;       
      try {
        //  Open file and write entries
    	  Logger.report("Writing entries to " + f.getPath());
        fileName = new FileOutputStream(f);
        bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileName));
        XmlGenerator xmlParser = new SplatXmlGenerator(bufferedWriter);
        // Parse failures are caught here, so the writer and the stream are still closed after a
        // failed XML generation.
        try {
          xmlParser.parse(model);
        } catch(Exception e) {
          e.printStackTrace();
        }
        // Close output and exit
        bufferedWriter.close();
        fileName.close();
      } catch(java.io.IOException e) {
        e.printStackTrace();
      }
    } else if(extension.equals("sif")) {
      Logger.report("SIF not support, can't create " + f.getPath());
    } else {
      // Write as a text file
      java.io.BufferedWriter bufferedWriter;
      OutputStream fileName;
      try {
        //  Open file and write entires
        Logger.report("Writing entries to " + f.getPath());
        fileName = new FileOutputStream(f);
        bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileName));
        // Writes each entry's toString on its own line using the platform line separator from
        // newLine.
        Iterator i = model.getLogIterator();
        while(i.hasNext()) {
          bufferedWriter.write(((Entry) i.next()).toString());
          bufferedWriter.newLine();
        }
        // Close output and exit
        bufferedWriter.close();
        fileName.close();
      } catch(java.io.IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Implementation of ItemListener to listen for anyevent from log filters.
   */
  public void itemStateChanged(ItemEvent e) {
	// Anytime a filter changes we must display
	// display the log using a different utility method.
    SwingUtilities.invokeLater(new Runnable() {
      // The redisplay is queued on the event thread and runs after the filter's own event handling
      // completes; the selection and visible rows are captured when it runs, just before
      // displayLog.
      public void run() {
        SelectionRedisplayManagement s = new SelectionRedisplayManagement();
        displayLog();
        s.reSelectEntries();
        s.showAppropriateEntries();
      }
    });
  }
      
  /**
   * Removing before adding lets this be called again for the same set without stacking
   * registrations of this frame.
   */
  private void createFilterChangeHandler(LogFilterSet chtr) {
    chtr.removeItemListener(this);
    chtr.addItemListener(this);
  }

  /**
   * The new set is wired to this frame before it joins the filter control, so its first change
   * already triggers a redisplay.
   */
  private void loadFilter(File f) {
    Logger.report("Loading filter " + f.getPath());
    LogFilterSet chtr = LogFilterSet.factory(f);
    createFilterChangeHandler(chtr);
    _filters.addFilter(chtr);
  }

  private void addfilterLog(ActionEvent e) {
    final JFileChooser fileChooser = new JFileChooser();
    fileChooser.setDialogTitle("Select filters");
    fileChooser.setMultiSelectionEnabled(true);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
    fileChooser.setCurrentDirectory(new File(_settings
        .getProperty("lastDirectory")));
    // Now set the filter
    FileFilter filter = new FileFilter() {
      public String getDescription() {
        return "selects *.vflt";
      }
      
      public boolean accept(File f) {
        // Directories stay visible so the user can navigate; a file needs at least one character
        // before a lower-case ".vflt" ending.
        return f.isDirectory() || f.getName().matches(".+\\.vflt");
      }
    };
    fileChooser.setFileFilter(filter);

    int returnVal = fileChooser.showOpenDialog(_contentPane);
    if(returnVal == JFileChooser.APPROVE_OPTION) {
      _settings.setProperty("lastDirectory", fileChooser
          .getCurrentDirectory().getAbsolutePath());
      File[] f = fileChooser.getSelectedFiles();
      for(int i = 0; i < f.length; ++i) {
        loadFilter(f[i]);
      }
    }
  }

  /**
   * Ten slots indexed by bookmark digit; the array is created as Entry[], and callers cast its
   * elements to Entry.
   */
  static Object[] numberedBookMarks = new Entry[10];

  private void undo(ActionEvent e) {
    // Do Nothing for now
  }

  private void redo(ActionEvent e) {
    // Do Nothing for now
  }

  private void copy(ActionEvent e) {
    JList component = _logPanel.getList();
    // Exports the log list's current selection to the system clipboard through its
    // TransferHandler, but only while a list or text field has the focus.
    if(_focus != null) {
      TransferHandler handler = component.getTransferHandler();
      handler.exportToClipboard(component,
          Toolkit.getDefaultToolkit().getSystemClipboard(), TransferHandler.COPY);
    }
  }

  private void markSelectedItems() {
    
    // The selection is captured before marking, because SelectionRedisplayManagement reads the
    // list in its constructor and displayLog replaces the list's model.
    SelectionRedisplayManagement s = new SelectionRedisplayManagement();
    for(int i = 0; i < s.entries.length; i++) {
      s.entries[i].mark();
    }

    displayLog();
    s.reSelectEntries();
    s.showAppropriateEntries();
  }

  private void unmarkSelectedItems() {
    SelectionRedisplayManagement s = new SelectionRedisplayManagement();
    for(int i = 0; i < s.entries.length; i++) {
      s.entries[i].unmark();
    }

    displayLog();
    s.reSelectEntries();
    s.showAppropriateEntries();
  }

  private void unmarkAllItems() {
    SelectionRedisplayManagement s = new SelectionRedisplayManagement();
    EntryListModel model = getSplatDisplayObject().getLog();
    int modelSize = model.size();
    // Walks the full log rather than the displayed rows, so marks on hidden entries are cleared
    // too.
    for(int k = 0; k < modelSize; k++) {
      ((Entry) model.get(k)).unmark();
    }

    displayLog();
    s.reSelectEntries();
    s.showAppropriateEntries();
  }

  /**
   * Sets window(open) on log entries from startIndex up to, not including, endIndex. When
   * startIndex >= endIndex the loop condition fails at once and nothing changes.
   */
  private void modWindow(int startIndex, int endIndex, boolean open) {
    int incIdx = 1;
    if(startIndex >= endIndex) {
      incIdx = -1;
    }
    EntryListModel model = getSplatDisplayObject().getLog();
    for(int i = startIndex; i < endIndex; i = i + incIdx) {
      Entry e = ((Entry) model.get(i));
      e.window(open);
    }
  }

  /**
   * Anchor entry and size used to grow and shrink the window around a single
   * selected entry.
   */
  private int lastAnchor = -1;
  /**
   * Grows by 10 on each expand repeated on the same anchor and drops back to 10 when the anchor
   * changes.
   */
  private int windowSize = 10;

  private void expandWindow() {
    SelectionRedisplayManagement s = new SelectionRedisplayManagement();
    // Do not support multiple window regions for now..
    if((s.indices.length == 0) || (s.indices.length > 2)) {
      // Zero selected rows, or more than two, return before any redisplay.
      return;
    }
    if(s.indices.length == 1) {
      int anchor = getSplatDisplayObject().getLog().indexOf(s.entries[0]);
      // Repeated expands on one entry widen the window to 10, 20, 30 and so on. Example: anchor at
      // log index 5 on the first expand gives start max(0, -5) = 0 and end 15, opening entries 0
      // to 14.
      if(anchor != lastAnchor) {
        windowSize = 10;
      } else {
        windowSize += 10;
      }
      lastAnchor = anchor;
      int startIndex = (anchor - windowSize < 0) ? 0 : anchor - windowSize;
      int max = getSplatDisplayObject().getLog().size();
      int endIndex = ((anchor + windowSize) > max) ? max : anchor + windowSize;
      modWindow(startIndex, endIndex, true);
    } else if(s.indices.length == 2) {
      modWindow(getSplatDisplayObject().getLog().indexOf(s.entries[0]),
          getSplatDisplayObject().getLog().indexOf(s.entries[1]) + 1, // +1 =
          // capture
          // the last
          // entry
          true);
    }
    displayLog();
    s.reSelectEntries();
    s.showAppropriateEntries();
  }

  private void shrinkWindow() {
    SelectionRedisplayManagement s = new SelectionRedisplayManagement();
    // Do not support multiple window regions for now..
    if((s.indices.length == 0) || (s.indices.length > 2)) {
      return;
    }
    if(s.indices.length == 1) {
      int endIndex;
      int min;
      int max;
      int anchor;
      anchor = s.indices[0];
      anchor = getSplatDisplayObject().getLog().indexOf(s.entries[0]);
      // Shrinking closes two bands, [anchor - window, anchor - windowSize) and [anchor +
      // windowSize, anchor + window), each clamped to the log. Example: anchor 100 after expands
      // to 30, so window 30 and windowSize 20, closes 70 to 79 and 120 to 129, leaving 80 to 119
      // open. On a new anchor window is 10 and windowSize becomes 0, which closes 90 to 109, the
      // anchor included.
      int window = ( anchor != lastAnchor ) ? 10 : windowSize;
      windowSize = window - 10;
      min = (anchor - window < 0) ? 0 : anchor - window;
      max = (anchor - windowSize < 0) ? 0 : anchor - windowSize;
      modWindow(min, max, false);
      max = getSplatDisplayObject().getLog().size();
      min = ((anchor + windowSize) > max) ? max : anchor + windowSize;
      endIndex = ((anchor + window) > max) ? max : anchor + window;
      modWindow(min, endIndex, false);
    } else if(s.indices.length == 2) {
      modWindow(getSplatDisplayObject().getLog().indexOf(s.entries[0]),
          getSplatDisplayObject().getLog().indexOf(s.entries[1]) + 1, false);
    }
    displayLog();
    s.reSelectEntries();
    s.showAppropriateEntries();
  }

  /** closeWindow closes every window in the log and resets the window size. */
  private void closeWindow() {
    // The selection is captured before every entry in the log is closed; lastAnchor is kept, so a
    // following expand on the same anchor goes from 10 to 20.
    SelectionRedisplayManagement s = new SelectionRedisplayManagement();
    Entry entry = (Entry) _logPanel.getList().getSelectedValue();
    int index = _logPanel.getList().getSelectedIndex();
    modWindow(0, getSplatDisplayObject().getLog().size(), false);
    displayLog();
    s.reSelectEntries();
    s.showAppropriateEntries();
    windowSize = 10;
  }

  // Annotate selection
  public void AnnotateSelection() {
    // Works only with exactly one selected row. The dialog shows the entry text and starts from
    // the current annotation; Cancel returns null and changes nothing, while an empty string is
    // stored as given.
    SelectionRedisplayManagement s = new SelectionRedisplayManagement();
    switch(s.indices.length) {
      case 0:
        Logger.report("Select a line to Annotate");
        break;
      case 1:
        String annotation = (String) JOptionPane.showInputDialog(this,
            s.entries[0].getText(), "Annotate?",
            JOptionPane.PLAIN_MESSAGE, null, null, s.entries[0]
                .getAnnotate());
        if(annotation != null) {
          s.entries[0].setAnnotate(annotation);
          displayLog();
          s.reSelectEntries();
          s.showAppropriateEntries();
        }
        break;
      default:
        Logger.report("Can only annotate a single line at a time");
        break;
    }
  }

  // Show analyze info
  public void AnalyzeInfoSelection() {
    // Inserts the filter comments for the one selected entry as highlighted rows directly into the
    // list model above that row, with no displayLog, so they are gone after the next redisplay.
    SelectionRedisplayManagement s = new SelectionRedisplayManagement();
    switch(s.indices.length) {
      case 0:
        Logger.report("Select a line to Analyze");
        break;
      case 1:
        Vector comments = new Vector();
        comments.addAll(_filters.getComments(s.entries[0]));
        DefaultListModel model = _logPanel.getModel();
        int index = model.indexOf(s.entries[0]);
        int size = comments.size();
        // Inserting from the last comment to the first at the same row keeps their order. Example:
        // comments a, b, c are inserted as c, then b, then a, giving a, b, c and then the entry.
        while(size > 0) {
          model.insertElementAt(HiliteEntry.create((String) comments.get(size - 1)), index);
          size--;
        }
        break;
      default:
        Logger.report("Can only analyze a single line at a time");
        break;
    }
  }

  /**
   * index is a digit character; its code serves as the mnemonic and "shift " plus the digit as the
   * keystroke, and subtracting 48, the code of '0', turns '7' into slot 7.
   */
  private void createScrollBookMark(final char index) { // scroll to book mark
    Actions.create(APPL, "Show Bookmark " + index, "show-bookmark-" + index
        + "-command", new Integer(index), "shift " + index, "Scroll to Bookmark "
        + index, "Scroll to Bookmark " + index, new AbstractAction() {
      public void actionPerformed(ActionEvent a) {
        scrollToBookmark(index - 48);
      }
    });
  }

  private void createAnchorNumberedBookMark(final char index) { // anchor book mark
    Actions.create(APPL, "Anchor Bookmark " + index, "anchor-bookmark-"
        + index + "-command", new Integer(index), "control " + index,
        "Anchor Bookmark to " + index, "Anchor Bookmark to " + index,
        new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            anchorNumberedBookMark(index - 48);
          }
        });
  }

  private void createFrameActions() {
    Actions.create(APPL, "Anchor Named Bookmark", "anchor-named-bookmark-command",
        new Integer('b'), "control B", "Bookmark selected item",
        "Bookmark selected items", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            bookMarkSelectedItem();
          }
        });

    char a = '0';
    char index;
    // index only counts ten passes, while a carries the digit character '0' to '9' that names each
    // action.
    for(index = 0; index < 10; index++) {
      createScrollBookMark(a);
      a++;
    }

    a = '0';
    for(index = 0; index < 10; index++) {
      createAnchorNumberedBookMark(a);
      a++;
    }

    // /////////////////////
    // Actions around Mode Menu handlers
    // Basic switches
    Actions.create(APPL, "Display Matches", "display-matches-command",
        new Integer(KeyEvent.VK_D), "", "Filter selections are displayed",
        "Filter selections are displayed", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            _displayMatches = true;
            displayLog();
          }
        });

    Actions.create(APPL, "Hide Matches", "hide-matches-command", new Integer(
        KeyEvent.VK_H), "", "Filter selections are not displayed",
        "Filter selections are not displayed", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            _displayMatches = false;
            displayLog();
          }
        });

    Actions.create(APPL, "Both SP's", "both-sp-command", new Integer(KeyEvent.VK_B),
        "", "Display both SPA/B entries", "Display both SPA/B entries",
        new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            _displaySPA = true;
            _displaySPB = true;
            displayLog();
          }
        });

    Actions.create(APPL, "SPA Only", "spa-command", new Integer(KeyEvent.VK_A), "",
        "Only Display SPA entries", "Only Display SPA entries",
        new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            _displaySPA = true;
            _displaySPB = false;
            displayLog();
          }
        });

    Actions.create(APPL, "SPB Only", "spb-command", new Integer(KeyEvent.VK_B), "",
        "Only Display SPB entries", "Only Display SPB entries",
        new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            _displaySPA = false;
            _displaySPB = true;
            displayLog();
          }
        });

    Actions.create(APPL, "Chronological", "chronological-command", new Integer(KeyEvent.VK_C),
        "", "Display in Chronological order", "Display in Chronological order", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            // Each mode action puts the list's scroll pane back as the top component when another
            // component has taken that place, then sets the mode and redisplays.
            if(_splitPane.getLeftComponent() != (_logPanel.getJScrollPanel())) {
              _splitPane.setLeftComponent(_logPanel.getJScrollPanel());
            }
            _displayMode = CHRONOLOGICAL;
            displayLog();
          }
        });
    
    Actions.create(APPL, "Analyze", "filter-order-command", new Integer(KeyEvent.VK_C),
        "control O", "Analyze logs", "Analyze logs", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            if(_splitPane.getLeftComponent() != (_logPanel.getJScrollPanel())) {
              _splitPane.setLeftComponent(_logPanel.getJScrollPanel());
            }
            _displayMode = FILTERMODE;
            displayLog();
          }
        });

    Actions.create(APPL, "Interval", "interval-command", new Integer(KeyEvent.VK_C), "control I",
        "Clarrion Array Properties", "Clarrion Array Properties", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            if(_splitPane.getLeftComponent() != (_logPanel.getJScrollPanel())) {
              _splitPane.setLeftComponent(_logPanel.getJScrollPanel());
            }
            _displayMode = INTERVALMODE;
            displayLog();
          }
        });
    
    Actions.create(APPL, "Open", "open-command", new Integer(KeyEvent.VK_O),
        "control O", "Open log for viewing", "Open Merged logs for viewing",
        new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            chooseLog(a);
          }
        });

    Actions.create(APPL, "Close", "close-command", new Integer(KeyEvent.VK_C), "",
        "Close log", "Close the opened log", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            closeLog(a);
          }
        });

    Actions.create(APPL, "Save as", "save-command", new Integer(KeyEvent.VK_S),
        "control S", "Save to file", "Save currently displayed entries to file",
        new AbstractAction() {
          // Reads the panel's model when the action fires, so the save covers what is displayed at
          // that moment.
          public void actionPerformed(ActionEvent a) {
            saveLog(a, _logPanel.getModel());
          }
        });

    Actions.create(APPL, "Exit", "exit-command", new Integer('x'),
        "control x", "Exit View", "Exit Viewer", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            exitViewLogs(a);
          }
        });
    Actions.create(APPL, "Undo", "undo-command", new Integer('u'),
        "control U", "Undo", "Undo Operation", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            undo(a);
          }
        });
    Actions.create(APPL, "Redo", "redo-command", new Integer('r'),
        "control Y", "Redo", "Redo Operation", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            redo(a);
          }
        });
    Actions.create(APPL, "Copy", "copy-command", new Integer(KeyEvent.VK_C),
        "control C", "Copy", "Copy Operation", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            copy(a);
          }
        });
    Actions.create(APPL, "Mark", "mark-command", new Integer('b'),
        "control M", "Mark selected items", "Mark selected items",
        new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            markSelectedItems();
          }
        });
    Actions.create(APPL, "UnMark", "unmark-command", new Integer('k'),
        "control shift M", "UnMark selected items", "UnMark selected items",
        new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            unmarkSelectedItems();
          }
        });
    Actions.create(APPL, "UnMark All", "unmark-all-command",
        new Integer('a'), "control shift alt M",
        "UnMark all marked items", "UnMark all marked items",
        new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            unmarkAllItems();
          }
        });
    Actions.create(APPL, "Window", "window-command", new Integer('w'),
        "control W", "Expand Window", "Expand Window", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            expandWindow();
          }
        });
    Actions.create(APPL, "Shrink Window", "shrink-window-command", new Integer('s'),
        "control shift W", "Shrink window", "Shrink window", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            shrinkWindow();
          }
        });
    Actions.create(APPL, "Clear Window", "close-window-command",
        new Integer('s'), "control shift alt W",
        "UnMark selected items", "UnMark selected items",
        new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            closeWindow();
          }
        });
    Actions.create(APPL, "Annotate", "annotate-command", new Integer(
        's'), "shift A", "Annotate selected item",
        "Annotate selected item", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            AnnotateSelection();
          }
        });
    Actions.create(APPL, "Analyze info", "show-analyze-command", new Integer(
        's'), "alt A", "Show Analyze info on selected item",
        "Show Analyze info on selected item", new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            AnalyzeInfoSelection();
          }
        });
    Actions.create(APPL, "Add", "add-filter-command", new Integer('a'),
        "control a", "Add Filter", "Add Filter to List of available filters",
        new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            addfilterLog(a);
          }
        });
    Actions.create(APPL, "About", "about-command", new Integer('a'),
        "control a", "Authorship information", "Authorship information",
        new AbstractAction() {
          public void actionPerformed(ActionEvent a) {
            aboutViewLogs(a);
          }
        });
  }

  /**
   * Captures the selected entries and the currently visible rows from the current model. Construct
   * it before the model changes, then call reSelectEntries before showAppropriateEntries, because
   * the latter relies on the compacted visible rows and offset that reSelectEntries computes.
   */
  private class SelectionRedisplayManagement {
    /**
     * Field initializers run before the constructor body; indices holds the selected rows in the
     * current model, and the constructor rebuilds entries from the selected values.
     */
    int[] indices = _logPanel.getList().getSelectedIndices();
    Entry[] entries = new Entry[indices.length];
    int firstVisibleOffset; // Using primary selection as an offset
    Object[] visible;

    public SelectionRedisplayManagement() {
      Object[] objects = _logPanel.getList().getSelectedValues();
      entries = new Entry[objects.length];
      for(int i = 0; i < objects.length; i++) {
        entries[i] = (Entry) objects[i];
      }

      // Extract the range of visible IDs within the JList
      int firstVisible = _logPanel.getList().getFirstVisibleIndex();
      int lastVisible = _logPanel.getList().getLastVisibleIndex();
      // Example: first visible row 20 and last 44 give 25 rows. With nothing visible both indices
      // are -1 and the else branch stores an empty array.
      int listSize = (lastVisible > firstVisible) ? lastVisible - firstVisible
          + 1 : firstVisible - lastVisible + 1;
      if((firstVisible != -1) || (lastVisible != -1)) {
        visible = new Object[listSize];
        // Find one of the visible IDs in the current list.
        for(int k = 0; k < listSize; k++) {
          visible[k] = _logPanel.getModel().get(firstVisible + k);
        }
      } else {
        visible = new Object[0];
      }
    }

    /**
     * Keeps, in order and in place, only the saved entries still present in the new model,
     * together with their new rows. It then keeps the visible rows that are still present, and
     * records in firstVisibleOffset the old position of the first survivor. Example: old visible
     * rows A, B, C and D with A and B now hidden leave C and D with an offset of 2.
     */
    private void adjustSavedEntries() {
      // Re calculate offset
      int j = 0;
      int k;
      for(k = 0; k < entries.length; k++) {
        int index = _logPanel.getModel().indexOf(entries[k]);
        if(index > -1) {
          indices[j] = index;
          entries[j++] = entries[k];
        }
      }
      int[] new_indices = new int[j];
      for(k = 0; k < j; k++) {
        new_indices[k] = indices[k];
      }
      indices = new_indices;

      // Check each of the lines in visible lines for the list
      j = 0;
      k = 0;
      firstVisibleOffset = 0;
      while(k < visible.length) {
        if(_logPanel.getModel().indexOf(visible[k]) == -1) {
          k++;
          continue;
        }
        if(j == 0) {
          // obviously first since j was 0
          // must be the visible offset
          firstVisibleOffset = k;
        }
        visible[j++] = visible[k++];
      }
      Object[] newVisible = new Object[j];
      for(k = 0; k < j; k++) {
        newVisible[k] = visible[k];
      }
      visible = newVisible;
    }

    public void reSelectEntries() {
      // Adjust the indice list and replace via updatesetSelectedItems
      adjustSavedEntries();
      // When no saved entry survives, no selection is set here.
      if(indices.length > 0) {
        _logPanel.getList().setSelectedIndices(indices);
      }
    }

    /**
     * When a visible row survived, the view is placed so that it sits at its old offset: the start
     * is its new row minus the offset, floored at 0, and the end adds the current visible count,
     * capped at the last row. Example: C now at row 12 with offset 2, 25 visible rows and 100 rows
     * gives rows 10 to 35.
     */
    public void showAppropriateEntries() {
      int firstVisible = _logPanel.getList().getFirstVisibleIndex();
      int lastVisible = _logPanel.getList().getLastVisibleIndex();
      int listSize = (lastVisible > firstVisible) ? lastVisible - firstVisible
          + 1 : firstVisible - lastVisible + 1;
      int size = _logPanel.getModel().size();
      if(visible.length > 0) {
        // Re calculate offset from first visible
        //  Updated _logPanel selections
        //  Find first entry and adjust by the offset recorded earlier
        int startIndex = _logPanel.getModel().indexOf(visible[0]);
        int endIndex;
        startIndex = (startIndex > firstVisibleOffset) ? startIndex
            - firstVisibleOffset : 0;
        endIndex = (startIndex + listSize > size - 1) ? size - 1 : startIndex
            + listSize;
        Rectangle bounds = _logPanel.getList()
            .getCellBounds(startIndex, endIndex);
        if(bounds != null) {
          _logPanel.getList().scrollRectToVisible(bounds);
        }
      } else {
        // With no visible row left, scrolling falls back to the selection: one row is made
        // visible, and several rows are shown whole only when their span fits the view, otherwise
        // just the first one.
        if(indices.length == 0) {
          return;
        } else if(indices.length == 1) {
          _logPanel.getList().ensureIndexIsVisible(indices[0]);
        } else {
          int highSelectedIndex = indices.length - 1;
          if(listSize > indices[highSelectedIndex] - indices[0]) {
            Rectangle bounds = _logPanel.getList()
                .getCellBounds(indices[0], indices[highSelectedIndex]);
            if(bounds != null) {
              _logPanel.getList().scrollRectToVisible(bounds);
            }
          } else {
            _logPanel.getList().ensureIndexIsVisible(indices[0]);
          }
        }
      }
    }
  }
}
