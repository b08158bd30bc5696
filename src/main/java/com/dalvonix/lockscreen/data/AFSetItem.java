package com.dalvonix.lockscreen.data;

/**
 * One row of the settings list: an id reported to the listener, the row type, a title and an
 * icon resource (0 for none).
 */
public class AFSetItem {

	public enum ItemType {
		INFO_ITEM, TOGGLE_ITEM, SIMPLE_ITEM
	}

	private int id;
	private ItemType type;
	private AFSetEventListener listener;
	private String title;
	private int icon;

	public AFSetItem(int id, ItemType type, AFSetEventListener listener, String title, int icon) {
		this.id = id;
		this.type = type;
		this.listener = listener;
		this.title = title;
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public ItemType getType() {
		return type;
	}

	public AFSetEventListener getListener() {
		return listener;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
