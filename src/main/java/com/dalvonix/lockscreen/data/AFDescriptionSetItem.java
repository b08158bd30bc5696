/*
 * Settings row item that carries one extra description string, set at construction or later
 * through its setter.
 */
package com.dalvonix.lockscreen.data;

public class AFDescriptionSetItem extends AFSetItem {

	private String description;
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Leaves the description null until setDescription is called.
	 */
	public AFDescriptionSetItem(int idIn, ItemType typeIn,AFSetEventListener dataSetterIn, String titleIn, int iconResIn) {
		super(idIn, typeIn, dataSetterIn, titleIn, iconResIn);
	}
	
	public AFDescriptionSetItem(int idIn, ItemType typeIn,AFSetEventListener dataSetterIn, String titleIn, int iconResIn, String descIn) {
		super(idIn, typeIn, dataSetterIn, titleIn, iconResIn);
		this.description = descIn;
	}
}
