package com.theoplayer.android.internal.exoplayer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.BaseTrackSelection;
import com.theoplayer.android.internal.exoplayer.util.ExoUtils;

/**
 * Fixed selection over every track in the group. The index never changes on its own, only through
 * setSelectedFormat.
 */
public class TheoTrackSelection extends BaseTrackSelection
{
    private int selectedIndex;

    TheoTrackSelection(TrackGroup trackGroup, int selectedIndex)
    {
        super(trackGroup, ExoUtils.groupToTracksArray(trackGroup));
        // The caller gives the track's index in the group; the base class sorts the tracks by bitrate
        this.selectedIndex = indexOf(selectedIndex);
    }

    @Override
    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    @Override
    public int getSelectionReason()
    {
        return C.SELECTION_REASON_UNKNOWN;
    }

    @Override
    public Object getSelectionData()
    {
        return null;
    }

    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs)
    {
        // Automatic Adaptivity not supported!
    }

    void setSelectedFormat(Format format)
    {
        // The format's index in this group, turned into its index in this selection's sorted tracks.
        this.selectedIndex = indexOf(ExoUtils.findFormatIndexOf(group, format));
    }

    @Override
    public int hashCode()
    {
        // Equality is by identity, replacing BaseTrackSelection's comparison of group and tracks,
        // so two selections with the same group and index are still distinct.
        return System.identityHashCode(this);
    }

    @Override
    public boolean equals(Object obj)
    {
        return this == obj;
    }
}
