/*
 * Holds the fixed list of screens offered at startup and in the sidebar; a screen's position in
 * the list is also its menu item id.
 */
package com.symebex.omg;

import com.symebex.omg.util.Triplet;

import java.util.Arrays;
import java.util.List;

public class Keys {
	/** Key, sidebar id and name of each screen. */
	public static final List<Triplet<String, ViewContext, String>> STARTUP_SCREENS = Arrays.asList(
			new Triplet<>("settings", ViewContext.SETTINGS, "Settings"),
			new Triplet<>("tips", ViewContext.TIPS, "Tips"));
}
