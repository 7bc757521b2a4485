// Stands in for the video player SDK (com.valsafen.android.api), which is not served to this build
// and draws video with its own renderer: plain holders of the settings the SDK types carry.
package com.valsafen.android.api.source.analytics;

/** Describes one analytics integration attached to a player. */
public abstract class AnalyticsDescription {
}
