/*
 * Settings row item holding one extra info string, which stays null with the five-argument
 * constructor and can be replaced later by setInfo.
 */
package com.dalvonix.lockscreen.data;

public class AFInfoSetItem extends AFSetItem {

	private String info;
	
	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public AFInfoSetItem(int idIn, ItemType typeIn,AFSetEventListener dataSetterIn, String titleIn, int iconResIn) {
		super(idIn, typeIn, dataSetterIn, titleIn, iconResIn);
	}
	
	public AFInfoSetItem(int idIn, ItemType typeIn,AFSetEventListener dataSetterIn, String titleIn, int iconResIn, String info) {
		super(idIn, typeIn, dataSetterIn, titleIn, iconResIn);
		this.info = info;
	}
}
