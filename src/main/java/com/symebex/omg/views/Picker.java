/*
 * Data for a list dialog: items goes to AlertDialog.Builder.setItems as an array resource id, and
 * the three fields are parcelled in the order they are declared.
 */
package com.symebex.omg.views;

import android.os.Parcel;
import android.os.Parcelable;

public class Picker implements Parcelable {
	public final String title;
	public final int items;
	public final String cancel;

	public Picker(String title, int items, String cancel) {
		this.title = title;
		this.items = items;
		this.cancel = cancel;
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel out, int flags) {
		out.writeString(title);
		out.writeInt(items);
		out.writeString(cancel);
	}
}
