/*
 * Holds the root Dagger module and the helper that views use to inject themselves. inject finds
 * the Mortar scope of the given context and asks that scope's graph to fill the target. The
 * context must therefore belong to a scope built with a GRAPH service, as MainActivity's screen
 * contexts are.
 */
package com.symebex.omg.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.symebex.omg.MainActivity;
import com.symebex.omg.android.ActionBarOwner;

import dagger.ObjectGraph;
import dagger.Provides;

import mortar.MortarScope;

public class Main {
	/** The Mortar service that holds a scope's Dagger graph. */
	public static final String GRAPH = "dagger";

	public static void inject(Context context, Object target) {
		MortarScope.getScope(context).<ObjectGraph>getService(GRAPH).inject(target);
	}

	@dagger.Module(library = true)
	public static class Module {
		private final MainActivity activity;

		public Module(MainActivity activity) {
			this.activity = activity;
		}

		@Provides ActionBarOwner providesActionBarOwner() {
			return activity;
		}

		@Provides ActivityUtils providesActivityUtils() {
			return activity;
		}

		@Provides SharedPreferences providesPreferences() {
			return PreferenceManager.getDefaultSharedPreferences(activity);
		}

		/**
		 * True only when the Google Play services package is installed; a missing package raises
		 * NameNotFoundException, which gives false.
		 */
		@Provides @PlayServices boolean providesPlayServicesActive() {
			try {
				activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Provides @PlayServices GoogleCloudMessaging providesGcm() {
			return GoogleCloudMessaging.getInstance(activity);
		}
	}
}
