// Stands in for the video player SDK (com.valsafen.android.api), which is not served to this build
// and draws video with its own renderer: plain holders of the settings the SDK types carry.
package com.valsafen.android.api.abr;

/** Adaptive bitrate settings of a player. */
public interface Abr {
  int getTargetBuffer();

  void setTargetBuffer(int buffer);

  AbrStrategyConfiguration getAbrStrategy();

  void setAbrStrategy(AbrStrategyConfiguration strategyConfiguration);
}
