/*
 * Pairs a numeric category index with its name, both fixed at construction and read-only
 * afterwards.
 */
package com.emc.clariion.capdata.IssueManagement;

public class Category {
	private String _name;
	private int _index;

	public Category(int index, String name) {
		_name = name;
		_index = index;
	}

	public String getName() {
		return _name;
	}

	public int getIndex() {
		return _index;
	}
}
