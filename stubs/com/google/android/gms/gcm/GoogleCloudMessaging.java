/*
 * Stand-in for Google's GCM client, which no registry here serves, with only what NemoService
 * calls: register hands back a new registration id each time, unregister drops it.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private String registrationId;

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) throws IOException {
		registrationId = UUID.randomUUID().toString();
		return registrationId;
	}

	public void unregister() throws IOException {
		registrationId = null;
	}
}
