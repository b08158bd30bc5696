/*
 * Wraps one color int as AFData; with no setter, the value is fixed once built.
 */
package com.dalvonix.lockscreen.data;

import com.torrilin.network.AFData;

public class ColorData extends AFData {

	private int color;
	
	public ColorData(int colorIn){
		this.color = colorIn;
	}

	public int getColor() {
		return color;
	}
	
	
}
