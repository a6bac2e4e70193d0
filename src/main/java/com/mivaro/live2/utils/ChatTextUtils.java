/*
 * Builds spans for chat and danmaku lines: text with a coloured foreground or a background
 * highlight, scaled icon images, and the sender's name. The sender's name is shortened and
 * coloured by whether it belongs to the logged-in user. createSenderSpan chains
 * getDisplayNickname, getSelfUserFlag and createColoredText. Both nickname helpers share one
 * shortening rule that branches on isBlank. getPraiseStatus reads a cached match record instead of
 * building text.
 */
package com.mivaro.live2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.LiveApplication;
import com.mivaro.live.R;
import com.mivaro.live2.cache.RealmCache;
import com.mivaro.live2.entity.MatchRealmBean;
import com.mivaro.live2.entity.model.ChatSenderEntity;
import com.mivaro.live2.view.RichTextSpan.RoundBackgroundSpan;
import com.mivaro.sports.modulepublic.utils.VerticalCenterImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本生成工具类
 */
public class ChatTextUtils {

    /**
     * 生成带背景的富文本字符串
     *
     * @param msg           带背景的富文本的文字内容
     * @param bg_color      带背景的富文本的背景颜色
     */
    public static SpannableStringBuilder createRichSpan(String msg, int bg_color) {
        // Concatenating with a string literal turns a null msg into the text "null" rather than
        // throwing. The span then covers the whole text.
        SpannableStringBuilder result = new SpannableStringBuilder(msg + "");
        RoundBackgroundSpan r = new RoundBackgroundSpan(bg_color, 5);
        result.setSpan(r, 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * 设置文字的颜色拼接
     */
    public static SpannableStringBuilder createColoredText(String msg, @ColorRes int bg_color) {
        SpannableStringBuilder result = new SpannableStringBuilder(msg + "");
        // bg_color is a colour resource id, resolved through the application context. It colours
        // the foreground, not a background.
        ForegroundColorSpan r = new ForegroundColorSpan(ContextCompat.getColor(LiveApplication.getAppContext(), bg_color));
        result.setSpan(r, 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * 超级会员标签图片
     */
    public static SpannableStringBuilder createSuperVipLabel(Context context, int dp) {
        SpannableStringBuilder result = new SpannableStringBuilder("") ;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.super_vip_label);
        // dp is passed straight to createScaledBitmap, so it is used as the pixel width and height
        // with no density conversion. The decoded bitmap is replaced by the scaled copy.
        bitmap = Bitmap.createScaledBitmap(bitmap,dp,dp,true);
        ImageSpan imageSpan = new ImageSpan(context,bitmap);
        result.setSpan(imageSpan,0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * 直播间弹幕vip图片
     */
    public static SpannableStringBuilder createDanmuVipLabel(Context context, int dp) {
        SpannableStringBuilder result = new SpannableStringBuilder("") ;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.live_danmu_vip);
        bitmap = Bitmap.createScaledBitmap(bitmap,dp,dp,true);
        // Uses VerticalCenterImageSpan, unlike the plain ImageSpan used for the super VIP label.
        VerticalCenterImageSpan imageSpan = new VerticalCenterImageSpan(context,bitmap);
        result.setSpan(imageSpan,0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return result;
    }

    /**
     * 生成图片icon
     */
    public static SpannableStringBuilder createBitmapSpan(Context context, Bitmap bitmap,int dp,int dpy) {
        SpannableStringBuilder result = new SpannableStringBuilder("");
        // Width and height are scaled independently, so the icon is stretched unless dp and dpy
        // keep the bitmap's aspect ratio.
        bitmap = Bitmap.createScaledBitmap(bitmap,dp,dpy,true);
        ImageSpan imageSpan = new ImageSpan(context,bitmap);
        result.setSpan(imageSpan,0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }


    /**
     * Reports whether the whole of str matches the pattern held in strC. The pattern is recompiled
     * on every call. The result picks which shortening branch both nickname helpers take.
     */
    public static boolean isBlank(String str) {
        String strC = "";
        Pattern p = Pattern.compile(strC);
        Matcher m = p.matcher(str);
        return m.matches();
    }


    /**
     * 获取显示的昵称
     */
    public static String getDisplayNickname(ChatSenderEntity sender) {
        // A missing nickname is written back into the sender entity, so later reads of
        // sender.nickname see the assigned value instead of null.
        if (sender.nickname == null) {
            if (TextUtils.equals(sender.role, "")) {
                sender.nickname = "";
            } else {
                sender.nickname = "";
            }
            return sender.nickname;
        } else {
            StringBuilder nickname = new StringBuilder("");

            // Names that isBlank accepts keep only their last four characters. Other names are cut
            // to their first six characters: if isBlank rejects "abcdefgh", the result is
            // "abcdef", while "abc" passes through unchanged.
            if (isBlank(sender.nickname)) {
                nickname.append(sender.nickname.substring(sender.nickname.length() - 4) + "");
            } else {
                if (sender.nickname.length() > 6) {
                    nickname.append(sender.nickname.substring(0, 6));
                } else {
                    nickname.append(sender.nickname);
                }
            }

            return nickname.toString();
        }
    }

    /**
     * 缩短纯昵称字段
     */
    public static String shortenNickname(String sender) {
        // Applies the same shortening rule as getDisplayNickname to a plain string.
        // TextUtils.isEmpty catches both null and zero length, and the caller's string is not
        // modified.
        if (TextUtils.isEmpty(sender)) {
            sender = "";
            return sender;
        } else {
            StringBuilder nickname = new StringBuilder("");

            if (isBlank(sender)) {
                nickname.append(sender.substring(sender.length() - 4) + "");
            } else {
                if (sender.length() > 6) {
                    nickname.append(sender.substring(0, 6));
                } else {
                    nickname.append(sender);
                }
            }
            return nickname.toString();
        }

    }

    /**
     * 用户名一致
     */
    public static int getSelfUserFlag(String userName) {
        // Returns 1 only when a user is logged in and their name equals userName, otherwise -1.
        // TextUtils.equals counts two nulls as equal.
        return (PPUserAccessManager.isLogin() && TextUtils.equals(PPUserAccessManager.getUser().getName(), userName)) ? 1 : -1;
    }

    /**
     * 生成用户名富文本
     */
    public static SpannableStringBuilder createSenderSpan(ChatSenderEntity sender) {
        String senderName = getDisplayNickname(sender) + "";
        // The current user's own name is coloured color_ef760e; every other sender gets
        // color_9ea3a9.
        return getSelfUserFlag(sender.username) == 1 ? createColoredText(senderName, R.color.color_ef760e) : createColoredText(senderName, R.color.color_9ea3a9);
    }

    public static String getPraiseStatus(String matchId) {
        String isRraise = "";
        // Looks up the locally cached match record. With no record, the initial value is returned;
        // otherwise the stored isPraise string is returned, which may itself be null.
        MatchRealmBean bean = RealmCache.getMatchRealmBean(matchId);
        if (bean != null) {
            isRraise = bean.isPraise;
        }
        return isRraise;
    }


}
