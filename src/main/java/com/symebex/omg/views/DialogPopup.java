/*
 * Adapts a Mortar Popup to an AlertDialog. The caller's Builder turns the info into a dialog
 * builder whose buttons report to the presenter, and show keeps the resulting dialog for isShowing
 * and dismiss.
 */
package com.symebex.omg.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Parcelable;

import mortar.Popup;
import mortar.PopupPresenter;

/** Shows the AlertDialog that its Builder makes. */
public class DialogPopup<D extends Parcelable, R> implements Popup<D, R> {
	public interface Builder<D extends Parcelable, R> {
		AlertDialog.Builder build(D info, PopupPresenter<D, R> presenter);
	}

	private final Context context;
	private final Builder<D, R> builder;
	private Dialog dialog;

	public DialogPopup(Context context, Builder<D, R> builder) {
		this.context = context;
		this.builder = builder;
	}

	/**
	 * withFlourish is ignored, and each call replaces the stored dialog.
	 */
	@Override public void show(D info, boolean withFlourish, PopupPresenter<D, R> presenter) {
		dialog = builder.build(info, presenter).show();
	}

	@Override public boolean isShowing() {
		// False before the first show.
		return dialog != null && dialog.isShowing();
	}

	@Override public void dismiss(boolean withFlourish) {
		dialog.dismiss();
	}

	@Override public Context getContext() {
		return context;
	}
}
