/*
 * Represents one audio or video track whose segments are pushed in from outside. The constructor
 * registers the wrapper with a TheoTrackSelector. switchQuality records which format of the
 * TrackGroup is active, and one initializer segment is kept per format index. Each appended media
 * segment is wrapped with the active format, that format's initializer and the current sample
 * offset, then handed to the chunk source of the ChunkSampleStream. SegmentStorage is told of
 * every append and removal. The append, remove and endOfStream operations assert that
 * setSampleStream has been called first. unload resets the data, unregisters the wrapper from the
 * selector and releases the stream.
 */
package com.theoplayer.android.internal.exoplayer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.ChunkSampleStream;
import com.theoplayer.android.internal.exoplayer.util.Assert;
import com.theoplayer.android.internal.exoplayer.util.ExoUtils;
import com.theoplayer.android.internal.exoplayer.util.TimeRange;
import com.theoplayer.android.internal.util.ArrayBufferRef;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class TrackWrapper
{
    private final String trackId;
    private final int trackType;
    private final TrackGroup trackGroup;
    private final TheoTrackSelector trackSelector;
    private ChunkSampleStream<TheoChunkSource> sampleStream;
    private TheoTrackSelection trackSelection;
    /**
     * Stays INDEX_UNSET until the first switchQuality; every read goes through
     * getActiveFormatIndex, which asserts it is set.
     */
    private int activeFormatIndex;
    /**
     * Keyed by format index within trackGroup; appending a second initializer for the same index
     * replaces the first.
     */
    private HashMap<Integer, ArrayBufferRef> initializerSegments;
    /**
     * Set by resetData and consumed by the next switchQuality, which then forces the selector to
     * reselect.
     */
    private boolean streamResetRequired;

    /**
     * Copied into each TheoSegment when it is appended, so a later change does not shift segments
     * already appended.
     */
    private long sampleOffsetUs = 0;

    public TrackWrapper(String trackId, int trackType, TrackGroup trackGroup, TheoTrackSelector trackSelector)
    {
        this.trackId = trackId;
        this.trackType = trackType;
        this.trackGroup = trackGroup;
        this.trackSelector = trackSelector;
        this.activeFormatIndex = C.INDEX_UNSET;
        this.initializerSegments = new HashMap<>();
        this.streamResetRequired = false;

        // The selector keeps this wrapper until unload removes it.
        trackSelector.addTrack(this);
    }

    public long getSampleOffsetUs() {
        return sampleOffsetUs;
    }

    public void setSampleOffsetUs(long sampleOffsetUs) {
        this.sampleOffsetUs = sampleOffsetUs;
    }

    private boolean isPrepared()
    {
        return sampleStream != null;
    }

    void setSampleStream(ChunkSampleStream<TheoChunkSource> sampleStream)
    {
        this.sampleStream = sampleStream;
    }

    public String getTrackId()
    {
        return trackId;
    }

    public int getTrackType()
    {
        return trackType;
    }

    public List<TimeRange> getBuffered()
    {
        // Unlike the data operations, this does not assert a stream is set and throws
        // NullPointerException before setSampleStream.
        return sampleStream.getChunkSource().getTimeLineData();
    }

    TrackGroup getTrackGroup()
    {
        return trackGroup;
    }

    boolean hasTrackGroup(TrackGroup other)
    {
        return this.trackGroup.equals(other);
    }

    public TheoTrackSelection getTrackSelection()
    {
        return trackSelection;
    }

    void setTrackSelection(TheoTrackSelection trackSelection)
    {
        this.trackSelection = trackSelection;
    }

    int getActiveFormatIndex()
    {
        Assert.expression(activeFormatIndex != C.INDEX_UNSET);
        return activeFormatIndex;
    }

    private Format getActiveFormat()
    {
        int activeFormatIndex = getActiveFormatIndex();
        return trackGroup.getFormat(activeFormatIndex);
    }

    private ArrayBufferRef getActiveInitializer()
    {
        int activeFormatIndex = getActiveFormatIndex();
        // Returns null when no initializer has been appended for the active format, and that null
        // is passed on into the TheoSegment.
        return initializerSegments.get(activeFormatIndex);
    }

    public void switchQuality(Format format)
    {
        this.activeFormatIndex = ExoUtils.findFormatIndexOf(trackGroup, format);

        // Only the first switch after resetData invalidates track selection; for example,
        // resetData() sets the flag, then switchQuality(f) stores f's index, clears the flag and
        // triggers a selection pass using that index.
        if(streamResetRequired)
        {
            this.streamResetRequired = false;
            this.trackSelector.doHardQualitySwitch();
        }
    }

    public void appendInitializer(ArrayBufferRef segment)
    {
        Assert.expression(isPrepared());

        // The initializer is filed under the current active index, so switchQuality to the new
        // format must precede appending its initializer.
        this.initializerSegments.put(getActiveFormatIndex(), segment);

        SegmentStorage segmentStorage = SegmentStorage.getSegmentStorage(segment);
        segmentStorage.onSegmentAppendToTrack(segment);
    }

    public void append(ArrayBufferRef segment, TimeRange timeRange)
    {
        Assert.expression(isPrepared());

        Format format = getActiveFormat();
        ArrayBufferRef formatInit = getActiveInitializer();
        // The format and initializer are captured now; a later quality switch does not relabel
        // this segment.
        TheoSegment theoSegment = new TheoSegment(segment, timeRange, format, formatInit, sampleOffsetUs);
        this.sampleStream.getChunkSource().append(theoSegment);

        SegmentStorage segmentStorage = SegmentStorage.getSegmentStorage(segment);
        segmentStorage.onSegmentAppendToTrack(segment);
    }

    public void remove(TimeRange timeRange)
    {
        Assert.expression(isPrepared());
        // Only the segments the chunk source reports as removed are released from storage.
        Collection<TheoSegment> removedSegments = this.sampleStream.getChunkSource().remove(timeRange);
        removeOnlineSegmentFiles(removedSegments);
    }

    public void endOfStream()
    {
        Assert.expression(isPrepared());
        sampleStream.getChunkSource().tagEndOfStream();
    }

    public void resetData()
    {
        // The flag is set even when no stream exists yet, so the first switchQuality after this
        // still reselects.
        streamResetRequired = true;
        // Storage is told about the chunk source's current segment list before the chunk source's
        // own resetData runs.
        removeSegments();
        if(sampleStream != null)
        {
            sampleStream.getChunkSource().resetData();
        }
    }

    private void removeSegments()
    {
        if(sampleStream == null)
        {
            return;
        }

        removeOnlineSegmentFiles(sampleStream.getChunkSource().getSegments());
    }

    private void removeOnlineSegmentFiles(Collection<TheoSegment> segments)
    {
        for(TheoSegment segment : segments)
        {
            SegmentStorage segmentStorage = SegmentStorage.getSegmentStorage(segment.getDataRef());
            segmentStorage.onSegmentRemovedFromTrack(segment.getDataRef());
        }
    }

    private void removeInitializationSegments()
    {
        initializerSegments.clear();
    }

    public void unload()
    {
        // resetData keeps the initializers, so unload clears them separately.
        resetData();
        removeInitializationSegments();

        trackSelector.removeTrack(this);

        if(sampleStream != null)
        {
            sampleStream.getChunkSource().unload();
            sampleStream.release();
            // Clearing the stream makes isPrepared false, so later appends fail their assertion
            // and a repeated unload skips the release.
            sampleStream = null;
        }
    }
}
