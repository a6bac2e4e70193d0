/*
 * Builds a shareable poster of the user's comment on a match inside a full-screen popup, and lets
 * the user send it to WeChat, Moments or Weibo or save it to storage. The constructor calls
 * initViews, which wires the buttons and calls bindData. bindData fills the texts and starts the
 * picture loads, and each finished step adds one to loadedCount. The step that brings the count to
 * 4 shows shareLogo and calls buildPoster. buildPoster captures the poster view, appends the code
 * image once it loads, and stores JPEG bytes in imageBytes, which onClick waits for before it
 * shares or saves.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live2.entity.CommentDetailData;
import com.mivaro.live2.entity.UserCommentEntity;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * 点评分享popwindow
 */
public class CommentSharePop extends PopupWindow implements View.OnClickListener {

    /**
     * Inflated once in initViews; it is both the popup content and the parent for every view
     * lookup.
     */
    private View rootView;
    private TextView humeScore, guestScore;
    private TextView penaltyText;
    private LayoutInflater inflater;
    private ImageView homeTeamIcon, guestTeamIcon, shareLogo, notAgainstIcon;
    private RelativeLayout headRootView, afterAgainstView, livingAgainstDesc, starRoot, cancelView;
    private LinearLayout posterLayout;
    private CustomRatingBar ratingBar;
    private TextView homeName, guestName, notAgainstDesc, userDesc, starDesc, vsLabel, gangLabel;
    private SectionInfoBean sectionInfo;
    private UserCommentEntity commentEntity;
    private CommentDetailData detailData;
    private LinearLayout labelLayout;
    private CircleImageView userFace;
    private Activity activity;
    private LinearLayout leftLayout, rightLayout;
    /**
     * For a match, true shows the pending "vs" header and false shows the final score header; it
     * has no effect when the section has no home and guest pair.
     */
    private boolean isLiving;
    /**
     * Statistics id for click tracking; while it is null or empty, onClick sends no tracking
     * events.
     */
    private String trackId;
    /**
     * JPEG bytes of the finished poster, written only in the code-image callback of buildPoster;
     * while it is null every share and save tap is dropped.
     */
    private byte[] imageBytes;

    /**
     * Set near the end of buildPoster; onClick ignores every tap, cancel included, until it is
     * true.
     */
    private boolean posterReady = false;
    /**
     * Counts finished steps toward the poster; bindData starts it at -1 and the target is 4. With
     * a home and guest pair there are five steps: avatar, placard, two team logos and the end of
     * bindData (-1 + 5 = 4). Without a pair, bindData adds 2 up front for the logos it never loads
     * (-1 + 2 + 3 = 4).
     */
    private int loadedCount = 0;

    /**
     * Fields must be set before initViews, because it calls bindData, which reads sectionInfo,
     * commentEntity, isLiving and detailData; setupPopup then attaches the filled rootView.
     */
    public CommentSharePop(Activity activity, SectionInfoBean sectionInfo, UserCommentEntity commentEntity, boolean isLiving, CommentDetailData detailData) {
        this.sectionInfo = sectionInfo;
        this.commentEntity = commentEntity;
        this.isLiving = isLiving;
        this.activity = activity;
        this.detailData = detailData;
        initViews();
        setupPopup();
    }

    /**
     * Looks up the views of comment_share_dialog_layout and routes the four action buttons and the
     * bottom cancel row to onClick before any data is filled.
     */
    private void initViews() {
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.comment_share_dialog_layout, null);
        cancelView = (RelativeLayout) rootView.findViewById(R.id.cancel);
        homeTeamIcon = (ImageView) rootView.findViewById(R.id.home_team_icon);
        guestTeamIcon = (ImageView) rootView.findViewById(R.id.guest_team_icon);
        userFace = (CircleImageView) rootView.findViewById(R.id.user_face);
        shareLogo = (ImageView) rootView.findViewById(R.id.share_logo);
        afterAgainstView = (RelativeLayout) rootView.findViewById(R.id.after_against_view);
        starRoot = (RelativeLayout) rootView.findViewById(R.id.star_root);
        humeScore = (TextView) rootView.findViewById(R.id.hometeam_score);
        guestScore = (TextView) rootView.findViewById(R.id.guestteam_score);
        penaltyText = (TextView) rootView.findViewById(R.id.dianqiu);
        notAgainstDesc = (TextView) rootView.findViewById(R.id.not_against_desc);
        userDesc = (TextView) rootView.findViewById(R.id.user_desc);
        starDesc = (TextView) rootView.findViewById(R.id.star_desc);
        gangLabel = (TextView) rootView.findViewById(R.id.gang);
        homeName = (TextView) rootView.findViewById(R.id.hometeam_name);
        guestName = (TextView) rootView.findViewById(R.id.guestteam_name);
        vsLabel = (TextView) rootView.findViewById(R.id.vs);
        leftLayout = (LinearLayout) rootView.findViewById(R.id.left);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.right);
        livingAgainstDesc = (RelativeLayout) rootView.findViewById(R.id.living_against_desc);
        notAgainstIcon = (ImageView) rootView.findViewById(R.id.not_against_icon);
        ratingBar = (CustomRatingBar) rootView.findViewById(R.id.rating_bar);
        labelLayout = (LinearLayout) rootView.findViewById(R.id.label_ll);
        // The rating bar only displays the stored score, so taps must not change it.
        ratingBar.setClickable(false);
        LinearLayout shareWx = (LinearLayout) rootView.findViewById(R.id.share_wechat);
        LinearLayout shareCircle = (LinearLayout) rootView.findViewById(R.id.share_moments);
        LinearLayout shareWeibo = (LinearLayout) rootView.findViewById(R.id.share_weibo);
        LinearLayout save = (LinearLayout) rootView.findViewById(R.id.save);
        LinearLayout cancel = (LinearLayout) rootView.findViewById(R.id.ll_cancel);
        posterLayout = (LinearLayout) rootView.findViewById(R.id.poster);
        headRootView = (RelativeLayout) rootView.findViewById(R.id.head_root_view);
        shareWx.setOnClickListener(this);
        shareCircle.setOnClickListener(this);
        shareWeibo.setOnClickListener(this);
        save.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Must come after all lookups above, since bindData writes into those views.
        bindData();
    }

    private void bindData() {
        // bindData holds back one count until the texts below are set: a picture already in Glide's
        // memory cache answers inside into(), which would capture the poster before its texts.
        loadedCount--;
        // The skipped logos are still counted here, so the same target of 4 serves both the match
        // and non-match layouts.
        if (sectionInfo.teamInfo == null || sectionInfo.teamInfo.home == null || sectionInfo.teamInfo.guest == null) {
            // 非对阵，两队队标无需加载
            loadedCount += 2;
        }

        // When the activity is no longer alive neither load starts, so the count stays below 4 and
        // no poster is built.
        if (ActivityUtils.isActivityAlive(activity)) {
            // Success and failure both add one, so a broken avatar URL does not hold the poster
            // back; returning false lets Glide still put the result or error drawable into
            // userFace.
            com.bumptech.glide.Glide.with(activity).load(PPUserAccessManager.getUser().getAvatar())
                    .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String s,
                                com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirst) {
                            loadedCount++;
                            if (loadedCount == 4) {
                                // The logo is made visible before the capture so that it is drawn
                                // into the poster image.
                                shareLogo.setVisibility(View.VISIBLE);
                                buildPoster();
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String s,
                                com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean fromCache, boolean isFirst) {
                            loadedCount++;
                            if (loadedCount == 4) {
                                shareLogo.setVisibility(View.VISIBLE);
                                buildPoster();
                            }
                            return false;
                        }
                    }).into(userFace);

            // On success the placard becomes the header background before the count rises, so the
            // capture includes it; a failed load still counts and leaves the layout's own
            // background.
            com.bumptech.glide.Glide.with(activity).load(detailData.sharePlacard)
                    .asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                    Drawable drawable = new BitmapDrawable(bitmap);
                    if (android.os.Build.VERSION.SDK_INT >= 16) {
                        headRootView.setBackground(drawable);
                        loadedCount++;
                        if (loadedCount == 4) {
                            shareLogo.setVisibility(View.VISIBLE);
                            buildPoster();
                        }
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    loadedCount++;
                    if (loadedCount == 4) {
                        shareLogo.setVisibility(View.VISIBLE);
                        buildPoster();
                    }
                }
            });

        }

        // One grey chip per tag, each 9dp from the next; with no tags the row is hidden so it
        // takes no space in the poster.
        if (!CollectionUtils.isCollectionEmpty(commentEntity.data.tagList)) {
            for (int i = 0; i < commentEntity.data.tagList.size(); i++) {
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                labelParams.rightMargin = DensityUtils.dpToPx(9);
                View label = inflater.inflate(R.layout.live_comment_label_item, null);
                TextView labelTv = (TextView) label.findViewById(R.id.label_tv);
                labelTv.setText(commentEntity.data.tagList.get(i).tagName);
                labelTv.setBackgroundResource(R.drawable.live_label_comment_unselected);
                labelTv.setTextColor(Color.rgb(153, 153, 153));
                labelLayout.addView(label, labelParams);
            }
        } else {
            labelLayout.setVisibility(View.GONE);
        }

        // The nickname comes from the logged-in user, as does the avatar above, not from
        // commentEntity.
        userDesc.setText(PPUserAccessManager.getUser().getNickname() + " 点评");

        // Without written content, the star row moves to a 31dp top margin, the left and right
        // layouts are hidden and the score text takes the comment's place. With content, the same
        // TextView switches to 18sp grey and shows the comment.
        if (TextUtils.isEmpty(commentEntity.data.content)) {
            LinearLayout.LayoutParams starRootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            starRootParams.topMargin = DensityUtils.dpToPx(31);
            starRoot.setLayoutParams(starRootParams);
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);
            starDesc.setText(commentEntity.data.scoreText);
        } else {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            starDesc.setTextSize(18);
            starDesc.setTextColor(Color.rgb(102, 102, 102));
            starDesc.setText(commentEntity.data.content);
        }
        // totalScore is halved with integer division, so "9" gives 4 stars and "10" gives 5.
        ratingBar.setStar(SafeNumberParser.parseInt(commentEntity.data.totalScore) / 2);


        // The top cancel area closes the popup; buildPoster hides it during the capture so it
        // stays out of the image.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Same null checks as at the start of bindData, so the logo count added there and the logo
        // loads here never both happen.
        if (sectionInfo.teamInfo != null && sectionInfo.teamInfo.home != null && sectionInfo.teamInfo.guest != null) {
            notAgainstDesc.setVisibility(View.GONE);
            notAgainstIcon.setVisibility(View.GONE);
            if (ActivityUtils.isActivityAlive(activity)) {
                // Each team logo adds one whether it loads or fails; on failure the ImageView
                // keeps what the layout gave it.
                com.bumptech.glide.Glide
                        .with(activity).load(sectionInfo.teamInfo.home.teamLogo).asBitmap()
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                                homeTeamIcon.setImageBitmap(bitmap);
                                loadedCount++;
                                if (loadedCount == 4) {
                                    shareLogo.setVisibility(View.VISIBLE);
                                    buildPoster();
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                loadedCount++;
                                if (loadedCount == 4) {
                                    shareLogo.setVisibility(View.VISIBLE);
                                    buildPoster();
                                }
                            }
                        });
                com.bumptech.glide.Glide
                        .with(activity).load(sectionInfo.teamInfo.guest.teamLogo).asBitmap()
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                                guestTeamIcon.setImageBitmap(bitmap);
                                loadedCount++;
                                if (loadedCount == 4) {
                                    shareLogo.setVisibility(View.VISIBLE);
                                    buildPoster();
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                loadedCount++;
                                if (loadedCount == 4) {
                                    shareLogo.setVisibility(View.VISIBLE);
                                    buildPoster();
                                }
                            }
                        });
            }
            homeName.setText(sectionInfo.teamInfo.home.getTeamName());
            guestName.setText(sectionInfo.teamInfo.guest.getTeamName());
            Typeface typeface = TypefaceManager.getInstance()
                    .getTypeface(activity);
            // A live match shows only the "vs" header. A finished one shows scores with the lower
            // side greyed out: home "2" against guest "1" greys the guest score, and a tie greys
            // neither.
            if (isLiving) {
                afterAgainstView.setVisibility(View.GONE);
                livingAgainstDesc.setVisibility(View.VISIBLE);
                vsLabel.setTypeface(typeface);
            } else {
                afterAgainstView.setVisibility(View.VISIBLE);
                livingAgainstDesc.setVisibility(View.GONE);
                // The winner is judged from score but the numbers shown are fullScore; if either
                // score is empty, no side is greyed.
                if (!TextUtils.isEmpty(sectionInfo.teamInfo.home.score) && !TextUtils.isEmpty(sectionInfo.teamInfo.guest.score)) {
                    if (SafeNumberParser.parseInt(sectionInfo.teamInfo.home.score) > SafeNumberParser.parseInt(sectionInfo.teamInfo.guest.score)) {
                        guestScore.setTextColor(Color.rgb(200, 200, 200));
                    } else {
                        if (SafeNumberParser.parseInt(sectionInfo.teamInfo.home.score) < SafeNumberParser.parseInt(sectionInfo.teamInfo.guest.score)) {
                            humeScore.setTextColor(Color.rgb(200, 200, 200));
                        }
                    }
                }
                gangLabel.setTypeface(typeface);
                guestScore.setTypeface(typeface);
                humeScore.setTypeface(typeface);
                humeScore.setText(sectionInfo.teamInfo.home.fullScore);
                guestScore.setText(sectionInfo.teamInfo.guest.fullScore);
                // The penalty line appears only when both penalty scores are present, e.g. "点球
                // 4-3"; otherwise it is hidden instead of keeping the layout's text.
                if (!TextUtils.isEmpty(sectionInfo.teamInfo.home.penaltyScore) && !TextUtils.isEmpty(sectionInfo.teamInfo.guest.penaltyScore)) {
                    penaltyText.setText(String.format("点球 %s-%s",
                            sectionInfo.teamInfo.home.penaltyScore,
                            sectionInfo.teamInfo.guest.penaltyScore));
                } else {
                    penaltyText.setVisibility(View.GONE);
                }
            }
        } else {
            // Non-match case: the team row and both score headers are hidden, and the section
            // title is shown instead.
            homeName.setVisibility(View.GONE);
            guestName.setVisibility(View.GONE);
            homeTeamIcon.setVisibility(View.GONE);
            guestTeamIcon.setVisibility(View.GONE);
            afterAgainstView.setVisibility(View.GONE);
            livingAgainstDesc.setVisibility(View.GONE);
            notAgainstDesc.setVisibility(View.VISIBLE);
            notAgainstDesc.setText(sectionInfo.title);
            notAgainstIcon.setVisibility(View.VISIBLE);
        }
        // The count for bindData itself, paired with the decrement at its start; if every picture
        // has already answered, this is the step that reaches 4.
        loadedCount++;
        if (loadedCount == 4) {
            shareLogo.setVisibility(View.VISIBLE);
            buildPoster();
        }
    }

    /**
     * Full screen and focusable so the popup receives key and touch input; the empty background
     * drawable goes with setOutsideTouchable so outside touches can close it.
     */
    private void setupPopup() {
        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Captures the on-screen poster into a bitmap, then asynchronously appends the code image and
     * encodes the whole as JPEG. shareLogo was shown just before this call so that it lands in the
     * capture; it is hidden again once the on-screen header is reloaded below.
     */
    private void buildPoster() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The poster is laid out at full screen width, starting from its current height;
        // layoutView then lets the height grow to fit the content.
        int targetWidth = outMetrics.widthPixels;
        int height = posterLayout.getHeight();
        layoutView(posterLayout, targetWidth, height);
        posterLayout.setDrawingCacheEnabled(true);
        posterLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        posterLayout.setDrawingCacheBackgroundColor(Color.WHITE);
        // The cancel area is hidden only for the synchronous capture and restored right after, so
        // it is never seen missing on screen.
        cancelView.setVisibility(View.GONE);
        final Bitmap posterBitmap = captureView(posterLayout);
        cancelView.setVisibility(View.VISIBLE);
        posterLayout.destroyDrawingCache();
        // The code layout is never attached to a window, so it is sized by hand to the screen
        // before captureView reads its width and height.
        final View qrLayout = LayoutInflater.from(activity).inflate(R.layout.erweima_layout, null);
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        layoutView(qrLayout, outMetrics.widthPixels,
                outMetrics.heightPixels);
        if (ActivityUtils.isActivityAlive(activity)) {
            com.bumptech.glide.Glide
                    .with(activity).load(detailData.qrCode).asBitmap()
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                            // Runs only after the code image loads; if the load fails this never
                            // runs, imageBytes stays null and share and save stay disabled.
                            Bitmap bottomBitmap = captureView(qrLayout);
                            Canvas canvas = new Canvas(bottomBitmap);
                            Paint p = new Paint();
                            p.setColor(Color.WHITE);
                            canvas.drawRect(100, 300, 200, 400, p);
                            DisplayMetrics outMetrics = new DisplayMetrics();
                            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                            int with = DensityUtils.dpToPx(64);
                            int height = DensityUtils.dpToPx(64);
                            // The code image is forced to a 64dp square, whatever its source size.
                            Bitmap icon = scaleBitmap(bitmap, with, height);
                            // Centers the code under the poster: at a width of 1080px and 3x
                            // density, 64dp is 192px, so the left margin is (1080 - 192) / 2 =
                            // 444.
                            Bitmap posterTopBitmap = mergeBitmaps((outMetrics.widthPixels - DensityUtils.dpToPx(64)) / 2, posterBitmap, icon);
                            // The captured code layout goes beneath at margin 0; mergeBitmaps
                            // keeps the top's width, so anything wider is cut off.
                            posterCaptureBitmap = mergeBitmaps(0, posterTopBitmap, bottomBitmap);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // JPEG at quality 100; these bytes are what every share channel sends,
                            // while saving uses posterCaptureBitmap.
                            posterCaptureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            imageBytes = bos.toByteArray();
                        }

                    });

        }
        // Share and save clicks are ignored until this flag is set and imageBytes is filled. It is
        // set as soon as the top part is captured, before the code-image callback has filled
        // imageBytes and posterCaptureBitmap.
        posterReady = true;
        // Reloads the placard with a center crop and top corners rounded to 16 for the on-screen
        // header only; the poster is already captured, so this look never reaches the shared
        // image.
        if (ActivityUtils.isActivityAlive(activity)) {
            if (!TextUtils.isEmpty(detailData.sharePlacard)) {
                com.bumptech.glide.Glide
                        .with(activity).load(detailData.sharePlacard).asBitmap()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(activity), new TopRoundedCornersTransformation(activity, 16))
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
                                Drawable drawable = new BitmapDrawable(bitmap);
                                if (Build.VERSION.SDK_INT >= 16) {
                                    headRootView.setBackground(drawable);
                                    shareLogo.setVisibility(View.GONE);
                                }
                            }
                        });
            } else {
                // With no placard the logo is hidden at once, since it was needed only for the
                // capture.
                shareLogo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forces a layout pass on a view that may not be attached. Width is fixed exactly, height may
     * grow up to 10000px, and the final bounds are the measured size; the height argument only
     * sets the first, provisional bounds.
     */
    private void layoutView(View v, int width, int height) {
        // 整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000,
                View.MeasureSpec.AT_MOST);
        // measure完后并不会实际改变View的尺寸，需要再调用View.layout方法进行布局
        v.measure(measuredWidth, measuredHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * Scales to exactly newWidth by newHeight with filtering and ignores aspect ratio: a 300x150
     * source scaled to 192x192 uses factors 0.64 and 1.28.
     */
    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘
        Bitmap newBitmap = Bitmap.createBitmap(origin, 0, 0, width, height,
                matrix, true);
        return newBitmap;
    }

    /**
     * 方法名：saveBitmap
     * 功能描述：保存bitmap为图片
     * 参数及说明：bitmap:要保存的bitmap
     */
    private void saveBitmap(Bitmap bitmap) {
        // Writes the poster as PNG to the root of external storage (PNG ignores the 90 quality),
        // then registers it with the media store. If compress or flush throws, the partial file is
        // deleted in finally and the exception reaches the outer catch.
        try {
            String status = Environment.getExternalStorageState();
            boolean sdCardExist = status.equals(Environment.MEDIA_MOUNTED);
            String filename = Calendar.getInstance().getTimeInMillis() + ".png";
            // With no mounted external storage nothing is written and only the failure toast
            // shows.
            if (sdCardExist) {
                //外存sdcard存放路径
                File file = new File(Environment.getExternalStorageDirectory(), filename);
                //打开文件输出流
                FileOutputStream filecon = new FileOutputStream(file);
                boolean written = false;
                try {
                    //调用压缩函数把截图压缩后输出到输出流
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, filecon);
                    //刷新
                    filecon.flush();
                    written = true;
                } finally {
                    //关闭
                    filecon.close();
                    if (!written) {
                        file.delete();
                    }
                }
                // Registers the saved file with the media store, using the file name as its title.
                MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                        file.getAbsolutePath(), filename, null);
                ToastUtils.showToast("图片保存成功");
                //通知相册更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                activity.sendBroadcast(intent);
            } else {
                ToastUtils.showToast("图片保存失败");
            }
        } catch (Exception e) {
            // Any I/O failure is logged and reported to the user with a toast.
            e.printStackTrace();
            ToastUtils.showToast("图片保存失败");
        }
    }


    /**
     * 截取view为bitmap
     *
     * @param view 需要截图的view
     * @return 生成的bitmap
     */
    private Bitmap captureView(View view) {
        // Draws the view on white at its current width and height; a zero width or height makes
        // createBitmap throw, which is caught here, so the result can be null.
        Bitmap screenShoot = null;
        try {
            int w = view.getWidth();
            int h = view.getHeight();
            screenShoot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenShoot);
            canvas.drawColor(Color.WHITE);
            // Re-lays the view at the origin so drawing starts at the bitmap's top-left corner.
            view.layout(0, 0, w, h);
            view.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenShoot;
    }

    /**
     * 合并两张图片，bottom拼接在top下方，左边距为marginLeft
     */
    private Bitmap mergeBitmaps(int marginLeft, Bitmap top, Bitmap bottom) {
        // The result takes top's width and the summed height and is filled white, so gaps beside a
        // narrower bottom stay white. A 1080x1600 top and a 192x192 bottom give 1080x1792, with
        // the bottom drawn at (marginLeft, 1600).
        Bitmap posterBitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight() + bottom.getHeight()
                , top.getConfig());
        Canvas canvas = new Canvas(posterBitmap);
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        canvas.drawRect(new Rect(0, 0, posterBitmap.getWidth(), posterBitmap.getHeight()), p);
        canvas.drawBitmap(top, new Matrix(), null);
        canvas.drawBitmap(bottom, marginLeft, top.getHeight(), null);
        return posterBitmap;
    }


    /**
     * The full merged poster, set in the same callback as imageBytes and used only by the save
     * action.
     */
    private Bitmap posterCaptureBitmap;
    @Override
    public void onClick(View view) {
        // Each share or save below first logs its own click code when trackId is set, then acts.
        if(!posterReady) return;
        int viewId = view.getId();
        // Shares and saves also wait for the code image's bytes; the bottom cancel button does not.
        if (imageBytes == null && viewId != R.id.ll_cancel) return;
        if (viewId == R.id.share_wechat) {
            if(!TextUtils.isEmpty(trackId)){
                StatisticTracker.trackClickUpi("20000334",trackId,activity);
            }
            shareTo(SHARE_MEDIA.WEIXIN);
        } else if (viewId == R.id.share_moments) {
            if(!TextUtils.isEmpty(trackId)){
                StatisticTracker.trackClickUpi("20000333",trackId,activity);
            }
            shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (viewId == R.id.share_weibo) {
            if(!TextUtils.isEmpty(trackId)){
                StatisticTracker.trackClickUpi("20000335",trackId,activity);
            }
            shareToWeibo();
        } else if (viewId == R.id.save) {
            if(!TextUtils.isEmpty(trackId)){
                StatisticTracker.trackClickUpi("20000336",trackId,activity);
            }
            // posterCaptureBitmap is assigned before imageBytes, so the null check above also
            // covers it here.
            saveBitmap(posterCaptureBitmap);
        } else if (viewId == R.id.ll_cancel) {
            dismiss();
        }
    }

    /**
     * Each share builds a new SharePopupWindow carrying only the JPEG bytes and sends them
     * straight to the given channel.
     */
    private void shareTo(SHARE_MEDIA channel){
        SharePopupWindow sharePopupWindow = new SharePopupWindow(activity);
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.imgsBytes = imageBytes;
        sharePopupWindow.setShareEntity(shareEntity);
        sharePopupWindow.shareTo(channel);
    }

    /**
     * Same as shareTo, but the Weibo share also carries a fixed title text.
     */
    private void shareToWeibo(){
        SharePopupWindow sharePopupWindow = new SharePopupWindow(activity);
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.imgsBytes = imageBytes;
        shareEntity.title = "我在星火运动完成了一次直播点评。一起来星火运动看体育直播吧";
        sharePopupWindow.setShareEntity(shareEntity);
        sharePopupWindow.shareTo(SHARE_MEDIA.SINA);
    }

    /**
     * Only clicks made after this call are tracked.
     */
    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }
}
