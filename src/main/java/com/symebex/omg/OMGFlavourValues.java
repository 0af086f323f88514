/*
 * Fixed user-facing strings and the default startup key, which must match a key in
 * Keys.STARTUP_SCREENS because MainActivity falls back to it when nothing is stored.
 */
package com.symebex.omg;

public class OMGFlavourValues {
	public static final String PREF_DEFAULT_VIEW_DEFAULT = "settings";
	public static final String PREF_DEFAULT_VIEW_DIALOG_TITLE = "Startup screen";
	public static final String PREF_AUTOCHECK_DIALOG_TITLE = "Auto-check interval";
	public static final String PREF_PUSH_DIALOG_TITLE = "Push notifications";
	public static final String PREF_PUSH_DIALOG_TEXT = "Receive push notifications on this device?";
	public static final String PREF_PUSH_SUBMIT = "Enable";
	public static final String SCREEN_TIPS_BUTTON = "Send us a tip";
	public static final String GCM_SENDER_ID = "000000000000";
}
