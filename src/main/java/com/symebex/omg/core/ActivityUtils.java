/*
 * Gives injected code a context and a way to start activities; MainActivity implements it.
 */
package com.symebex.omg.core;

import android.content.Context;
import android.content.Intent;

public interface ActivityUtils {
	Context getContext();
	void startActivity(Intent intent);
}
