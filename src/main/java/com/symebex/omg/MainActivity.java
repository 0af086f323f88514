/*
 * Runs every screen in one activity. onCreate builds the root Mortar scope with the Dagger graph,
 * reads the stored startup key and starts Flow on that screen. Each later Flow move lands in go,
 * which inflates the screen's view inside a child scope. Menu item ids are positions in
 * Keys.STARTUP_SCREENS, the same indices that screen(int) and the startup lookup use.
 */
package com.symebex.omg;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import com.symebex.omg.android.ActionBarOwner;
import com.symebex.omg.core.ActivityUtils;
import com.symebex.omg.core.Main;
import com.symebex.omg.core.OMGBlueprint;
import com.symebex.omg.screens.SettingsScreen;
import com.symebex.omg.screens.TipsScreen;

import dagger.ObjectGraph;

import flow.Backstack;
import flow.Flow;
import flow.Layouts;

import mortar.MortarScope;
import mortar.bundler.BundleServiceRunner;

/** Shows Flow's screens; the menu is the sidebar. */
public class MainActivity extends Activity implements ActivityUtils, ActionBarOwner, Flow.Listener {
	/**
	 * Root scope whose graph comes from Main.Module bound to this activity; screen scopes are
	 * built under it.
	 */
	private MortarScope scope;
	private Flow flow;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scope = MortarScope.buildRootScope()
				.withService(BundleServiceRunner.SERVICE_NAME, new BundleServiceRunner())
				.withService(Main.GRAPH, ObjectGraph.create(new Main.Module(this)))
				.build(getClass().getName());
		final String startupScreen = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("startup-screen", OMGFlavourValues.PREF_DEFAULT_VIEW_DEFAULT);
		// Stays 0, settings, when the stored key matches no entry; "tips" leaves it at 1.
		int first = 0;
		for (int i = 0; i < Keys.STARTUP_SCREENS.size(); i++) {
			if (Keys.STARTUP_SCREENS.get(i).first.equals(startupScreen)) {
				first = i;
			}
		}
		flow = new Flow(Backstack.single(screen(first)), this);
		// go is called directly so that the first screen's view is set during onCreate.
		go(flow.getBackstack(), Flow.Direction.REPLACE, () -> {});
	}

	private static OMGBlueprint screen(int index) {
		// Every entry other than TIPS yields a SettingsScreen.
		return Keys.STARTUP_SCREENS.get(index).second == ViewContext.TIPS ? new TipsScreen() : new SettingsScreen();
	}

	@Override public void go(Backstack backstack, Flow.Direction direction, Flow.Callback callback) {
		final OMGBlueprint screen = (OMGBlueprint) backstack.current().getScreen();
		// A scope already built under this name is reused, so the screen keeps its graph across
		// visits.
		MortarScope screenScope = scope.findChild(screen.getMortarScopeName());
		if (screenScope == null) {
			final ObjectGraph graph = scope.getService(Main.GRAPH);
			screenScope = scope.buildChild()
					.withService(Main.GRAPH, graph.plus(screen.getDaggerModule()))
					.build(screen.getMortarScopeName());
		}
		// Building the view from the scope's context is what lets the view's Main.inject reach the
		// screen's module.
		setContentView(Layouts.createView(screenScope.createContext(this), screen));
		callback.onComplete();
	}

	@Override public void setConfig(Config config) {
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(config.showHomeEnabled);
		actionBar.setDisplayHomeAsUpEnabled(config.homeAsUpEnabled);
		actionBar.setDisplayShowCustomEnabled(config.showCustomEnabled);
		actionBar.setDisplayShowTitleEnabled(config.showTitleEnabled);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		for (int i = 0; i < Keys.STARTUP_SCREENS.size(); i++) {
			menu.add(Menu.NONE, i, i, Keys.STARTUP_SCREENS.get(i).third);
		}
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow acts as back; any other id is a list index.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			flow.goTo(screen(item.getItemId()));
		}
		return true;
	}

	@Override public void onBackPressed() {
		// goBack gives false when one screen is left, and the activity's default back handling
		// then runs.
		if (!flow.goBack()) {
			super.onBackPressed();
		}
	}

	@Override public Context getContext() {
		return this;
	}
}
