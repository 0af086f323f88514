/*
 * Keeps the GCM registration id in shared preferences. Registering and unregistering both go
 * through run, which may use a new thread and then calls any callback.
 */
package com.symebex.omg.push;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.symebex.omg.OMGFlavourValues;

import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton public class NemoService {
	private static final String REGISTRATION_ID = "gcm-registration-id";

	private final SharedPreferences prefs;

	@Inject NemoService(SharedPreferences prefs) {
		this.prefs = prefs;
	}

	public void startGCMRegistration(GoogleCloudMessaging gcm, boolean inBackground, boolean force, Runnable callback) {
		run(inBackground, callback, () -> {
			// Without force, an id that is already stored means no new registration; a failed
			// register stores nothing.
			if (force || !prefs.contains(REGISTRATION_ID)) {
				prefs.edit().putString(REGISTRATION_ID, gcm.register(OMGFlavourValues.GCM_SENDER_ID)).apply();
			}
			return null;
		});
	}

	public void unregisterGCM(GoogleCloudMessaging gcm, boolean inBackground, boolean force, Runnable callback) {
		run(inBackground, callback, () -> {
			// Without force, nothing stored means nothing to drop. If unregister throws, the
			// removal is skipped and the id stays.
			if (force || prefs.contains(REGISTRATION_ID)) {
				gcm.unregister();
				prefs.edit().remove(REGISTRATION_ID).apply();
			}
			return null;
		});
	}

	/** Runs the GCM call, off the main thread if inBackground; a failed one changes nothing. */
	private static void run(boolean inBackground, Runnable callback, Callable<Void> gcmCall) {
		// The callback runs on the same thread as the call, after it, even when the call failed.
		final Runnable task = () -> {
			try {
				gcmCall.call();
			} catch (Exception e) {
				Log.w("NemoService", e);
			}
			if (callback != null) {
				callback.run();
			}
		};
		if (inBackground) {
			new Thread(task).start();
		} else {
			task.run();
		}
	}
}
