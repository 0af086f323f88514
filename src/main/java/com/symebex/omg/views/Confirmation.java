/*
 * Dialog text for a yes/no question, handed to a Popup; writeToParcel packs the four strings into
 * one array in the order title, text, confirm, cancel.
 */
package com.symebex.omg.views;

import android.os.Parcel;
import android.os.Parcelable;

public class Confirmation implements Parcelable {
	public final String title;
	public final String text;
	public final String confirm;
	public final String cancel;

	public Confirmation(String title, String text, String confirm, String cancel) {
		this.title = title;
		this.text = text;
		this.confirm = confirm;
		this.cancel = cancel;
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel out, int flags) {
		out.writeStringArray(new String[] {title, text, confirm, cancel});
	}
}
