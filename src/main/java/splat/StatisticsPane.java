/*
 * Shows three statistic labels next to a date-range selector made of a count spinner and a unit
 * combo box. The constructor takes an initial "count:unit" string such as "2:Week". Changes are
 * published through two Observables, one for the unit and one for the count, which callers obtain
 * through getters. getRangeInDays converts the selection to days with the index-aligned
 * rangeMultiple table, and getDateRangePropertyValue rebuilds the same "count:unit" form.
 */
package splat;

import com.emc.clariion.svcframework.ObjectBroker.Debuggable;

import java.awt.GridLayout;
import java.util.Observable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class StatisticsPane extends JPanel
{

	public final static String DAYVALUE = "Day";

	public final static String WEEKVALUE = "Week";

	public final static String MONTHVALUE = "Month";

	public final static String YEARVALUE = "Year";

	public static String[] dateRangeModes = { DAYVALUE, WEEKVALUE, MONTHVALUE,
			YEARVALUE };

	/**
	 * Aligned by index with dateRangeModes: Day 1, Week 7, Month 30, Year 365. Reordering one
	 * array without the other changes getRangeInDays.
	 */
	public static int [] rangeMultiple = {1,7,30,365};
	
	private JLabel total = new JLabel("");

	private JLabel window = new JLabel("");

	private JLabel visible = new JLabel();

	/**
	 * Separate observers let subscribers tell unit changes from count changes. The notification
	 * argument is the listener object, not the new value, so subscribers must call getInterval or
	 * getModeString.
	 */
	private ChangeObserver intervalObserver = new ChangeObserver();

	private ChangeObserver modeObserver = new ChangeObserver();

	private SpinnerNumberModel spinnerNumberModel;

	private JSpinner dateRangeSpinner = new JSpinner();

	private JPanel dateRange = new JPanel();

	private DefaultComboBoxModel dateRangeModel;

	private JComboBox dateModeCombo;

	private static Debuggable debug = new Debuggable(StatisticsPane.class.getName(), false);

	public StatisticsPane(String modeString)
	{
		setLayout(new GridLayout(1,5,5,10));

		add(total);
		
		add(window);
		
		add(visible);
		
		{
			// The string must have an integer before a colon. Otherwise parseInt throws
			// NumberFormatException, or a missing colon throws ArrayIndexOutOfBoundsException.
			String[] values = modeString.split(":");
			int range = Integer.parseInt(values[0]);
			String mode = values[1];
			dateRangeModel = new DefaultComboBoxModel(dateRangeModes);
			dateRangeModel.setSelectedItem(mode);
			// The listener is attached after the initial selection, so building the pane does not
			// notify modeObserver.
			dateRangeModel.addListDataListener(new ListDataListener()
			{

				public void contentsChanged(ListDataEvent e)
				{
					modeObserver.set(this);
				}

				public void intervalAdded(ListDataEvent e)
				{
				}

				public void intervalRemoved(ListDataEvent e)
				{
				}
			});
			dateModeCombo = new JComboBox(dateRangeModel);

			// The starting maximum is 365, so "400:Day" opens at 365. A negative count makes the
			// SpinnerNumberModel constructor throw because it is below the minimum of 0.
			updateInterval(range, 365);
			dateRange.add(dateRangeSpinner);
			dateRange.add(dateModeCombo);
			add(dateRange);
		}

	}

	/**
	 * Replaces the whole spinner model (minimum 0, step 1) and attaches a new listener to it. The
	 * value is clamped only from above.
	 */
	private void updateInterval(int value, int max)
	{
		int start = Math.min(value, max);
		debug.debugMessage("New Max is " + max);
		debug.debugMessage("updateInputGauge: new model " + start + ", 0, "
				+ max + ", 1");
		spinnerNumberModel = new SpinnerNumberModel(start, 0, max, 1);
		dateRangeSpinner.setModel(spinnerNumberModel);
		spinnerNumberModel.addChangeListener(new ChangeListener()
		{

			public void stateChanged(ChangeEvent e)
			{
				int rng = ((SpinnerNumberModel) dateRangeSpinner.getModel())
						.getNumber().intValue();
				debug.debugMessage("Spinner returned " + rng);
				intervalObserver.set(this);
			}
		});
	}

	/**
	 * Keeps the current count but clamps it to the new maximum; for example, a count of 50 with a
	 * new maximum of 30 becomes 30.
	 */
	public void updateInterval(int max)
	{
		updateInterval(spinnerNumberModel.getNumber().intValue(), max);
	}

	public int getInterval()
	{
		return spinnerNumberModel.getNumber().intValue();
	}

	public String getModeString()
	{
		return (String) dateRangeModel.getSelectedItem();
	}

	public String getDateRangePropertyValue()
	{
		return Integer.toString(getInterval()) + ":" + getModeString();
	}

	/**
	 * Gets the modeObserver
	 * 
	 * @return Returns an Observable
	 */
	public Observable getModeObserver()
	{
		return modeObserver;
	}

	/**
	 * Gets the intervalObserver
	 * 
	 * @return Returns an Observable
	 */
	public Observable getIntervalObserver()
	{
		return intervalObserver;
	}

	/**
	 * Multiplies the count by the unit's day factor; for example, 2 Weeks gives 14, and months
	 * count as 30 days.
	 */
	public int getRangeInDays()
	{
		return getInterval() * getModeMultiple();
	}

	public int getModeMultiple()
	{
		int index = dateModeCombo.getSelectedIndex();
		// A unit from the constructor string that is not in the list leaves no selected index, so
		// the count is treated as days.
		if (index == -1) return 1;
		return rangeMultiple[index];
	}
	
	public void updateStatistics(String tot, String win, String vis)
	{
		total.setText(tot);
		window.setText(win);
		visible.setText(vis);
	}

	/**
	 * Observable only delivers notifications after setChanged, so set marks the change first on
	 * every call.
	 */
	private static class ChangeObserver extends Observable
	{
		public void set(Object value)
		{
			setChanged();
			notifyObservers(value);
		}
	}

	
}
