/*
 * View for the tips screen. Its presenter comes from the screen scope's graph, handles the
 * button's clicks, and is bound to the view only while the view is attached.
 */
package com.symebex.omg.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.symebex.omg.R;
import com.symebex.omg.core.Main;
import com.symebex.omg.screens.TipsScreen;

import javax.inject.Inject;

public class TipsView extends LinearLayout {
	@Inject TipsScreen.Presenter presenter;

	public TipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Main.inject(context, this);
	}

	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		// The presenter must already be injected here, which the constructor does before inflation
		// finishes.
		findViewById(R.id.tips_view_button).setOnClickListener(presenter);
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		presenter.takeView(this);
	}

	@Override protected void onDetachedFromWindow() {
		presenter.dropView(this);
		super.onDetachedFromWindow();
	}
}
