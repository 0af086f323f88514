/*
 * MainActivity reuses scopes by this name, so two screens must not share one.
 */
package com.symebex.omg.core;

import com.symebex.omg.ViewContext;

/** A screen, shown in its own Mortar scope whose graph adds getDaggerModule to its parent's. */
public abstract class OMGBlueprint {
	public abstract String getMortarScopeName();
	public abstract Object getDaggerModule();
	public abstract ViewContext getSidebarId();
}
