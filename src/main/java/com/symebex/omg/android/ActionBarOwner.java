/*
 * Lets screens set the action bar's four display flags through their owner, which is MainActivity,
 * provided for injection by Main.Module.
 */
package com.symebex.omg.android;

import java.util.List;

public interface ActionBarOwner {
	void setConfig(Config config);

	class Config {
		public final boolean showHomeEnabled, homeAsUpEnabled, showCustomEnabled, showTitleEnabled;

		public Config(boolean showHomeEnabled, List<Integer> menuItems, boolean homeAsUpEnabled,
		              boolean showCustomEnabled, boolean showTitleEnabled) {
			this.showHomeEnabled = showHomeEnabled;
			this.homeAsUpEnabled = homeAsUpEnabled;
			this.showCustomEnabled = showCustomEnabled;
			this.showTitleEnabled = showTitleEnabled;
		}
	}
}
