/*
 * Wraps a JList of log entries in a scroll pane with a monospaced font and EntryRenderer. It is
 * also an Observable that tells observers each time setModel installs a different model, passing
 * the new model as the argument.
 */
package splat;

import com.emc.clariion.oldframework.LogAnalysis.DataModel.EntryListModel;

import java.awt.Font;
import java.util.Observable;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

public class ListPane extends Observable {
	private JScrollPane listScrollPanel = new JScrollPane();
	private JList list;
	private ListCellRenderer renderer;

	public ListPane() {
		list = new JList(new EntryListModel());
		renderer = new EntryRenderer();
		list.setCellRenderer(renderer);
		Font fixedWidth = new Font("Monospaced", Font.PLAIN, 12);
		list.setFont(fixedWidth);
		listScrollPanel.getViewport().add(list, null);
		list.setDragEnabled(true);

	}
	
	JList getList() {
		return list;
	}
	EntryListModel getModel() {
		return (EntryListModel) list.getModel();
	}
	public JScrollPane getJScrollPanel() {
		return listScrollPanel;
	}
	/**
	 * equals decides whether the model differs, so setting an equal model again notifies no one.
	 */
	public void setModel(EntryListModel entryListModel) {
		EntryListModel oldModel = (EntryListModel) list.getModel();
		// Only swap the model and notify observers when it differs from the current one.
		if (oldModel == null && entryListModel != null || !oldModel.equals(entryListModel)) {
			list.setModel(entryListModel);
			setChanged();
			notifyObservers(entryListModel);
		}
	}

}
