/*
 * Holds the description of one video rendition and turns it into an ExoPlayer video Format. When a
 * base64 PSSH string is present, it is decoded and attached as Widevine DRM init data. The
 * constructor is private, so instances come only from inside this class.
 */
package com.theoplayer.android.internal.exoplayer;

import android.util.Base64;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmInitData.SchemeData;

public class VideoFormatDTO
{
    private final String containerMimeType;
    private final String codecs;
    private final int bitrate;
    private final float frameRate;
    private int width;
    private int height;
    /**
     * Base64 text of a PSSH box; null means the built Format carries no DrmInitData.
     */
    private String pssh;

    public String getContainerMimeType() {
        return containerMimeType;
    }

    public String getCodecs() {
        return codecs;
    }

    public int getBitrate() {
        return bitrate;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getPssh() {
        return pssh;
    }

    public Format toExoFormat(String language)
    {
        DrmInitData drmInitData = null;
        if(this.pssh != null)
        {
            // Android's Base64.decode throws IllegalArgumentException on malformed input, so a bad
            // pssh fails here rather than in the DRM session.
            byte[] psshBytes = Base64.decode(this.pssh, Base64.DEFAULT);
            // Attached as Widevine scheme data with the container MIME type; whether secure
            // decryption is needed is left to the DRM session.
            SchemeData schemeData = new SchemeData(C.WIDEVINE_UUID, this.containerMimeType, psshBytes);
            drmInitData = new DrmInitData(schemeData);
        }

        // The caller's language is passed in the id position, and containerMimeType in the sample
        // MIME type position; max input size is NO_VALUE and there is no codec initialization
        // data.
        return Format.createVideoSampleFormat(language, this.containerMimeType, this.codecs, this.bitrate, Format.NO_VALUE, this.width, this.height, this.frameRate, null, drmInitData);
    }

    private VideoFormatDTO(String containerMimeType, String codecs, int bitrate, float frameRate, int width, int height, String pssh)
    {
        this.containerMimeType = containerMimeType;
        this.codecs = codecs;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.width = width;
        this.height = height;
        this.pssh = pssh;
    }
}
