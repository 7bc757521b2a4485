/*
 * Exposes a single-period MediaSource whose tracks are supplied from outside through addTrack
 * rather than read from a manifest. prepareSource stores the player's listener and publishes an
 * initial timeline. setDuration republishes the timeline whenever the duration changes.
 * createPeriod builds a TheoMediaPeriod from the chunk source factory, the shared track wrapper
 * list and the track-selected callback, and keeps it so update() can ask it to continue loading.
 * update() therefore needs createPeriod to have run first.
 */
package com.theoplayer.android.internal.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSourceEventListener.EventDispatcher;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.util.Assertions;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class TheoMediaSource implements MediaSource
{
    /**
     * Also serves as the manifest object handed to the listener once a duration is known.
     */
    private static String TAG = "TheoMediaSource";

    private final TheoChunkSource.Factory chunkSourceFactory;
    private final EventDispatcher eventDispatcher;
    private final List<TrackWrapper> trackWrappers;
    private TheoMediaPeriod mediaPeriod;
    private TheoCallbackHandler trackSelectedCallback;
    private Listener sourceListener;
    /**
     * -1 marks that no duration has been set yet; prepareSource maps it to a zero duration.
     */
    private long durationUs = -1L;

    private TheoMediaSource(TheoChunkSource.Factory chunkSourceFactory, Handler eventHandler,
                            MediaSourceEventListener eventListener)
    {
        this.chunkSourceFactory = chunkSourceFactory;
        this.eventDispatcher = new EventDispatcher(eventHandler, eventListener);
        this.trackWrappers = new LinkedList<>();
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, Listener listener)
    {
        sourceListener = listener;
        // Publishes the duration already set, or a zero-duration timeline with a null manifest when
        // no duration is known yet, so the player can prepare.
        updateTimeline(durationUs == -1L ? 0 : durationUs, durationUs != -1L);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException
    {
        // Do nothing.
    }

    public void setTrackSelectedCallback(TheoCallbackHandler trackSelectedCallback)
    {
        this.trackSelectedCallback = trackSelectedCallback;
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId periodId, Allocator allocator)
    {
        // The timeline always has exactly one period, so any other index is a caller error.
        Assertions.checkArgument(periodId.periodIndex == 0);
        // Each call replaces the stored period, so update() always targets the most recently
        // created one.
        mediaPeriod = new TheoMediaPeriod(chunkSourceFactory, eventDispatcher, allocator, trackWrappers, trackSelectedCallback);
        return mediaPeriod;
    }

    /**
     * The cast throws ClassCastException for a period not created by this source.
     */
    @Override
    public void releasePeriod(MediaPeriod mediaPeriod)
    {
        ((TheoMediaPeriod) mediaPeriod).release();
    }

    @Override
    public void releaseSource()
    {
        // With the listener cleared, later setDuration calls still record the value but notify
        // nobody.
        sourceListener = null;
    }


    public void addTrack(TrackWrapper trackWrapper)
    {
        this.trackWrappers.add(trackWrapper);
    }

    public void update()
    {
        // Passes null as the continue-loading source; throws NullPointerException if no period has
        // been created yet.
        this.mediaPeriod.onContinueLoadingRequested(null);
    }

    public void setDuration(long durationUs)
    {
        // An unchanged duration triggers no refresh, so repeated calls with the same value are
        // cheap.
        if (this.durationUs == durationUs)
        {
            return;
        }

        // Publishing comes before the field update; for example, setDuration(10000000) publishes a
        // 10 s timeline with TAG as the manifest, then stores 10000000.
        updateTimeline(durationUs, true);
        this.durationUs = durationUs;
    }

    private void updateTimeline(long durationUs, boolean isDynamic)
    {
        // The second argument is isSeekable, which is always true; isDynamic only chooses the
        // manifest.
        SinglePeriodTimeline timeline = new SinglePeriodTimeline(durationUs, true);
        if (sourceListener != null)
        {
            // The manifest is TAG once a duration has been set, and null while none is known.
            Object manifest = isDynamic ? TAG : null;
            sourceListener.onSourceInfoRefreshed(this, timeline, manifest);
        }
    }

    /**
     * Every source it creates has no event handler and no event listener.
     */
    public static final class Factory
    {
        private final TheoChunkSource.Factory chunkSourceFactory;

        public Factory(TheoChunkSource.Factory chunkSourceFactory)
        {
            this.chunkSourceFactory = chunkSourceFactory;
        }

        public TheoMediaSource createTheoMediaSource()
        {
            return new TheoMediaSource(chunkSourceFactory, null, null);
        }
    }
}
