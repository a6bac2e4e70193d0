package com.mivaro.sports.modulepublic.widget.popwindow;

import android.app.Activity;
import android.text.TextUtils;

import com.mivaro.sports.modulepublic.R;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a ShareEntity to a platform through the share SDK: the text is the title, the content
 * and the link (for Weibo with the app's topic and account), the picture the entity's image bytes
 * when it has them. The result goes to the listener given here.
 */
public class ShareController {

    private final Activity activity;
    private final UMShareListener listener;
    private ShareEntity shareEntity;

    public ShareController(Activity activity, UMShareListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public ShareEntity getShareEntity() {
        return shareEntity;
    }

    /** The text posted for the platform. */
    public String buildText(SHARE_MEDIA media) {
        ShareEntity e = shareEntity;
        StringBuilder sb = new StringBuilder();
        if (media == SHARE_MEDIA.SINA && activity != null) {
            sb.append('#').append(activity.getString(R.string.circle_share_weibo_topic)).append("# ");
        }
        if (e != null) {
            append(sb, e.title);
            append(sb, e.content);
            append(sb, e.url);
        }
        if (media == SHARE_MEDIA.SINA && activity != null) {
            sb.append(" @").append(activity.getString(R.string.circle_share_weibo_at));
        }
        return sb.toString().trim();
    }

    private static void append(StringBuilder sb, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ') {
                sb.append(' ');
            }
            sb.append(part);
        }
    }

    public void shareToMedia(SHARE_MEDIA media) {
        if (activity == null) {
            return;
        }
        ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(listener)
                .withText(buildText(media));
        if (shareEntity != null && shareEntity.imgsBytes != null && shareEntity.imgsBytes.length > 0) {
            action.withMedia(new UMImage(activity, shareEntity.imgsBytes));
        }
        action.share();
    }
}
