/*
 * Plain holder for the properties of one mirror group, all kept as text, along with the list of
 * CapAsyncMirror entries that belong to it. It does no parsing or validation of its own; values
 * change only through its setters.
 */
package com.emc.clariion.capdata;

import java.util.Vector;

public class CapMirrorGroup {

	/**
	 * Each text property starts as "Unknown", so an unset value reads back as that string rather
	 * than null.
	 */
	private String name = "Unknown";

	private String id = "Unknown";

	private String description = "Unknown";

	private String updateType = "Unknown";

	private String updatePeriod = "Unknown";

	private String nextUpdateTimeLeft = "Unknown";

	private String state = "Unknown";

	private String role = "Unknown";

	private String condition = "Unknown";

	private String syncRate = "Unknown";

	private String recoveryPolicy = "Unknown";

	/**
	 * Starts as an empty Vector, so getAsyncMirrorGroupMirrors never returns null unless null is
	 * passed to the setter.
	 */
	private Vector<CapAsyncMirror> asyncMirrorGroupMirrors = new Vector<CapAsyncMirror>();

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}

	public void setNextUpdateTimeLeft(String nextUpdateTimeLeft) {
		this.nextUpdateTimeLeft = nextUpdateTimeLeft;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public void setSyncRate(String syncRate) {
		this.syncRate = syncRate;
	}

	public void setRecoveryPolicy(String recoveryPolicy) {
		this.recoveryPolicy = recoveryPolicy;
	}

	/**
	 * Stores the given Vector itself, so later changes the caller makes to it show up here, and
	 * getAsyncMirrorGroupMirrors returns that same object.
	 */
	public void setAsyncMirrorGroupMirrors(
			Vector<CapAsyncMirror> asyncMirrorGroupMirrors) {
		this.asyncMirrorGroupMirrors = asyncMirrorGroupMirrors;
	}

	public void setUpdatePeriod(String updatePeriod) {
		this.updatePeriod = updatePeriod;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String getUpdateType() {
		return updateType;
	}

	public String getNextUpdateTimeLeft() {
		return nextUpdateTimeLeft;
	}

	public String getState() {
		return state;
	}

	public String getRole() {
		return role;
	}

	public String getCondition() {
		return condition;
	}

	public String getSyncRate() {
		return syncRate;
	}

	public String getRecoveryPolicy() {
		return recoveryPolicy;
	}

	public Vector<CapAsyncMirror> getAsyncMirrorGroupMirrors() {
		return asyncMirrorGroupMirrors;
	}

	public String getUpdatePeriod() {
		return updatePeriod;
	}

}
