/*
 * Stand-in for com.umeng.socialize.ShareAction of the Umeng share SDK 6.x (not served). share()
 * tells the callback onStart, then hands the share (the text, with its link, and the image) to the
 * platform's app as an ACTION_SEND intent and reports onResult; when no platform is chosen, the
 * platform's app is not installed (UMShareAPI.setInstalled) or the intent finds no app, it reports
 * onError with the reason. Nothing is sent over the network.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private UMShareListener callback;
    private String text;
    private UMImage media;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        String reason = null;
        if (platform == null) {
            reason = "no platform chosen";
        } else if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            reason = platform + " is not installed";
        } else {
            Intent send = new Intent(Intent.ACTION_SEND).setPackage(appPackage(platform));
            send.putExtra(Intent.EXTRA_TEXT, text);
            if (media != null) {
                send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(media.toFile(activity)));
            } else {
                send.setType("text/plain");
            }
            try {
                activity.startActivity(send);
            } catch (ActivityNotFoundException e) {
                reason = "no app takes the share on " + platform;
            }
        }
        if (callback == null) {
            return;
        }
        if (reason == null) {
            callback.onResult(platform);
        } else {
            callback.onError(platform, new UnsupportedOperationException(reason));
        }
    }

    /** The package of the platform's app that takes the share. */
    private static String appPackage(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.SINA ? "com.sina.weibo" : "com.tencent.mm";
    }
}
