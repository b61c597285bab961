/*
 * Counts found and not-found results per name, with a running "Total" that every match and miss
 * also updates. find returns the counter for a name and creates it on first use. The constructor
 * creates Total first, so print lists Total before the other names, which follow in first-seen
 * order.
 */
package cynoNia;

import com.emc.navisphere.service.svcframework.utility.Logger;

import java.util.Vector;

/**
 * The point of this class is to record matches and
 * misses when looking inside the CynoNia.
 *
 */
public class SyrStatistics {

	Vector values;

	public SyrStatistics() {
		this.values = new Vector();
		// default Total
		this.find("Total");
	}
	
	public void match(String aName) {
		// Each call bumps two counters: the named one, created on first use, and Total.
		find(aName).match();
		find("Total").match();
	}
	
	public void miss(String aName) {
		find(aName).miss();
		find("Total").miss();
	}

	private Statistic find(String aName) {
		int s = values.size();
		for (int i = 0; i < s; i++) {
			Statistic ob = (Statistic) this.values.get(i);
			if (ob.getName().equals(aName)) return ob;
		}
		Statistic statistic = new Statistic(aName);
		values.add(statistic);
		return statistic;
	}
	
	public void print() {
		int s = values.size();
		for (int i = 0; i < s; i++) {
			Statistic ob = (Statistic) this.values.get(i);
			Logger.report(ob.getName()+" found reports "+ob.getMatches()+ " no reports "+ob.getMisses());
		}

	}



	public static class Statistic {
		private String name;
		private int matches;
		private int misses;
		public String getName() { return this.name;}
		public int getMatches() { return this.matches;}
		public int getMisses() { return this.misses;}
		public void miss() { this.misses++;}
		public void match() { this.matches++;}
		public Statistic(String aName) {
			this.name = aName;
			this.matches=0;
			this.misses=0;
		}
	};
}
