/*
 * View for the settings screen. It injects its presenter from the screen scope, binds the
 * presenter's views when inflated, and offers three dialog popups that the presenter shows and
 * reads answers from.
 */
package com.symebex.omg.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.symebex.omg.core.Main;
import com.symebex.omg.screens.SettingsScreen;

import javax.inject.Inject;

import mortar.Popup;

public class SettingsView extends ScrollView {
	@Inject SettingsScreen.Presenter presenter;

	/**
	 * Reports true for the positive button and false for the negative button or a cancel. Field
	 * initialisers run after ScrollView's constructor, so getContext() is already set.
	 */
	public final Popup<Confirmation, Boolean> pushNotificationConfirmer = new DialogPopup<>(getContext(),
			(info, presenter) -> new AlertDialog.Builder(getContext()).setTitle(info.title).setMessage(info.text)
					.setPositiveButton(info.confirm, (dialog, which) -> presenter.onDismissed(true))
					.setNegativeButton(info.cancel, (dialog, which) -> presenter.onDismissed(false))
					.setOnCancelListener(dialog -> presenter.onDismissed(false)));
	public final Popup<Picker, Integer> autoUpdateIntervalPicker = picker();
	/**
	 * Each picker field gets its own DialogPopup and its own dialog.
	 */
	public final Popup<Picker, Integer> defaultViewPicker = picker();

	public SettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Main.inject(context, this);
	}

	/** Answers the index of the chosen item, or -1 on cancel. */
	private Popup<Picker, Integer> picker() {
		return new DialogPopup<>(getContext(), (info, presenter) -> new AlertDialog.Builder(getContext())
				.setTitle(info.title)
				.setItems(info.items, (dialog, which) -> presenter.onDismissed(which))
				.setNegativeButton(info.cancel, (dialog, which) -> presenter.onDismissed(-1))
				.setOnCancelListener(dialog -> presenter.onDismissed(-1)));
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		// The presenter's views must be bound before setupSettings uses them.
		ButterKnife.inject(presenter, this);
		presenter.setupSettings();
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Calling takeView here and dropView on detach ties the presenter to the view only while
		// it is attached.
		presenter.takeView(this);
	}

	@Override protected void onDetachedFromWindow() {
		presenter.dropView(this);
		super.onDetachedFromWindow();
	}
}
