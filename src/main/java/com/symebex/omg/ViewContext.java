/*
 * Names the two screens; MainActivity maps each one to a screen object.
 */
package com.symebex.omg;

public enum ViewContext {
	SETTINGS, TIPS
}
