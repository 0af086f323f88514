/*
 * Defines the tips screen: a blueprint giving its scope name and sidebar entry, an empty Dagger
 * module for TipsView, and a singleton presenter. On load the presenter sets the action bar
 * config, and as a click listener it opens a chooser for composing an email when the tips button
 * is pressed.
 */
package com.symebex.omg.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.symebex.omg.OMGFlavourValues;
import com.symebex.omg.R;
import com.symebex.omg.ViewContext;
import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.core.Main;
import com.symebex.omg.core.OMGBlueprint;
import com.symebex.omg.views.TipsView;

import flow.Layout;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.ViewPresenter;

@Layout(R.layout.view_tips)
public class TipsScreen extends OMGBlueprint {

	@Override public String getMortarScopeName() {
		return getClass().getName();
	}

	@Override public Object getDaggerModule() {
		return new DaggerModule();
	}

	@Override public ViewContext getSidebarId() {
		return ViewContext.TIPS;
	}

	@Singleton public static class Presenter extends ViewPresenter<TipsView> implements View.OnClickListener {
		private final ActionBarOwner actionBar;
		private final ActivityUtils activityUtils;

		@Inject Presenter(ActionBarOwner actionBar, ActivityUtils activityUtils) {
			this.actionBar = actionBar;
			this.activityUtils = activityUtils;
		}

		@Override
		protected void onLoad(Bundle savedInstanceState) {
			super.onLoad(savedInstanceState);
			actionBar.setConfig(new ActionBarOwner.Config(true, new ArrayList<Integer>(), true, false, true));
		}

		@Override
		public void onClick(View v) {
			// Clicks from any other view are ignored; the chooser lets the user pick an app to
			// send to the prefilled recipient and subject.
			if(v.getId() == R.id.tips_view_button) {
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
				emailIntent.setData(Uri.parse("mailto:contact@tips.example?subject=[TIPS-CHROME]"));
				activityUtils.startActivity(Intent.createChooser(emailIntent, OMGFlavourValues.SCREEN_TIPS_BUTTON));
			}
		}
	}

	/**
	 * Adds no bindings of its own; it only extends Main.Module so that TipsView can be injected.
	 */
	@dagger.Module(addsTo = Main.Module.class, injects = TipsView.class)
	public static class DaggerModule {}
}
