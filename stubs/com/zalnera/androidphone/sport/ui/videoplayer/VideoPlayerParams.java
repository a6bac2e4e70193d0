// Stand-in (stubs/) for the video player SDK (its classes in the app's player packages), which cannot be had here: com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerParams.
package com.zalnera.androidphone.sport.ui.videoplayer;

import java.io.Serializable;

/**
 * Stand-in for the video player SDK's play settings (the app's player package): how the next video
 * is played. The one-letter fields are the SDK's obfuscated names; each carries the meaning its
 * callers give it.
 */
public class VideoPlayerParams implements Serializable {

    /** Icon (drawable id) of the top-right "more" button; 0 for none. */
    public int a;
    /** Resume from the model's startTimePosition; carousel channels turn it off and start at 0. */
    public boolean c = true;
    /** Skip the pre-roll ad (carousel channels and short videos). */
    public boolean f;
    /** The play resumes an earlier one of the same video. */
    public boolean h;
    /** This video was started automatically as the next of a list. */
    public boolean i;
    /** Clear the previous source before playing (position starts at 0). */
    public boolean j;
    /** Short-video mode: plays inline in a list. */
    public boolean k;
    /** Short-video play: keep the controller out of the way. */
    public boolean n;
    /** The key this playback is recorded under, e.g. "tv_123" or "live_collection_123". */
    public String o;
    /** Auto-rotate by the orientation sensor. */
    public boolean q = true;
    /** Show the quality (definition) switch. */
    public boolean t;
    /** Carousel channel: a live program stream, so no seeking. */
    public boolean v;

    public boolean adEnabled = true;
    public boolean loadAd = true;
    public boolean autoPlay = true;
    public boolean autoPlayNext;
    public boolean controllerEnabled = true;
    public boolean hideAndDisableController;
    public boolean floatWindowEnabled = true;
    public boolean inlinePlay;
    public boolean hideBack;
    public boolean hideBackButton;
    public boolean hideBackIcon;
    public boolean noBackButton;
    public boolean noBackIcon;
    public String pageId;
    public String source;
    public String shareTitle;
    public int shareResId;
}
