/*
 * Supplies random raid group types and disk lists for test setup, drawing without replacement from
 * lists built in the constructor. selectRandomElementFromList removes whatever it returns, so one
 * instance never hands out the same disk or type twice, and its lists shrink with use. All
 * instances share one static Random.
 */
package cap.wizard.ZeroMarkCheck;

import java.util.ArrayList;
import java.util.Random;

public class RadomGenerator {

	private ArrayList diskListWithinRange;
	private ArrayList diskListOutOfRange;
	private ArrayList createdRaidIdList;
	private ArrayList raidTypeList;
	/**
	 * Six type names; selectRandomRaidGroupType empties this list after six calls.
	 */
	private ArrayList possibleRaidGroupsList;
	private static Random rand = new Random();

	public RadomGenerator() {
		super();
		diskListWithinRange = new ArrayList();
		diskListOutOfRange = new ArrayList();
		createdRaidIdList = new ArrayList();
		raidTypeList = new ArrayList();
		possibleRaidGroupsList = new ArrayList();

		setdiskListOutOfRange();
		setDiskListWithinRange();
		setRaidTypeList();
		setPossibleRaidGroupsList();
	}

	public void setDiskListWithinRange() {
		for (int i = 0; i < 5; i++)
			diskListWithinRange.add(i + "");
	}

	public void setCreatedRaidIdList(ArrayList list) {
		createdRaidIdList = list;
	}

	public void setPossibleRaidGroupsList() {
		possibleRaidGroupsList.add("id");
		possibleRaidGroupsList.add("r0");
		possibleRaidGroupsList.add("r1");
		possibleRaidGroupsList.add("r1_0");
		possibleRaidGroupsList.add("r3");
		possibleRaidGroupsList.add("r5");
	}

	public void setRaidTypeList() {

		String[] typeId = { "id" };
		String[] typeR1 = { "r1", "r1_0" };
		String[] typeR0andR5 = { "r0", "r5" };
		String[] typeR1_0 = { "r1_0", "r0", "r5" };
		String[] typeR3 = { "r3", "r0", "r5" };
		String[] typeR5 = { "r5", "r1_0", "r0" };

		// Entry 0 is null, so getRaidType accepts indexes 1 to 6, each mapped to the type array
		// added at that position.
		raidTypeList.add(null);
		raidTypeList.add((typeId));
		raidTypeList.add(typeR1);
		raidTypeList.add(typeR0andR5);
		raidTypeList.add(typeR1_0);
		raidTypeList.add((typeR3));
		raidTypeList.add((typeR5));
	}

	// 0,1,2,3,4 belong to within range disks
	public void setdiskListOutOfRange() {
		for (int i = 5; i < 15; i++) // 15 is whatever the limit is
			diskListOutOfRange.add(i + "");

		// remove(int) drops by index, so index 4 removes "9", leaving 5 to 8 and 10 to 14, nine
		// disks in all.
		diskListOutOfRange.remove(4); // to try some out of range disk
	}

	// removes an element from the list also
	public String selectRandomElementFromList(ArrayList list) {
		// An empty list makes nextInt(0) throw IllegalArgumentException.
		int chosenElement = rand.nextInt(list.size());
		String variable = (String) list.get(chosenElement);
		list.remove(chosenElement);

		return variable;
	}

	public String selectRandomRaidGroupType() {
		return selectRandomElementFromList(possibleRaidGroupsList);
	}

	/**
	 * Takes one id out of createdRaidIdList, which is the caller's own list as stored by
	 * setCreatedRaidIdList, so that list loses the id; it stays empty until set.
	 */
	public ArrayList getRandomRaidIdList() {
		int size = 1;
		ArrayList raidIdList = new ArrayList();

		for (int i = 0; i < size; i++)
			raidIdList.add(selectRandomElementFromList(createdRaidIdList) + "");

		return raidIdList;
	}

	/**
	 * Disk counts by type are 1 for id, 2 for r1, 3 for r0 and r5, 4 for r1_0 and 5 for r3, with
	 * one in-range disk first; any other type yields an empty list.
	 */
	public ArrayList getDiskList(String raidType) {
		ArrayList returnableList = new ArrayList();

		if (raidType.equals("id")) {
			returnableList.add(selectRandomElementFromList(diskListWithinRange));
		}

		if (raidType.equals("r1")) {
			returnableList.add(selectRandomElementFromList(diskListWithinRange));
			returnableList.add(selectRandomElementFromList(diskListOutOfRange));
		}

		if (raidType.equals("r0") || raidType.equals("r5")) {
			returnableList.add(selectRandomElementFromList(diskListWithinRange));
			returnableList.add(selectRandomElementFromList(diskListOutOfRange));
			returnableList.add(selectRandomElementFromList(diskListOutOfRange));
		}

		if (raidType.equals("r1_0")) {
			returnableList.add(selectRandomElementFromList(diskListWithinRange));
			returnableList.add(selectRandomElementFromList(diskListOutOfRange));
			returnableList.add(selectRandomElementFromList(diskListOutOfRange));
			returnableList.add(selectRandomElementFromList(diskListOutOfRange));
		}

		if (raidType.equals("r3")) {
			returnableList.add(selectRandomElementFromList(diskListWithinRange));
			returnableList.add(selectRandomElementFromList(diskListOutOfRange));
			returnableList.add(selectRandomElementFromList(diskListOutOfRange));
			returnableList.add(selectRandomElementFromList(diskListOutOfRange));
			returnableList.add(selectRandomElementFromList(diskListOutOfRange));
		}

		return returnableList;
	}

	/**
	 * The fresh objRandomGenerator only supplies the method; the lists passed in are this
	 * instance's, so this instance loses the drawn disks. With startingIndex 2 and a length draw
	 * of 1, remaining counts 3, 2, 1, giving two in-range disks and then one out of range. More
	 * than five in-range draws throw.
	 */
	public ArrayList getRandomDiskList(int startingIndex) {
		RadomGenerator objRandomGenerator = new RadomGenerator();
		int lengthOfList = rand.nextInt(4);
		int fromList = -1;
		ArrayList diskList = new ArrayList();

		// the first startingIndex disks come from within range, the rest from out of range
		int remaining = startingIndex + lengthOfList;
		while (remaining > 0) {
			if (remaining > lengthOfList)
				fromList = Integer.parseInt(objRandomGenerator
						.selectRandomElementFromList(diskListWithinRange));
			else
				fromList = Integer.parseInt(objRandomGenerator
						.selectRandomElementFromList(diskListOutOfRange));

			diskList.add(fromList + "");
			remaining--;
		}
		return diskList;
	}

	public boolean getRandomBoolean() {
		int randomInteger = selectARandomNumber(2);
		if (randomInteger == 0)
			return false;
		else
			return true;

	}

	/**
	 * Returns 0 for an interval of 0 instead of calling nextInt(0); a negative interval still
	 * throws.
	 */
	public int selectARandomNumber(int interval) {
		if (interval != 0)
			return rand.nextInt(interval);
		else
			return 0;
	}

	// returns a string representing the RAID type
	public String getRaidType(int size) {

		String returnable = null;

		String[] raidTypes = null;
		// For example, size 3 gives {"r0", "r5"} and one of the two is picked at random; size 0
		// fetches null and fails on .length.
		raidTypes = (String[]) raidTypeList.get(size);

		returnable = raidTypes[selectARandomNumber(raidTypes.length)];

		return returnable;
	}

	public static void main(String[] args) {
		RadomGenerator objRandomGenerator = new RadomGenerator();

		for (int i = 0; i < 20; i++) {
			System.out.println(objRandomGenerator.getRandomBoolean());
		}
	}
}
