/*
 * Builds the JPEG bytes of a share image, choosing one of three layouts from the SectionInfoBean:
 * a plain background when it is null, a background with both team logos and names when home and
 * guest teams are present, and otherwise the logo beside the section title. The plain and title
 * images are made at once in the constructor, while the team image waits for two Glide logo loads,
 * each of which calls tryComposeTeamImage until both slots of logoBitmaps are filled.
 * getImageBytes builds the current layout on demand when no bytes exist yet, and release stops
 * pending callbacks and frees the bitmaps.
 */
package com.mivaro.live2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.mivaro.LiveApplication;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.videoplayer.util.LifecycleUtils;

import java.io.ByteArrayOutputStream;

/**
 * 分享图片构造器
 *
 */
public class ShareImageBuilder {
    private Context context;
    private Bitmap bitmap;

    /**
     * With inScaled false and both densities 1, resources decode at their stored pixel size on
     * every screen, so the fixed coordinates used below are in those pixels.
     */
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    private SectionInfoBean sectionInfo;

    /**
     * 构造模式：
     * 0：背景图
     * 1：主客队背景图
     * 2：通用标题底图
     */
    private int mode;

    /**
     * Set only by release; each compose method and Glide callback returns early once it is true.
     */
    private boolean released;

    /**
     * Slot 0 holds the home logo and slot 1 the guest logo, each scaled to 32 by 28; the team
     * image is drawn only when both are non-null.
     */
    private Bitmap[] logoBitmaps = new Bitmap[2];

    public ShareImageBuilder(Context context, SectionInfoBean sectionInfo) {
        this.context = context;
        this.sectionInfo = sectionInfo;

        decodeOptions.inScaled = false;
        decodeOptions.inDensity = 1;
        decodeOptions.inTargetDensity = 1;

        prepareContent();
    }

    /**
     * Result of the last composition; null until an image is built and again after release.
     */
    private byte[] imageBytes;

    private void prepareContent() {
        if (sectionInfo == null) {
            // Mode 0 needs no drawing: the background is re-encoded as JPEG at quality 100 and the
            // bitmap is freed at once.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chatroom_taskbox_share_bg_normal, decodeOptions).copy(Bitmap.Config.ARGB_8888, true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            imageBytes = bytes.toByteArray();
            bitmap.recycle();
            mode = 0;
        } else if (sectionInfo.teamInfo != null && sectionInfo.teamInfo.getGuest() != null && sectionInfo.getTeamInfo().getHome() != null) {
            mode = 1;
            // The loads are asynchronous, so in mode 1 imageBytes stays null until both callbacks
            // have run or getImageBytes composes with placeholders.
            loadTeamLogo(0, sectionInfo.getTeamInfo().getHome().teamLogo);
            loadTeamLogo(1,sectionInfo.getTeamInfo().getGuest().teamLogo);
        } else {
            mode = 2;
            composeTitleImage(sectionInfo.title);
        }
    }
    private void tryComposeTeamImage(){
        if (released) {
            return;
        }
        // Whichever load finishes second triggers the drawing; the first only fills its slot. For
        // example, home arriving first sets slot 0 and returns, and the guest callback then
        // composes.
        if (logoBitmaps[0] != null && logoBitmaps[1] != null) {
            composeTeamImage(sectionInfo.getTeamInfo().getHome().teamName, sectionInfo.getTeamInfo().getGuest().teamName);
        }
    }

    private void loadTeamLogo(final int index, String url) {
        // When the context is no longer alive no load starts and the slot stays empty, leaving
        // getImageBytes to fill it with the placeholder.
        if (!LifecycleUtils.isContextAlive(context)) {
            return;
        }
        // Glide gets the application context, so the request is not tied to the activity; the
        // released flag guards the callbacks instead.
        com.bumptech.glide.Glide.with(LiveApplication.getAppContext()).load(url).asBitmap().placeholder(R.drawable.chatroom_taskbox_share_logo).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(){

            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                if (!released) {
                    // A null resource is replaced by the bundled logo, so the slot still receives
                    // a 32 by 28 bitmap.
                    if (resource == null) {
                        //null 占位图
                        Bitmap holdImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.chatroom_taskbox_share_logo, decodeOptions).copy(Bitmap.Config.ARGB_8888, true);
                        holdImage = scaleBitmap(holdImage, 32, 28);
                        resource = holdImage;
                    } else {
                        resource = scaleBitmap(resource, 32, 28);
                    }
                    resource.setDensity(1);
                    logoBitmaps[index] = resource;
                    tryComposeTeamImage();
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (!released) {
                    // A failed load also falls back to the placeholder, so tryComposeTeamImage
                    // still runs and the image does not wait forever on this slot.
                    Bitmap finalResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.chatroom_taskbox_share_logo, decodeOptions).copy(Bitmap.Config.ARGB_8888, true);
                    finalResource = scaleBitmap(finalResource, 32, 28);
                    logoBitmaps[index] = finalResource;
                    tryComposeTeamImage();
                }
            }
        });
    }

    /**
     * 构造主客队背景图
     */
    private void composeTeamImage(String home, String guest) {
        if (released) {
            return;
        }
        if (home == null) {
            home = "";
        }
        if (guest == null) {
            guest = "";
        }
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chatroom_taskbox_share_bg_against, decodeOptions).copy(Bitmap.Config.ARGB_8888, true);
        // Slots can be empty when getImageBytes calls this before the loads finish, or after an
        // earlier compose cleared them; the placeholder fills any missing logo.
        if (logoBitmaps[0] == null) {
            logoBitmaps[0] = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.chatroom_taskbox_share_logo, decodeOptions).copy(Bitmap.Config.ARGB_8888, true);
            logoBitmaps[0] = scaleBitmap(logoBitmaps[0], 32, 28);
        }
        if (logoBitmaps[1] == null) {
            logoBitmaps[1] = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.chatroom_taskbox_share_logo, decodeOptions).copy(Bitmap.Config.ARGB_8888, true);
            logoBitmaps[1] = scaleBitmap(logoBitmaps[1], 32, 28);
        }

        Canvas canvas = new Canvas(bitmap);

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(22);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.parseColor("#FFFFFFE1"));
        Rect bounds = new Rect();
        // The bounds of one Chinese character give the width of a one-character column used for
        // vertical names.
        textPaint.getTextBounds("体", 0, 1, bounds);

        canvas.drawBitmap(logoBitmaps[0], 150, 140, null);
        canvas.save();

        String text = home;
        if (text.matches("[\\u4e00-\\u9fa5]+")) {
            // Names longer than 8 characters keep the first 7 plus three dots: a 10-character name
            // becomes 7 characters followed by "...".
            if (text.length() > 8) {
                text = text.substring(0, 7) + "...";
            }
            // Despite its name this is an x position that centers the column under the logo; a 32
            // px logo and a 22 px glyph give 150 + (32 - 22) / 2 = 155, using integer division.
            float textTop = 150 + (logoBitmaps[0].getWidth() - bounds.width()) / 2;
            float y = 170;
            canvas.translate(textTop, y);
            new StaticLayout(text, textPaint, bounds.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true).draw(canvas);
        } else {
            if (text.length() > 8) {
                text = text.substring(0, 7) + "...";
            }
            float textTop = 150 + (logoBitmaps[0].getWidth() - bounds.width()) / 2;
            float y = 170;
            // Other names are drawn as one line rotated 90 degrees about its start point, so they
            // also run downward from the same spot.
            canvas.rotate(90, textTop, y);
            canvas.drawText(text, textTop, y, textPaint);
        }
        // Restoring undoes the home translation or rotation before the guest side is drawn.
        canvas.restore();

        // The guest side mirrors the home side, placed 180 px in from the right edge of the
        // background.
        canvas.drawBitmap(logoBitmaps[1], bitmap.getWidth() - 180, 140, null);
        canvas.save();

        String text2 = guest;
        if (text2.matches("[\\u4e00-\\u9fa5]+")) {
            if (text2.length() > 8) {
                text2 = text2.substring(0, 7) + "...";
            }
            StaticLayout layout = new StaticLayout(text2, textPaint, bounds.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            //绘制文字
            canvas.translate(bitmap.getWidth() - 180 + (logoBitmaps[1].getWidth() - bounds.width()) / 2, 170);
            layout.draw(canvas);
        } else {
            if (text2.length() > 8) {
                text2 = text2.substring(0, 7) + "...";
            }
            canvas.rotate(90, bitmap.getWidth() - 180 + (logoBitmaps[1].getWidth() - bounds.width()) / 2, 170);
            canvas.drawText(text2, bitmap.getWidth() - 180 + (logoBitmaps[1].getWidth() - bounds.width()) / 2, 170, textPaint);
        }
        canvas.restore();

        //生成图片二进制数据
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        imageBytes = bytes.toByteArray();
        // The canvas drops its reference to the bitmap before the bitmap is recycled.
        canvas.setBitmap(null);
        try {
            //回收
            logoBitmaps[0].recycle();
            logoBitmaps[1].recycle();
            // Slots are cleared after recycling, so a later compose falls back to placeholders
            // instead of drawing freed bitmaps.
            logoBitmaps[0] = null;
            logoBitmaps[1] = null;
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 构造标题图
     */
    private void composeTitleImage(String title) {
        if (released) {
            return;
        }
        // This also covers null, so the measurement below always runs on a string.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chatroom_taskbox_share_bg_normal, decodeOptions).copy(Bitmap.Config.ARGB_8888, true);
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.chatroom_taskbox_share_logo, decodeOptions).copy(Bitmap.Config.ARGB_8888, true);
        logo = scaleBitmap(logo, 32, 28);

        Canvas canvas = new Canvas(bitmap);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(22);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.parseColor("#FFFFFFE1"));
        Rect bounds = new Rect();
        textPaint.getTextBounds(title, 0, title.length(), bounds);

        // Centers logo, a 10 px gap and the title as one row: a 600 px background, a 200 px title
        // and a 32 px logo give (600 - 200 - 32 - 10) / 2 = 179, so the logo starts at 179 and the
        // text at 221. A title wider than the free space makes this negative, and the row starts
        // left of the edge.
        int firstWidth = (bitmap.getWidth() - bounds.width() - logo.getWidth() - 10) / 2;

        //绘制logo和文字
        canvas.drawBitmap(logo, firstWidth, 250, null);
        canvas.drawText(title, firstWidth + logo.getWidth() + 10, 270, textPaint);

        //生成图片二进制数据
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        imageBytes = bytes.toByteArray();
        canvas.setBitmap(null);

        //回收
        try {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            logo.recycle();
        } catch (Exception e) {
        }
    }

    /**
     * 图片缩放
     */
    public Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        // 获得Bitmap的高和宽
        int src_Width = bm.getWidth();
        int src_Height = bm.getHeight();
        // 计算缩放比例
        float scale_Width = ((float) newWidth) / src_Width;
        // Width and height are scaled separately to land on exactly newWidth by newHeight, so the
        // aspect ratio is not kept; 64 by 56 becomes 32 by 28 with a factor of 0.5 on both axes.
        float scale_Height = ((float) newHeight) / src_Height;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_Width, scale_Height);
        // 得到新的图片
        Bitmap newBm = Bitmap.createBitmap(bm, 0, 0, src_Width, src_Height, matrix, true);
        return newBm;
    }

    public byte[] getImageBytes() {
        // Fewer than 10 bytes counts as no image, and the current layout is composed
        // synchronously, with placeholder logos for any load not yet done; after release the
        // compose methods return early, so this returns null.
        if (imageBytes == null || imageBytes.length < 10) {
            if (mode == 1) {
                composeTeamImage(sectionInfo.getTeamInfo().getHome().getTeamName(),
                        sectionInfo.getTeamInfo().getGuest().getTeamName());
            } else {
                composeTitleImage(sectionInfo.title);
            }
        }
        return imageBytes;
    }

    public void release() {
        // The flag is set first so that Glide callbacks arriving later skip their work.
        released = true;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (logoBitmaps[0] != null && !logoBitmaps[0].isRecycled()) {
            logoBitmaps[0].recycle();
        }
        if (logoBitmaps[1] != null && !logoBitmaps[1].isRecycled()) {
            logoBitmaps[1].recycle();
        }
        // Dropping the bytes makes later getImageBytes calls try to compose again, which the flag
        // turns into a no-op.
        imageBytes = null;
    }

    private Bitmap getBitmap() {
        return bitmap;
    }
}
