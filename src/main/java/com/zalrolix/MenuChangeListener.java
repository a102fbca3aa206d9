/*
 * A scene listener that, on each scene change, shows ads while a menu scene is active and hides
 * them when there is none.
 */
package com.zalrolix;

import com.app.render.scene.ActiveScene;
import com.app.render.scene.FrameListener;
import com.app.render.scene.NestedScene;
import com.zalrolix.barbilliards.AdManager;

public final class MenuChangeListener implements FrameListener
{
	private final AdManager adManager;
	
	public MenuChangeListener(final AdManager adManager)
	{
		this.adManager = adManager;
	}

	@Override
	public final void onSceneChanged(final NestedScene game, final ActiveScene menu)
	{
		if (game != null)
		{
			String.format("New Game is %s", game.getClass().getName());
		}
		if (menu != null)
		{
			String.format("New Menu is %s", menu.getClass().getName());
		}
		// Even when a menu is present, the adsEnabled flag in AppContext can still keep the ads
		// hidden.
		adManager.setAdsVisible(menu != null);
	}
}
