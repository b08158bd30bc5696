/*
 * Settings row item that adds an on/off state and optional on and off captions to the base item;
 * the state starts false unless given, and the captions stay null unless the eight-argument
 * constructor is used.
 */
package com.dalvonix.lockscreen.data;

public class AFCheckSetItem extends AFSetItem {

	private boolean state;
	
	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	private String onText;
	private String offText;
	
	public AFCheckSetItem(int idIn, ItemType typeIn,AFSetEventListener dataSetterIn, String titleIn, int iconResIn) {
		super(idIn, typeIn, dataSetterIn, titleIn, iconResIn);
		this.state = false;
	}
	
	public AFCheckSetItem(int idIn, ItemType typeIn,AFSetEventListener dataSetterIn, String titleIn, int iconResIn, boolean stateIn) {
		super(idIn, typeIn, dataSetterIn, titleIn, iconResIn);
		this.state = stateIn;
	}
	
	/**
	 * Chains to the six-argument constructor so the state is set before the captions are stored.
	 */
	public AFCheckSetItem(int idIn, ItemType typeIn,AFSetEventListener dataSetterIn, String titleIn, int iconResIn, boolean stateIn, String onTextIn, String offTextIn) {
		this(idIn, typeIn, dataSetterIn, titleIn, iconResIn, stateIn);
		this.onText = onTextIn;
		this.offText = offTextIn;
	}

	public String getOnText() {
		return onText;
	}

	public String getOffText() {
		return offText;
	}
}
