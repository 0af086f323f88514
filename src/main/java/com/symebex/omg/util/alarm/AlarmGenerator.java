/*
 * Schedules or cancels the repeating auto-check broadcast according to stored preferences.
 * updateAlarm reads both preferences afresh on each call, so it can be called again after either
 * one changes.
 */
package com.symebex.omg.util.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.symebex.omg.R;

import java.util.Arrays;
import java.util.List;

/** The auto-check alarm. What it fires is handled by the rest of the program. */
public class AlarmGenerator {
	public static class AlarmInterval {
		public final int minutes;
		public final int settingsDisplay;

		AlarmInterval(int minutes, int settingsDisplay) {
			this.minutes = minutes;
			this.settingsDisplay = settingsDisplay;
		}
	}

	/**
	 * The interval choices, in minutes, each with the string resource that labels it.
	 */
	public static final List<AlarmInterval> alarmIntervals = Arrays.asList(
			new AlarmInterval(15, R.string.autocheck_15),
			new AlarmInterval(60, R.string.autocheck_60),
			new AlarmInterval(360, R.string.autocheck_360));

	public static void updateAlarm(Context context) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
		// The intent is built the same way on every call, so the PendingIntent passed to cancel
		// matches the one scheduled earlier.
		final PendingIntent alarm = PendingIntent.getBroadcast(context, 0,
				new Intent("com.symebex.omg.AUTO_CHECK").setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		if (prefs.getBoolean("com.symebex.omgchrome.SettingsFragment.AUTO_CHECK", false)) {
			// Stored minutes times 60,000: the default of 60 gives 3,600,000 ms, one hour.
			final long interval = prefs.getInt("auto-check-interval", 60) * DateUtils.MINUTE_IN_MILLIS;
			// The first alarm fires one interval from now. ELAPSED_REALTIME does not wake the
			// device, and inexact timing lets the system batch alarms.
			alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval,
					interval, alarm);
		} else {
			alarmManager.cancel(alarm);
		}
	}
}
