package com.theoplayer.android.internal;

/**
 * Listener that notifies when the TPVActivity is resumed.
 */
public interface OnResumeListener {

	// Called when the TPVActivity is resumed.
	void onTPVActivityResume();
}
