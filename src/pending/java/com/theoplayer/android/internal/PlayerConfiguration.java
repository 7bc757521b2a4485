/*
 * Holds player settings in final fields: analytics descriptions, ads and UI configuration, live
 * offset, an HLS date-range flag, a fixed library location and an optional cast configuration. The
 * constructor copies the analytics entries into its own list. It then builds the cast part through
 * attemptToCreateCast from the Chromecast app id and the cast strategy. Ads, UI, live offset and
 * the date-range flag are stored exactly as they are passed in.
 */
package com.theoplayer.android.internal;

import com.theoplayer.android.api.ads.AdsConfiguration;
import com.theoplayer.android.api.cast.CastStrategy;
import com.theoplayer.android.api.source.analytics.AnalyticsDescription;
import com.theoplayer.android.api.ui.UIConfiguration;

import java.util.ArrayList;
import java.util.List;

public class PlayerConfiguration {

	private final List<AnalyticsDescription> analytics = new ArrayList<>();
	private final String libraryLocation = "theoplayer/";
	private final CastConfiguration cast;
	private final AdsConfiguration ads;
	private final UIConfiguration ui;
	private final Double liveOffset;
	private final Boolean hlsDateRange;

	public PlayerConfiguration(List<AnalyticsDescription> analytics, String chromecastAppId, AdsConfiguration ads, UIConfiguration ui, CastStrategy castStrategy, Double liveOffset, Boolean hlsDateRange) {
		// A null list leaves analytics empty rather than null, and copying the entries means later
		// changes to the caller's list do not reach this object.
		if(analytics != null) {
			this.analytics.addAll(analytics);
		}

		this.cast = attemptToCreateCast(chromecastAppId, castStrategy);
		this.ads = ads;
		this.ui = ui;
		this.liveOffset = liveOffset;
		this.hlsDateRange = hlsDateRange;
	}

	private CastConfiguration attemptToCreateCast(String chromecastAppId, CastStrategy strategy) {
		// Cast is built when the app id is non-empty or a strategy is given. For example, a null
		// id with a strategy still builds it, with a Chromecast holding a null id. If both are
		// absent, cast is null.
		if ((chromecastAppId != null && !chromecastAppId.equals("")) || strategy != null) {
			CastConfiguration.Chromecast chromecast = new CastConfiguration.Chromecast(chromecastAppId);
			return new CastConfiguration(chromecast, strategy);
		}
		return null;
	}


	private static class CastConfiguration {
		private final Chromecast chromecast;
		private final CastStrategy strategy;

		private CastConfiguration(Chromecast chromecast, CastStrategy strategy) {
			this.chromecast = chromecast;
			this.strategy = strategy;
		}

		private static class Chromecast {
			private final String appID;

			private Chromecast(String appID) {
				this.appID = appID;
			}
		}
	}
}
