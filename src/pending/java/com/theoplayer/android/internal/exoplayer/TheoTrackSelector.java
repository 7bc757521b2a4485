/*
 * Bypasses ExoPlayer's own track choice and instead picks tracks from TrackWrappers that register
 * and unregister themselves. For each audio or video renderer it looks up a registered wrapper of
 * that type and selects that wrapper's track group at its active format index. Every other
 * renderer gets a null selection. doHardQualitySwitch invalidates the current selection so the
 * player asks for a new one, which picks up the wrappers' changed active formats.
 */
package com.theoplayer.android.internal.exoplayer;

import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.theoplayer.android.internal.exoplayer.util.ExoUtils;

import java.util.ArrayList;
import java.util.List;

public class TheoTrackSelector extends MappingTrackSelector
{
    /**
     * Filled by TrackWrapper's constructor and emptied by TrackWrapper.unload.
     */
    private List<TrackWrapper> trackWrappers;

    public TheoTrackSelector()
    {
        trackWrappers = new ArrayList<>(2);
    }

    public void doHardQualitySwitch()
    {
        // invalidate() notifies the player that the selection is stale, leading to a new selection
        // pass.
        invalidate();
    }

    public void addTrack(TrackWrapper trackWrapper)
    {
        this.trackWrappers.add(trackWrapper);
    }

    public void removeTrack(TrackWrapper trackWrapper)
    {
        this.trackWrappers.remove(trackWrapper);
    }

    /**
     * Only the renderer capabilities and the registered wrappers are consulted; the trackGroups
     * and formatSupport arguments are ignored.
     */
    protected TrackSelection[] selectTracks(RendererCapabilities[] rendererCapabilities, TrackGroupArray[] trackGroups,
                                            int[][][] formatSupport) throws ExoPlaybackException
    {
        int rendererCount =  rendererCapabilities.length;
        TrackSelection[] trackSelections = new TrackSelection[rendererCount];

        for (int i = 0; i < rendererCount; i++)
        {
            int rendererType = rendererCapabilities[i].getTrackType();
            boolean isAudio = rendererType == C.TRACK_TYPE_AUDIO;
            boolean isVideo = rendererType == C.TRACK_TYPE_VIDEO;
            if (isAudio || isVideo)
            {
                // Looks up a registered wrapper whose track type matches this renderer's type.
                TrackWrapper trackWrapper = ExoUtils.findTrackWrapperWith(trackWrappers, rendererType, false);
                if(trackWrapper != null)
                {
                    TrackGroup trackGroup = trackWrapper.getTrackGroup();
                    // getActiveFormatIndex asserts the index is set, so the wrapper must have had
                    // switchQuality called before selection runs; each pass builds a new
                    // TheoTrackSelection.
                    trackSelections[i] = new TheoTrackSelection(trackGroup, trackWrapper.getActiveFormatIndex());
                }
                else
                {
                    // No wrapper of this type is registered, so this renderer gets no selection.
                    trackSelections[i] = null;
                }
            }
            else
            {
                trackSelections[i] = null;
            }
        }

        return trackSelections;
    }

    @Override
    protected Pair<RendererConfiguration[], TrackSelection[]> selectTracks(MappedTrackInfo mappedTrackInfo,
                                                                           int[][][] rendererFormatSupports,
                                                                           int[] mixedMimeTypeAdaptationSupport)
    {
        // Not supported; selection is done in selectTracks(RendererCapabilities[], TrackGroupArray[], int[][][]).
        throw new AbstractMethodError();
    }
}
