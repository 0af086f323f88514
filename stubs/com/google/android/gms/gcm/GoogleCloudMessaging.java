/*
 * Stand-in for Google's GCM client, which no registry here serves, with only what NemoService
 * calls: register hands back a new registration id each time, unregister has nothing to drop.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static GoogleCloudMessaging getInstance(Context context) {
		// Gives a new object on each call; the real client reuses one instance.
		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) throws IOException {
		return UUID.randomUUID().toString();
	}

	public void unregister() throws IOException {
	}
}
