/*
 * Keeps the File menu's recently opened files in step with the shared recent-file model from
 * CAP_Settings. The constructor prunes missing files and entries past the limit, then inserts one
 * Action per path after a separator. A ListDataListener then mirrors each insert and removal into
 * both the menu and reOpenList, whose positions stay paired with the model's. Each menu Action
 * forwards to the global "Cap"/"Reload" action, which reaches handleReopen; that method maps the
 * action command back to a File and hands the constructed object to the DisplayObject.
 */
package cap;

import com.emc.clariion.config.CAP_Settings;
import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.ObjectBroker.IGenericObject;
import com.emc.clariion.svcframework.WindowManager.DisplayObject;
import com.emc.navisphere.service.svcframework.utility.Actions;
import com.emc.navisphere.service.svcframework.utility.Logger;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JMenu;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class CapReopenList {
    /**
     * Key under which each Action stores its File; getFile and getAction read it back.
     */
    private final String OBJECT = "Private_Object";
    /**
     * Holds one Action per delegate entry, at the same index.
     */
    private DefaultListModel reOpenList;
    private DefaultListModel delegate;
    private int limit;
    private JMenu fileMenu;
    private DisplayObject displayObject;
    private int startOfReOpenList;

    public CapReopenList(JMenu pFileMenu, int pLimit, DisplayObject pDisplayObject) {
        reOpenList = new DefaultListModel();
        delegate = CAP_Settings.getRecentFileListModel();
        fileMenu = pFileMenu;
        fileMenu.addSeparator();
        // Menu index of the first reopen item, just after the separator; the item for entry i sits
        // at this offset plus i.
        startOfReOpenList = fileMenu.getItemCount();
        displayObject = pDisplayObject;

        // make a list of files in the reopen model and check to see that they actually exists
        ArrayList badFiles = new ArrayList();
        // Missing paths are gathered first and removed afterwards, so the scan does not skip an
        // entry when later ones shift down.
        for (int i = 0; i < delegate.size(); i++) {
            String filePath = (String) delegate.get(i);
            File file = new File(filePath);
            if (!file.exists()) {
                badFiles.add(filePath);
            }
        }
        // if any files in the reopen list don't exists, remove them from the list

        for (int i = 0; i < badFiles.size(); i++) {
            String filePath = (String) badFiles.get(i);
            Logger.report(filePath + " doesn't exist. Removing from reopen list.");
            delegate.removeElement(filePath);
        }


        //If there is more in the delegate list than the limit, remove some
        limit = pLimit;

        // Removing at index pLimit on each pass keeps the first pLimit entries: with a limit of 3
        // and five paths, entry 3 is dropped, then entry 4, which has shifted to 3.
        while (delegate.size() > limit) {
            delegate.remove(pLimit);
        }

        for (int i = 0; i < delegate.size(); i++) {
            String filePath = (String) delegate.get(i);
            File file = new File(filePath);
            Action action = add(i, file);
            fileMenu.insert(action, startOfReOpenList + i);
        }

        // Registers the shared Reload action that every reopen menu item forwards to; handleReopen
        // reads the path from the triggering event's action command.
        Actions.create("Cap", "Reload", "file-reload", new Integer(KeyEvent.VK_R), "",
                "Reload an Xml report", "reload an Xml report", new AbstractAction() {
                    public void actionPerformed(ActionEvent event) {
                        handleReopen(event);
                    }
                });

        // Attached only after the initial items are built, so the pruning above reaches neither
        // reOpenList nor the menu.
        delegate.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent event) {
                int firstIndex = event.getIndex0();
                // Index1 is inclusive, so one past it bounds the loop; each new path becomes an
                // Action at the same position in reOpenList and the menu.
                int lastIndex = event.getIndex1() + 1;
                for (int i = firstIndex; i < lastIndex; i++) {
                    String filePath = (String) delegate.get(i);
                    File file = new File(filePath);
                    Action action = add(i, file);
                    fileMenu.insert(action, startOfReOpenList + i);
                }
            }

            // Each pass removes at firstIndex because later items shift down: removing model
            // entries 2 to 3 removes reOpenList index 2 and its menu item twice.
            public void intervalRemoved(ListDataEvent event) {
                int firstIndex = event.getIndex0();
                int lastIndex = event.getIndex0();
                int indexLast = event.getIndex1() + 1;
                for (int i = lastIndex; i < indexLast; i++) {
                    reOpenList.remove(firstIndex);
                    fileMenu.remove(startOfReOpenList + firstIndex);
                }
            }

            // set() on the model fires this, so replacing an entry in place is not reflected in
            // the menu.
            public void contentsChanged(ListDataEvent event) {
            }
        });


    }

    public DefaultListModel getReOpenList() {
        return reOpenList;
    }

    /**
     * Lookup by action command "reOpen-" + absolute path, so files with the same name in different
     * folders are kept apart.
     */
    public File getFile(String s) {
        for (int i = 0; i < reOpenList.size(); i++) {
            AbstractAction action = (AbstractAction) reOpenList.get(i);
            if (s.equals(action.getValue(Action.ACTION_COMMAND_KEY))) {
                return (File) action.getValue(OBJECT);
            }
        }
        return null;
    }

    /**
     * When an Action holds a File equal to pFile, returns pFile itself rather than the stored
     * File; otherwise null.
     */
    public File getFile(File pFile) {
        for (int i = 0; i < reOpenList.size(); i++) {
            AbstractAction action = (AbstractAction) reOpenList.get(i);
            File file = (File) action.getValue(OBJECT);
            if (file.equals(pFile)) {
                return pFile;
            }
        }
        return null;
    }

    /**
     * Finds the Action already holding a File equal to pFile, so add reuses it instead of making a
     * second one.
     */
    private Action getAction(File pFile) {
        for (int i = 0; i < reOpenList.size(); i++) {
            Action action = (Action) reOpenList.get(i);
            File file = (File) action.getValue(OBJECT);
            if (file.equals(pFile)) {
                return action;
            }
        }
        return null;

    }

    private Action reOpenAction(File pFile) {

        // Looks up the Reload action at click time and passes the event through, so the event's
        // action command still names this file's path.
        Action reOpenAction = new AbstractAction() {
            public void actionPerformed(ActionEvent event) {
                Actions.find("Cap", "Reload").actionPerformed(event);
            }
        };

        // The menu shows only the file name; the absolute path appears as the tooltip and, with
        // the "reOpen-" prefix, as the action command.
        String fileName = pFile.getName();
        reOpenAction.putValue(Action.NAME, fileName);
        reOpenAction.putValue(Action.ACTION_COMMAND_KEY, "reOpen-" + pFile.getAbsolutePath());
        reOpenAction.putValue(Action.SHORT_DESCRIPTION, pFile.getAbsolutePath());
        reOpenAction.putValue(OBJECT, pFile);
        return reOpenAction;
    }

    private Action add(int pPos, File pFile) {
        Action action = getAction(pFile);
        if (action == null) {
            action = reOpenAction(pFile);
        }
        reOpenList.add(pPos, action);
        return action;
    }

    /**
     * Moves s to the front of the shared model, and each step fires the listener that updates
     * reOpenList and the menu. With a limit of 4 and paths a, b, c, d, adding c gives c, a, b, d.
     * Adding e then gives e, a, b, c, d, and the entry at index 4 is dropped.
     */
    public void add(String s) {
        int pos = delegate.indexOf(s);
        if (pos != -1) {
            delegate.remove(pos);
        }

        delegate.add(0, s);

        if (delegate.size() > limit) {
            delegate.remove(limit);  //"end" is really end
        }
    }

    /**
     * getFile returns null for an unknown command, so such commands are ignored.
     */
    private void handleReopen(ActionEvent event) {
        File file = getFile(event.getActionCommand());
        if (file == null) {
            return;
        }
        // A file deleted since it was listed is only logged and stays in the list.
        if (file.exists()) {
            IGenericObject report = Framework.getInstance().getObjectBroker().constructObject(file);
            displayObject.set(report);
        }
        else {
            Logger.report(file.getAbsolutePath() + " does not exist");
        }
    }

}
