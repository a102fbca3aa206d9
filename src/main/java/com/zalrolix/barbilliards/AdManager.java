/*
 * Shows or hides the banner ad and its frame on the main thread, and requests an ad the first time
 * the banner becomes visible. The activity assigns adView and adFrame. Until then, setAdsVisible
 * does nothing.
 */
package com.zalrolix.barbilliards;

import android.view.View;
import android.widget.FrameLayout;

import com.app.MainThread;
import com.app.holder.Token;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalrolix.AppContext;

public final class AdManager implements Token
{
	AdView adView;
	FrameLayout adFrame;
	boolean adLoaded;

	private boolean enabled = true;

	public final void setAdsVisible(final boolean show)
	{
		// The fields are copied into locals so the posted task uses the views that were present
		// when the call was made.
		final AdView adView = this.adView;
		final FrameLayout frame = adFrame;
		// Evaluated on the calling thread. AppContext.instance must already be set, or this line
		// throws.
		final boolean visible = AppContext.instance.adsEnabled && show;

		if (adView != null)
		{
			MainThread.post(new Runnable()
			{
				@Override
				public void run()
				{
					int visibility = visible ? View.VISIBLE : View.INVISIBLE;
					adView.setVisibility(visibility);
						
					if (frame != null)
					{
						frame.setVisibility(visibility);
					}

					// adLoaded limits loadAd to one request, however often the banner is shown.
					if (visible && !adLoaded)
					{
						AdRequest adRequest = new AdRequest.Builder().build();
						adView.loadAd(adRequest);
						adLoaded = true;
					}
				}
			});
		}
	}
}
