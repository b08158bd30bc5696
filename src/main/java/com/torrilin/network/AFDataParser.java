package com.torrilin.network;

import java.util.ArrayList;

/**
 * Turns the body of a WWRequestTask response into a list of items.
 */
public abstract class AFDataParser {
	public abstract ArrayList<AFData> parse(String content) throws Exception;
}
