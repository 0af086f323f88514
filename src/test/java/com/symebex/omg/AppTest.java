/*
 * Drives MainActivity under Robolectric through the settings and tips screens. Each test seeds
 * shared preferences before launch, then checks views, stored preferences, scheduled alarms and
 * started intents. Tests start the activity with start and act through click and answer; both of
 * those idle the main looper so that posted work finishes, and the small helpers read the results
 * back.
 */
package com.symebex.omg;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.symebex.omg.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Prefix shared by the settings preference keys that the app reads.
	 */
	private static final String SETTINGS = "com.symebex.omgchrome.SettingsFragment.";
	/**
	 * The application's default preferences, the same store that MainActivity and Main.Module
	 * read.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private Activity activity;

	private void start(SharedPreferences.Editor stored) {
		// commit writes synchronously, so onCreate already sees the seeded values.
		stored.commit();
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the dialog's button, or picks item where it is not negative. */
	private void answer(int item) {
		// Negative values are DialogInterface button constants such as BUTTON_POSITIVE (-1) and
		// BUTTON_NEGATIVE (-2); zero and up are list positions.
		if (item < 0) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(item).performClick();
		} else {
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean checked(int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	private CharSequence text(int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}

	private ScheduledAlarm alarm() {
		// Gives null when no alarm is scheduled.
		return shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
	}

	@Test public void startsAtStoredScreenAndSidebarReachesTheOther() {
		// The stored key "tips" makes MainActivity start at index 1, the tips screen.
		start(prefs.edit().putString("startup-screen", "tips"));
		assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Menu item 0 is Settings, so the settings rows become visible.
		shadowOf(activity).clickMenuItem(0);
		assertTrue(activity.findViewById(settings_autocheck_container).isShown());
		// Home maps to back, which returns to the starting tips screen.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.findViewById(tips_view_button).isShown());
	}

	@Test public void tipsButtonOpensEmailChooser() {
		start(prefs.edit().putString("startup-screen", "tips"));
		click(tips_view_button);
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The chooser carries the button text as its title and wraps the email intent as
		// EXTRA_INTENT.
		assertEquals(OMGFlavourValues.SCREEN_TIPS_BUTTON, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		final Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:contact@tips.example?subject=[TIPS-CHROME]", email.getDataString());
	}

	@Test public void settingsShowStoredSettingsUnknownIntervalAndNoPlayServices() {
		// Seeds every settings preference against its default; the interval 7 is not one of the
		// 15, 60 or 360 minute choices.
		start(prefs.edit().putBoolean(SETTINGS + "STARTUP_CHECK_ENABLED", false).putBoolean(SETTINGS + "AUTO_CHECK", true)
				.putInt("auto-check-interval", 7).putBoolean(SETTINGS + "WIFI_ONLY", true)
				.putBoolean(SETTINGS + "NOTIFICATIONS_ENABLED", false));
		assertFalse(checked(settings_startup_refresh_checkbox));
		assertEquals("Settings", text(settings_startup_screen_desc));
		assertTrue(checked(settings_autocheck_checkbox));
		// An interval with no matching choice shows this generic description.
		assertEquals("Check at a set interval", text(settings_autocheck_interval_desc));
		assertTrue(checked(settings_wifi_update_checkbox));
		assertFalse(checked(settings_notifications_checkbox));
		// No Play services package is installed in this test, so push is unavailable and its row
		// opens no dialog.
		assertEquals("Play Services is required to use this feature", text(settings_push_notifications_text));
		click(settings_push_notifications_container);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test public void refreshOnStartupTicksAndStores() {
		start(prefs.edit());
		click(settings_startup_refresh_container);
		assertFalse(checked(settings_startup_refresh_checkbox));
		// Reading with a default of true shows that false was written, not left unset.
		assertFalse(prefs.getBoolean(SETTINGS + "STARTUP_CHECK_ENABLED", true));
	}

	@Test public void startupPickerStoresChoiceAndCancelStoresNothing() {
		start(prefs.edit());
		click(settings_startup_screen_container);
		// Picking item 1 stores "tips"; the later cancel leaves it unchanged, as the last
		// assertion shows.
		answer(1);
		assertEquals("Tips", text(settings_startup_screen_desc));
		click(settings_startup_screen_container);
		answer(BUTTON_NEGATIVE);
		assertEquals("tips", prefs.getString("startup-screen", null));
	}

	@Test public void autocheckSetsOrCancelsAlarmAndTurnsRowsActiveOrGrey() {
		start(prefs.edit());
		click(settings_autocheck_container);
		assertTrue(prefs.getBoolean(SETTINGS + "AUTO_CHECK", false));
		// With no interval stored, the default of 60 minutes gives 3,600,000 ms, which is
		// AlarmManager.INTERVAL_HOUR.
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm().getIntervalMs());
		assertTrue(activity.findViewById(settings_wifi_update_checkbox).isEnabled());
		click(settings_autocheck_container);
		// Turning auto-check off cancels the alarm and greys out the dependent rows.
		assertNull(alarm());
		assertFalse(activity.findViewById(settings_wifi_update_checkbox).isEnabled());
		assertEquals("Turn on auto-check first", text(settings_autocheck_interval_desc));
	}

	@Test public void intervalPickerWorksWhileAutocheckIsOnAndResetsAlarm() {
		start(prefs.edit());
		click(settings_autocheck_interval_container);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		click(settings_autocheck_container);
		click(settings_autocheck_interval_container);
		answer(0);
		assertEquals("Every 15 minutes", text(settings_autocheck_interval_desc));
		// Item 0 is 15 minutes: 15 × 60,000 = 900,000 ms, which is INTERVAL_FIFTEEN_MINUTES.
		assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm().getIntervalMs());
		click(settings_autocheck_interval_container);
		answer(BUTTON_NEGATIVE);
		// Cancel reports -1 and leaves the stored 15 in place.
		assertEquals(15, prefs.getInt("auto-check-interval", 0));
	}

	@Test public void wifiOnlyTogglesOnlyWhileAutocheckIsOn() {
		start(prefs.edit());
		click(settings_wifi_update_container);
		// The first click, made while auto-check is off, writes nothing at all.
		assertFalse(prefs.contains(SETTINGS + "WIFI_ONLY"));
		click(settings_autocheck_container);
		click(settings_wifi_update_container);
		assertTrue(prefs.getBoolean(SETTINGS + "WIFI_ONLY", false));
	}

	@Test public void notificationsTickAndStore() {
		start(prefs.edit());
		click(settings_notifications_container);
		// The default is true again, so false here shows that the click stored the value.
		assertFalse(prefs.getBoolean(SETTINGS + "NOTIFICATIONS_ENABLED", true));
	}

	private void awaitRegistration(boolean registered) throws InterruptedException {
		// Registration may finish on another thread, so this polls up to 100 × 20 ms, two seconds,
		// before asserting.
		for (int i = 0; i < 100 && prefs.contains("gcm-registration-id") != registered; i++) {
			Thread.sleep(20);
		}
		assertEquals(registered, prefs.contains("gcm-registration-id"));
	}

	@Test public void pushAsksFirstThenRegistersAndUnregistersWhenTurnedOff() throws InterruptedException {
		// Installing this package makes the PlayServices check in Main.Module answer true.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.google.android.gms");
		start(prefs.edit());
		click(settings_push_notifications_container);
		// Declining leaves push off.
		answer(BUTTON_NEGATIVE);
		assertFalse(checked(settings_push_notifications_checkbox));
		click(settings_push_notifications_container);
		answer(BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("push-notifications", false));
		// Once push is on, the title shows the normal settings text colour.
		assertEquals(activity.getColor(R.color.settings_text_color), ((TextView) activity.findViewById(settings_push_notifications_title)).getCurrentTextColor());
		awaitRegistration(true);
		// Clicking the ticked row turns push off without any dialog answer and drops the stored
		// id.
		click(settings_push_notifications_container);
		assertFalse(checked(settings_push_notifications_checkbox));
		awaitRegistration(false);
	}
}
