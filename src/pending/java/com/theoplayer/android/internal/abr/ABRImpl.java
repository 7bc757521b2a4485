/*
 * Adaptive bitrate settings that mirror each change into the JavaScript player. Each setter stores
 * the value locally and then runs an assignment on player.abr through the JavaScript helper.
 * Getters return only the stored copy and never query the script. The strategy starts as a default
 * built configuration, and targetBuffer starts at 0.
 */
package com.theoplayer.android.internal.abr;

import com.theoplayer.android.api.abr.Abr;
import com.theoplayer.android.api.abr.AbrStrategyConfiguration;
import com.theoplayer.android.internal.player.THEOplayerSerializer;
import com.theoplayer.android.internal.util.JavaScript;

public class ABRImpl implements Abr {
	private static final String PLAYER_ABR_JS = "player.abr";
	private final JavaScript javascript;
	private AbrStrategyConfiguration strategyConfiguration;
	private int targetBuffer;

	public ABRImpl(JavaScript javascript) {
		this.javascript = javascript;
		this.strategyConfiguration = new AbrStrategyConfiguration.Builder().build();
	}

	@Override
	public int getTargetBuffer() {
		return this.targetBuffer;
	}

	@Override
	public void setTargetBuffer(int buffer) {
		this.targetBuffer = buffer;
		// Builds a statement such as player.abr.targetBuffer = 20 for a buffer of 20.
		this.javascript.execute(PLAYER_ABR_JS + ".targetBuffer = " + buffer);
	}

	@Override
	public AbrStrategyConfiguration getAbrStrategy() {
		return this.strategyConfiguration;
	}

	@Override
	public void setAbrStrategy(AbrStrategyConfiguration strategyConfiguration) {
		this.strategyConfiguration = strategyConfiguration;
		// The configuration is passed in as its JSON text, which the script reads as an object
		// literal.
		this.javascript.execute(PLAYER_ABR_JS + ".strategy = " + THEOplayerSerializer.toJson(strategyConfiguration));
	}
}
