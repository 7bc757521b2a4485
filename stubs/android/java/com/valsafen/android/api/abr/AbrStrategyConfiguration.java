// Stands in for the video player SDK (com.valsafen.android.api), which is not served to this build
// and draws video with its own renderer: plain holders of the settings the SDK types carry.
package com.valsafen.android.api.abr;

/** Which bitrate strategy the player follows; built with Builder. */
public final class AbrStrategyConfiguration {
  private final String type;

  private AbrStrategyConfiguration(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }

  public static final class Builder {
    private String type = "bandwidth";

    public Builder setType(String type) {
      this.type = type;
      return this;
    }

    public AbrStrategyConfiguration build() {
      return new AbrStrategyConfiguration(type);
    }
  }
}
