/*
 * Builds the settings screen and keeps each option row in sync with SharedPreferences. The
 * blueprint supplies the Mortar scope name, a Dagger module that reads three text colours into
 * Res, and the sidebar entry; the singleton Presenter holds the injected views and handles row
 * clicks. A click writes a preference and then calls the matching setup method, which reads
 * preferences back and redraws the row, so the stored values decide what the rows show. Choices
 * that need a dialog go through three popup presenters whose results arrive in onPopupResult, and
 * those popups are attached in onLoad and detached in dropView.
 */
package com.symebex.omg.screens;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.symebex.omg.Keys;
import com.symebex.omg.OMGFlavourValues;
import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.core.Main;
import com.symebex.omg.core.OMGBlueprint;
import com.symebex.omg.core.PlayServices;
import com.symebex.omg.push.NemoService;
import com.symebex.omg.util.Triplet;
import com.symebex.omg.util.alarm.AlarmGenerator;
import com.symebex.omg.util.alarm.AlarmGenerator.AlarmInterval;
import com.symebex.omg.views.Confirmation;
import com.symebex.omg.views.Picker;
import com.symebex.omg.views.SettingsView;

import dagger.Provides;

import flow.Layout;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.PopupPresenter;
import mortar.ViewPresenter;

@Layout(R.layout.view_settings)
public class SettingsScreen extends OMGBlueprint {

	/**
	 * The scope name is the class name, so it is the same for every instance of this screen.
	 */
	@Override public String getMortarScopeName() {
		return getClass().getName();
	}

	@Override public Object getDaggerModule() {
		return new DaggerModule();
	}

	@Override public ViewContext getSidebarId() {
		return ViewContext.SETTINGS;
	}

	/**
	 * Extends the app-wide Main module and provides Res so SettingsView can be injected.
	 */
	@dagger.Module(addsTo = Main.Module.class, injects = SettingsView.class)
	public static class DaggerModule {
		@Provides
		Res providesRes(final ActivityUtils activityUtils) {

			// Colours are read from resources once, when Res is built, and the getters return the
			// cached ints.
			return new Res() {
				final int grey = activityUtils.getContext().getResources().getColor(R.color.Grey_9);
				final int settingsColour = activityUtils.getContext().getResources().getColor(R.color.settings_text_color);
				final int secondaryColour = activityUtils.getContext().getResources().getColor(android.R.color.secondary_text_light);

				@Override public int grey() {
					return grey;
				}

				@Override public int settingsColour() {
					return settingsColour;
				}

				@Override public int descColour() {
					return secondaryColour;
				}
			};
		}
	}

	/**
	 * Colour ints for the setup methods: settingsColour and descColour for active rows, grey for
	 * rows shown as disabled.
	 */
	public static interface Res {
		public int grey();
		public int settingsColour();
		public int descColour();
	}

	/**
	 * The view fields are filled by ButterKnife from the attached view, so the setup methods and
	 * click handlers only work once that has run.
	 */
	@Singleton public static class Presenter extends ViewPresenter<SettingsView> {

		private final ActionBarOwner actionBar;
		private final SharedPreferences prefs;
		private final Res res;
		private final NemoService nemo;
		/**
		 * Fixed at construction; when false, push registration is skipped and the push row stays
		 * disabled.
		 */
		private final boolean arePlayServicesActive;
		private final GoogleCloudMessaging gcm;

		@InjectView(R.id.settings_startup_screen_desc) TextView startupScreenDesc;
		@InjectView(R.id.settings_startup_refresh_checkbox) CheckBox refreshCheckbox;
		@InjectView(R.id.settings_autocheck_checkbox) CheckBox autocheckCheckbox;
		@InjectView(R.id.settings_autocheck_interval_desc) TextView autocheckIntervalDesc;
		@InjectView(R.id.settings_autocheck_interval_title) TextView autocheckIntervalTitle;
		@InjectView(R.id.settings_autocheck_interval_container) ViewGroup autocheckIntervalContainer;
		@InjectView(R.id.settings_wifi_update_title) TextView wifiTitle;
		@InjectView(R.id.settings_wifi_update_desc) TextView wifiDesc;
		@InjectView(R.id.settings_wifi_update_container) ViewGroup wifiContainer;
		@InjectView(R.id.settings_wifi_update_checkbox) CheckBox wifiCheckbox;
		@InjectView(R.id.settings_notifications_checkbox) CheckBox notificationsCheckbox;
		@InjectView(R.id.settings_push_notifications_checkbox) CheckBox pushNotificationsCheckbox;
		@InjectView(R.id.settings_push_notifications_title) TextView pushNotificationsTitle;
		@InjectView(R.id.settings_push_notifications_text) TextView pushNotificationsText;
		@InjectView(R.id.settings_push_notifications_container) View pushNotificationsContainer;


		/**
		 * Pickers report the chosen list index, with -1 meaning nothing was chosen; the confirmer
		 * reports whether the user accepted.
		 */
		private final PopupPresenter<Picker, Integer>
				defaultViewPicker, autoUpdateIntervalPicker;
		private final PopupPresenter<Confirmation, Boolean>
				pushNotificationConfirmer;

		@Inject
		Presenter(ActionBarOwner actionBar, SharedPreferences preferences, NemoService nemo,
		          Res res, @PlayServices boolean isActive, @PlayServices GoogleCloudMessaging gcm) {
			this.actionBar = actionBar;
			this.prefs = preferences;
			this.nemo = nemo;
			this.res = res;
			this.arePlayServicesActive = isActive;
			this.gcm = gcm;

			// Only an accepted confirmation does anything: it stores the push flag before
			// registering, then redraws the push row from the stored flag.
			pushNotificationConfirmer = new PopupPresenter<Confirmation, Boolean>("pushNotificationConfirmerPopup") {
				@Override protected void onPopupResult(Boolean enablePushNotifications) {
					if (enablePushNotifications) {
						prefs.edit().putBoolean("push-notifications", true).apply();
						registerDevice();
						setupPushNotifications();
					}
				}
			};

			autoUpdateIntervalPicker = new PopupPresenter<Picker, Integer>("autoUpdateIntervalPickerPopup") {
				@Override protected void onPopupResult(Integer index) {
					// The index maps straight into AlarmGenerator.alarmIntervals, so the picker's
					// values array must list intervals in the same order. The interval is stored
					// in minutes, the row is redrawn, and then the alarm is rescheduled from the
					// new preference.
					if(index != -1) {
						final AlarmInterval interval = AlarmGenerator.alarmIntervals.get(index);
						prefs.edit().putInt("auto-check-interval", interval.minutes).apply();
						setupAutocheckInterval();
						AlarmGenerator.updateAlarm(getView().getContext());
					}
				}
			};

			defaultViewPicker = new PopupPresenter<Picker, Integer>("defaultViewPickerPopup") {
				@Override protected void onPopupResult(Integer index) {
					// The index maps into Keys.STARTUP_SCREENS; the stored value is the entry's
					// key (first), which setupStartupScreenSetting later matches to pick its label
					// (third).
					if(index != -1) {
						final Triplet<String,ViewContext,String> screen = Keys.STARTUP_SCREENS.get(index);
						prefs.edit().putString("startup-screen", screen.first).apply();
						setupStartupScreenSetting();
					}
				}
			};
		}

		/**
		 * The guard keeps GCM registration from running when Play Services is unavailable.
		 */
		private void registerDevice() {
			if(arePlayServicesActive) {
				nemo.startGCMRegistration(gcm, true, false, null);
			}
		}

		/**
		 * Popups are detached from the outgoing view's popup widgets before super clears the view;
		 * a null view skips them because those widgets live on the SettingsView.
		 */
		@Override public void dropView(final SettingsView view) {
			if(view != null) {
				pushNotificationConfirmer.dropView(view.pushNotificationConfirmer);
				autoUpdateIntervalPicker.dropView(view.autoUpdateIntervalPicker);
				defaultViewPicker.dropView(view.defaultViewPicker);
			}
			super.dropView(view);
		}

		/**
		 * Each load reattaches the three popups to the current view's popup widgets and sets the
		 * action bar config; with no view, nothing is attached.
		 */
		@Override protected void onLoad(Bundle savedInstanceState) {
			super.onLoad(savedInstanceState);
			if (getView() != null) {
				pushNotificationConfirmer.takeView(getView().pushNotificationConfirmer);
				autoUpdateIntervalPicker.takeView(getView().autoUpdateIntervalPicker);
				defaultViewPicker.takeView(getView().defaultViewPicker);
				actionBar.setConfig(new ActionBarOwner.Config(true, new ArrayList<Integer>(), true, false, true));
			}
		}

		/**
		 * The checkbox is toggled first and its new state is then stored, so the preference and
		 * the checkbox agree without re-reading.
		 */
		@OnClick(R.id.settings_startup_refresh_container) public void onStartupRefreshClick() {
			refreshCheckbox.toggle();
			prefs.edit().putBoolean("com.symebex.omgchrome.SettingsFragment.STARTUP_CHECK_ENABLED", refreshCheckbox.isChecked()).apply();
		}

		@OnClick(R.id.settings_startup_screen_container) public void onStartupScreenClick() {
			defaultViewPicker.show(new Picker(OMGFlavourValues.PREF_DEFAULT_VIEW_DIALOG_TITLE, R.array.pref_default_view_values, "Cancel"));
		}

		/**
		 * Order matters: AUTO_CHECK is written before the alarm update and the two setup calls,
		 * since each of them reads it back to decide its state.
		 */
		@OnClick(R.id.settings_autocheck_container) public void onAutocheckClicked() {
			autocheckCheckbox.toggle();
			prefs.edit().putBoolean("com.symebex.omgchrome.SettingsFragment.AUTO_CHECK", autocheckCheckbox.isChecked()).apply();
			AlarmGenerator.updateAlarm(getView().getContext());
			setupAutocheckInterval();
			setupWifiOnly();
		}

		/**
		 * While auto-check is off, the interval and Wi-Fi rows ignore clicks, matching the grey
		 * look their setup methods give them.
		 */
		@OnClick(R.id.settings_autocheck_interval_container) public void onAutocheckIntervalClicked() {
			if(autocheckEnabled()) {
				autoUpdateIntervalPicker.show(new Picker(OMGFlavourValues.PREF_AUTOCHECK_DIALOG_TITLE, R.array.pref_autocheck_values, "Cancel"));
			}
		}

		@OnClick(R.id.settings_wifi_update_container) public void onWifiOnlyClicked() {
			if(autocheckEnabled()) {
				wifiCheckbox.toggle();
				prefs.edit().putBoolean("com.symebex.omgchrome.SettingsFragment.WIFI_ONLY", wifiCheckbox.isChecked()).apply();
			}
		}

		@OnClick(R.id.settings_notifications_container) public void onNotificationsClicked() {
			notificationsCheckbox.toggle();
			prefs.edit().putBoolean("com.symebex.omgchrome.SettingsFragment.NOTIFICATIONS_ENABLED", notificationsCheckbox.isChecked()).apply();
		}

		/**
		 * Turning push off happens at once: enabled means the checkbox is checked, so toggle
		 * unchecks it, false is stored, and the device is unregistered. Turning it on instead
		 * shows the confirmation, and the preference changes only when the popup reports true.
		 */
		@OnClick(R.id.settings_push_notifications_container) public void onPushNotificationsClicked() {
			if(arePlayServicesActive) {
				boolean isEnabled = prefs.getBoolean("push-notifications", false);
				if (isEnabled) {
					pushNotificationsCheckbox.toggle();
					prefs.edit().putBoolean("push-notifications", pushNotificationsCheckbox.isChecked()).apply();
					nemo.unregisterGCM(gcm, true, false, null);
				} else {
					pushNotificationConfirmer.show(new Confirmation(OMGFlavourValues.PREF_PUSH_DIALOG_TITLE,
							OMGFlavourValues.PREF_PUSH_DIALOG_TEXT, OMGFlavourValues.PREF_PUSH_SUBMIT, "Cancel"));
				}
			}
		}

		boolean autocheckEnabled() {
			return prefs.getBoolean("com.symebex.omgchrome.SettingsFragment.AUTO_CHECK", false);
		}

		/**
		 * Redraws every row from preferences; each call writes to injected views, so the views
		 * must be bound before this runs.
		 */
		public void setupSettings() {
			setupRefreshOnStartupSetting();
			setupStartupScreenSetting();
			setupAutocheckSetting();
			setupAutocheckInterval();
			setupWifiOnly();
			setupNotifications();
			setupPushNotifications();
		}

		/**
		 * The checked state mirrors the preference whatever auto-check is; auto-check only decides
		 * whether the row is clickable and coloured, or grey with no selector background.
		 */
		void setupWifiOnly() {
			final boolean isEnabled = prefs.getBoolean("com.symebex.omgchrome.SettingsFragment.WIFI_ONLY", false);
			wifiCheckbox.setChecked(isEnabled);
			if(autocheckEnabled()) {
				wifiCheckbox.setEnabled(true);
				wifiContainer.setBackgroundResource(R.drawable.list_view_selector);
				wifiTitle.setTextColor(res.settingsColour());
				wifiDesc.setTextColor(res.descColour());
			} else {
				wifiCheckbox.setEnabled(false);
				wifiContainer.setBackgroundResource(0);
				wifiTitle.setTextColor(res.grey());
				wifiDesc.setTextColor(res.grey());
			}
		}

		void setupNotifications() {
			// Notifications default to on when the key has never been written.
			final boolean isEnabled = prefs.getBoolean("com.symebex.omgchrome.SettingsFragment.NOTIFICATIONS_ENABLED", true);
			notificationsCheckbox.setChecked(isEnabled);
		}

		void setupPushNotifications() {
			// Without Play Services, the description is replaced by a fixed message and both the
			// row and its checkbox are disabled.
			if(arePlayServicesActive) {
				boolean isEnabled = prefs.getBoolean("push-notifications", false);
				pushNotificationsText.setText(R.string.pref_push_notifications_description);
				pushNotificationsCheckbox.setEnabled(true);
				pushNotificationsContainer.setEnabled(true);
				pushNotificationsCheckbox.setChecked(isEnabled);
				pushNotificationsText.setTextColor(res.descColour());
				pushNotificationsTitle.setTextColor(res.settingsColour());
			} else {
				pushNotificationsText.setText("Play Services is required to use this feature");
				pushNotificationsTitle.setTextColor(res.grey());
				pushNotificationsText.setTextColor(res.grey());
				pushNotificationsContainer.setEnabled(false);
				pushNotificationsCheckbox.setEnabled(false);
			}
		}

		void setupAutocheckInterval() {
			if(autocheckEnabled()) {
				// Defaults to 60 minutes. The loop has no break, so if several intervals share the
				// stored minutes, the last one's label is used; if none match, for example a
				// stored 45 with no 45-minute entry, the generic enabled description stays.
				final int intervalValue = prefs.getInt("auto-check-interval", 60);
				int descToSet = R.string.pref_autocheck_enabled_description;
				for(AlarmInterval interval : AlarmGenerator.alarmIntervals) {
					if(interval.minutes == intervalValue) {
						descToSet = interval.settingsDisplay;
					}
				}
				autocheckIntervalContainer.setBackgroundResource(R.drawable.list_view_selector);
				autocheckIntervalTitle.setTextColor(res.settingsColour());
				autocheckIntervalDesc.setTextColor(res.descColour());
				autocheckIntervalDesc.setText(descToSet);
			} else {
				autocheckIntervalDesc.setText(R.string.pref_autocheck_interval_disabled_desc);
				autocheckIntervalContainer.setBackgroundResource(0);
				autocheckIntervalTitle.setTextColor(res.grey());
				autocheckIntervalDesc.setTextColor(res.grey());
			}
		}

		void setupAutocheckSetting() {
			autocheckCheckbox.setChecked(autocheckEnabled());
		}

		void setupStartupScreenSetting() {
			final String enabledScreen = prefs.getString("startup-screen", OMGFlavourValues.PREF_DEFAULT_VIEW_DEFAULT);
			// If no key matches the stored or default value, the first entry's label remains;
			// get(0) requires the list to hold at least one entry.
			String descriptionToSet = Keys.STARTUP_SCREENS.get(0).third; // default to the first item

			for (Triplet<String, ViewContext, String> screen : Keys.STARTUP_SCREENS) {
				if(screen.first.equals(enabledScreen)) {
					descriptionToSet = screen.third;
					break;
				}
			}
			startupScreenDesc.setText(descriptionToSet);
		}

		void setupRefreshOnStartupSetting() {
			// The startup check defaults to on, as notifications do.
			final boolean isEnabled = prefs.getBoolean("com.symebex.omgchrome.SettingsFragment.STARTUP_CHECK_ENABLED", true);
			refreshCheckbox.setChecked(isEnabled);
		}
	}
}
