/*
 * Builds a full-screen share sheet that shows a player's match stats under the match header, then
 * renders that layout into one poster image for sharing or saving. The constructor inflates and
 * binds the views, and bindData starts Glide loads for the player face and both team logos; the
 * callback that brings the image count to 3 calls createPoster. createPoster captures the poster
 * view and stacks the QR code bitmap and a captured erweima_layout view below it. It keeps the
 * result in posterBitmap and as JPEG bytes in imageBytes, then sets shareReady. onClick ignores
 * every button until shareReady is true, then passes imageBytes to SharePopupWindow or saves
 * posterBitmap to external storage.
 */
package com.mivaro.live2.view;

import android.app.Activity;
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.GuestBean;
import com.mivaro.live.entity.livedetial.HomeBean;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live2.entity.PlayerStatEntity;
import com.mivaro.live2.logic.adapter.PlayerDataAdapter;
import com.mivaro.live2.utils.QrCodeUtils;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class PlayerStatSharePop extends PopupWindow implements View.OnClickListener {
	
	/**
	 * Topic attached to Weibo shares only, in shareToWeibo.
	 */
	private static final String FOOTBALL_TAG = "#足球#";
	private Activity activity;
	private boolean isLiving;
	private SectionInfoBean sectionInfo;
	private View rootView;
	private LayoutInflater inflater;
	private ImageView homeTeamIcon;
	private ImageView guestTeamIcon;
	private TextView vsText;
	private TextView vsSymbol;
	private TextView homeTeamScore;
	private TextView guestTeamScore;
	private TextView matchTitle;
	private TextView matchAfterTitle;
	private TextView penaltyScoreText;
	private RelativeLayout afterAgainstView;
	private RelativeLayout livingAgainstDesc;
	private TextView homeTeamName;
	private TextView guestTeamName;
	private RelativeLayout cancelView;
	/**
	 * Either 0 or 2; with 2 the face callback alone reaches the threshold, since 1 + 2 = 3.
	 */
	private int missingInfoCount = 0;
	/**
	 * Incremented once per image callback, on success or failure; the team logo callbacks compare
	 * it to 3 on its own, while the face callback adds missingInfoCount.
	 */
	private int loadedImageCount = 0;
	/**
	 * Gate for onClick: false until createPoster has filled posterBitmap and imageBytes, so share
	 * and save clicks do nothing before then.
	 */
	private boolean shareReady = false;
	private ImageView shareLogo;
	/**
	 * JPEG bytes of the final poster at quality 100, handed to every share target as
	 * ShareEntity.imgsBytes.
	 */
	private byte[] imageBytes;
	private RecyclerView dataRecyclerView;
	private PlayerStatEntity playerStat;
	private CircleImageView playerFace;
	private TextView playerName;
	private TextView playerAge;
	private TextView playerNumber;
	private TextView playerRole;
	private TextView playerTeam;
	private ImageView playerNation;
	private RelativeLayout posterView;
	private RelativeLayout headRootView;
	/**
	 * Final composed poster (captured view, then QR code, then erweima view), written as PNG by
	 * the save button.
	 */
	private Bitmap posterBitmap;
	/**
	 * QR code for playerStat.data.url at dip2px(64) square, built in bindData and merged under the
	 * poster in createPoster.
	 */
	private Bitmap qrCodeBitmap;

	/**
	 * Order matters: initViews inflates rootView and binds the data, then initPopupWindow installs
	 * rootView as the content view.
	 */
	public PlayerStatSharePop(Activity activity, SectionInfoBean sectionInfo, boolean isLiving, PlayerStatEntity playerStat) {
		this.sectionInfo = sectionInfo;
		this.isLiving = isLiving;
		this.activity = activity;
		this.playerStat = playerStat;
		initViews();
		initPopupWindow();
	}

	private void initViews() {
		inflater = LayoutInflater.from(activity);
		// Inflated without a parent, so the popup settings in initPopupWindow decide its size.
		rootView = inflater.inflate(R.layout.player_stat_share_dialog_layout, null);
		cancelView = (RelativeLayout) rootView.findViewById(R.id.cancel);
		this.homeTeamIcon = (ImageView) rootView.findViewById(R.id.home_team_icon);
		this.guestTeamIcon = (ImageView) rootView.findViewById(R.id.guest_team_icon);
		shareLogo = (ImageView) rootView.findViewById(R.id.share_logo);
		afterAgainstView = (RelativeLayout) rootView.findViewById(R.id.after_against_view);
		homeTeamScore = (TextView) rootView.findViewById(R.id.hometeam_score);
		guestTeamScore = (TextView) rootView.findViewById(R.id.guestteam_score);
		matchTitle = (TextView) rootView.findViewById(R.id.match_title);
		matchAfterTitle = (TextView) rootView.findViewById(R.id.match_after_title);
		penaltyScoreText = (TextView) rootView.findViewById(R.id.dianqiu);
		vsSymbol = (TextView) rootView.findViewById(R.id.gang);
		homeTeamName = (TextView) rootView.findViewById(R.id.hometeam_name);
		guestTeamName = (TextView) rootView.findViewById(R.id.guestteam_name);
		playerFace = (CircleImageView) rootView.findViewById(R.id.player_face);
		vsText = (TextView) rootView.findViewById(R.id.vs);
		playerName = (TextView) rootView.findViewById(R.id.player_name);
		this.dataRecyclerView = (RecyclerView) rootView.findViewById(R.id.data_rv);
		// Stat cells from matchDataShare are laid out in rows of three.
		this.dataRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
		this.dataRecyclerView.setAdapter(new PlayerDataAdapter(activity, playerStat.data.matchDataShare));
		livingAgainstDesc = (RelativeLayout) rootView.findViewById(R.id.living_against_desc);
		headRootView = (RelativeLayout) rootView.findViewById(R.id.head_root_view);
		LinearLayout shareWechat = (LinearLayout) rootView.findViewById(R.id.share_wechat);
		LinearLayout shareMoments = (LinearLayout) rootView.findViewById(R.id.share_moments);
		LinearLayout shareWeiBo = (LinearLayout) rootView.findViewById(R.id.share_weibo);
		LinearLayout saveImage = (LinearLayout) rootView.findViewById(R.id.save);
		LinearLayout cancelLL = (LinearLayout) rootView.findViewById(R.id.ll_cancel);
		posterView = (RelativeLayout) rootView.findViewById(R.id.poster);
		shareWechat.setOnClickListener(this);
		shareMoments.setOnClickListener(this);
		shareWeiBo.setOnClickListener(this);
		saveImage.setOnClickListener(this);
		cancelLL.setOnClickListener(this);
		playerAge = (TextView) rootView.findViewById(R.id.player_age);
		playerTeam = (TextView) rootView.findViewById(R.id.player_team);
		playerNumber = (TextView) rootView.findViewById(R.id.player_number);
		playerRole = (TextView) rootView.findViewById(R.id.player_role);
		playerNation = (ImageView) rootView.findViewById(R.id.player_nation);


		bindData();
	}

	/**
	 * Fills the header and starts the image loads. createPoster runs once loadedImageCount plus
	 * missingInfoCount reaches 3: the player face plus both team logos, where missing team info
	 * stands in for the two logos. Each image counts once, whether it loads or fails.
	 */
	private void bindData ( ) {

		if (sectionInfo.teamInfo == null || sectionInfo.teamInfo.home == null ||
				sectionInfo.teamInfo.guest == null){
			missingInfoCount += 2;
		}

		if (playerStat != null && playerStat.data != null ) {

			// Its size dip2px(64) is the same width createPoster uses to centre the QR code under
			// the poster.
			qrCodeBitmap = QrCodeUtils.createQrCode( playerStat.data.url, DensityUtils.dip2px(64.0F) );

			if ( playerStat.data.baseData != null ) {
				playerName.setText(playerStat.data.baseData.playerName);
				// Each optional field is shown with its unit suffix (岁, 号) only when non-empty;
				// otherwise it is GONE and takes no space.
				if (!TextUtils.isEmpty(playerStat.data.baseData.playerAge)) {
					playerAge.setVisibility(View.VISIBLE);
					playerAge.setText(playerStat.data.baseData.playerAge + "岁");
				} else {
					playerAge.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(playerStat.data.baseData.playerNum)) {
					playerNumber.setVisibility(View.VISIBLE);
					playerNumber.setText(playerStat.data.baseData.playerNum + "号");
				} else {
					playerNumber.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(playerStat.data.baseData.teamName)) {
					playerTeam.setVisibility(View.VISIBLE);
					playerTeam.setText(playerStat.data.baseData.teamName);
				} else {
					playerTeam.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(playerStat.data.baseData.positionName)) {
					playerRole.setVisibility(View.VISIBLE);
					playerRole.setText(playerStat.data.baseData.positionName);
				} else {
					playerRole.setVisibility(View.GONE);
				}
				// 图片资源
				if (ActivityUtils.isActivityAlive(activity)) {
					// The country flag is not counted toward the 3 images that trigger
					// createPoster.
					com.bumptech.glide.Glide.with(activity).load(playerStat.data.baseData.countryLogo).asBitmap().into(playerNation);
					com.bumptech.glide.Glide.with(activity).load(playerStat.data.baseData.playerLogo).asBitmap().placeholder(R.drawable.user_default_icon)
							.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

								@Override
								public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
									playerFace.setImageBitmap(bitmap);
									loadedImageCount++;
									if ( loadedImageCount + missingInfoCount >= 3 ) {
										createPoster();
									}
								}

								@Override
								public void onLoadFailed(Exception e, Drawable errorDrawable) {
									super.onLoadFailed(e, errorDrawable);
									playerFace.setImageDrawable(errorDrawable);
									loadedImageCount++;
									if ( loadedImageCount + missingInfoCount >= 3 ) {
										createPoster();
									}
								}
							});
				}
			}
		}

		// This close button works at any time, unlike the buttons routed through onClick, which
		// wait for shareReady.
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Without both teams, the whole match header is hidden and only the player block remains.
		if (sectionInfo.teamInfo == null || sectionInfo.teamInfo.home == null ||
				sectionInfo.teamInfo.guest == null) {
			homeTeamName.setVisibility(View.GONE);
			guestTeamName.setVisibility(View.GONE);
			homeTeamIcon.setVisibility(View.GONE);
			guestTeamIcon.setVisibility(View.GONE);
			afterAgainstView.setVisibility(View.GONE);
			livingAgainstDesc.setVisibility(View.GONE);
		} else {
			if (ActivityUtils.isActivityAlive(activity)) {
				com.bumptech.glide.Glide.with(activity).load(
						sectionInfo.teamInfo.home.teamLogo).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
						homeTeamIcon.setImageBitmap(bitmap);
						loadedImageCount++;
						// Only loadedImageCount is compared because missingInfoCount is 0 on this
						// branch.
						if (loadedImageCount >= 3) {
							createPoster();
						}
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						// The icon stays empty on failure, but the load still counts toward the
						// poster.
						loadedImageCount++;
						if (loadedImageCount >= 3) {
							createPoster();
						}
					}
				});

				com.bumptech.glide.Glide.with(activity).load(sectionInfo.teamInfo.guest.teamLogo).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

					@Override
					public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
						guestTeamIcon.setImageBitmap(bitmap);
						loadedImageCount++;
						if (loadedImageCount >= 3) {
							createPoster();
						}
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						loadedImageCount++;
						if (loadedImageCount >= 3) {
							createPoster();
						}
					}
				});
			}


			homeTeamName.setText(sectionInfo.teamInfo.home.getTeamName());
			guestTeamName.setText(sectionInfo.teamInfo.guest.getTeamName());
			Typeface typeface = TypefaceManager.getInstance().getTypeface(activity);
			// Live matches show the vs layout with the title; finished matches show scores and the
			// title in matchAfterTitle instead.
			if (isLiving) {
				afterAgainstView.setVisibility(View.GONE);
				livingAgainstDesc.setVisibility(View.VISIBLE);
				vsText.setTypeface(typeface);
				matchTitle.setText(sectionInfo.getTitle());
				matchAfterTitle.setVisibility(View.GONE);
			} else {
				matchAfterTitle.setVisibility(View.VISIBLE);
				matchAfterTitle.setText(sectionInfo.getTitle());
				afterAgainstView.setVisibility(View.VISIBLE);
				livingAgainstDesc.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(sectionInfo.teamInfo.home.score) && !TextUtils.isEmpty(sectionInfo.teamInfo.guest.score)) {
					// The losing side's score is greyed out: with 2 against 1, the guest score
					// turns grey. A tie such as 1 and 1 leaves both colours unchanged.
					if (SafeNumberParser.parseInt(sectionInfo.teamInfo.home.score) > SafeNumberParser.parseInt(sectionInfo.teamInfo.guest.score)) {
						guestTeamScore.setTextColor(Color.rgb(200, 200, 200));
					} else if (SafeNumberParser.parseInt(sectionInfo.teamInfo.home.score) < SafeNumberParser.parseInt(sectionInfo.teamInfo.guest.score)) {
						homeTeamScore.setTextColor(Color.rgb(200, 200, 200));
					}
				}
				vsSymbol.setTypeface(typeface);
				guestTeamScore.setTypeface(typeface);
				homeTeamScore.setTypeface(typeface);
				homeTeamScore.setText(sectionInfo.teamInfo.home.score);
				guestTeamScore.setText(sectionInfo.teamInfo.guest.score);

				// Shown as e.g. "点球 4-3" only when both penalty scores are present.
				if (!TextUtils.isEmpty(sectionInfo.teamInfo.home.penaltyScore) && !TextUtils.isEmpty(sectionInfo.teamInfo.guest.penaltyScore)) {
					penaltyScoreText.setText("点球 " + sectionInfo.teamInfo.home.penaltyScore + "-" + sectionInfo.teamInfo.guest.penaltyScore);
				} else {
					penaltyScoreText.setVisibility(View.GONE);
				}
			}
		}

	}

	private void initPopupWindow() {
		setContentView(rootView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// Focusable, together with the background drawable and outside touchability, lets back
		// presses and outside touches dismiss the popup.
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
	}

	@Override
	public void dismiss() {

		super.dismiss();
	}

	/**
	 * Composes the share image: posterView captured at screen width, the QR code centred beneath
	 * it, then the captured erweima_layout view beneath that.
	 */
	private void createPoster() {
		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; //得到宽度  
		// This height only sets the provisional layout; layoutView remeasures and the final height
		// comes from measuring.
		int height = posterView.getHeight(); //得到高度
		layoutView(posterView, width, height);

		posterView.setDrawingCacheEnabled(true);
		posterView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		posterView.setDrawingCacheBackgroundColor(Color.WHITE);
		// cancelView is hidden only for the capture, so it does not appear in the image.
		cancelView.setVisibility(View.GONE);
		Bitmap posterBitmap = captureView(posterView); // 截取海报View
		cancelView.setVisibility(View.VISIBLE);
		posterView.destroyDrawingCache();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View qrCodeView = inflater.inflate (R.layout.erweima_layout, null);
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		layoutView(qrCodeView, dm.widthPixels, dm.heightPixels);
		Bitmap viewCode = captureView(qrCodeView);
		Canvas mCanvas = new Canvas(viewCode);
		Paint mPaint1 = new Paint();
		mPaint1.setColor(Color.WHITE);
		mCanvas.drawRect(100, 300, 200, 400, mPaint1);

		// xPos centres the QR code: with widthPixels 1080 and dip2px(64) = 192, x = (1080 - 192) /
		// 2 = 444.
		Bitmap qrCodeMerge = mergeBitmaps((dm.widthPixels - DensityUtils.dip2px(64.0F)) / 2, posterBitmap, qrCodeBitmap);

		// The image grows downward: a poster of height H, a QR code of 192 and a footer of F give
		// H + 192 + F, while the width stays the poster's width.
		this.posterBitmap = mergeBitmaps(0, qrCodeMerge, viewCode);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Sharing uses these JPEG bytes, while saving re-encodes posterBitmap as PNG.
		this.posterBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		imageBytes = baos.toByteArray();
		// Hidden only after the capture, so the logo is in the image but no longer on screen.
		shareLogo.setVisibility(View.GONE);

		// The header background is set after the capture, so it is not part of the shared image.
		if ( ActivityUtils.isActivityAlive( activity ) ) {
			com.bumptech.glide.Glide.with( activity ).load(R.drawable.comment_bg).asBitmap()
					.transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(activity), new TopRoundedCornersTransformation( activity, 16 ))
					.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
							BitmapDrawable drawable = new BitmapDrawable(bitmap);
							// View.setBackground needs API 16; on older versions the header keeps
							// its layout background.
							if (Build.VERSION.SDK_INT >= 16) {
								headRootView.setBackground(drawable);
							}
						}
					});
		}
		shareReady = true;
	}

	/**
	 * 按指定宽度测量并布局View，高度最多为10000像素
	 */
	private void layoutView(View view, int width, int height) {

		// 整个View的大小 参数是左上角 和右下角的坐标
		view.layout(0, 0, width, height);
		/**
		 * measure完后，并不会实际改变View的尺寸，需要调用layout方法去进行布局。
		 */
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
				View.MeasureSpec.EXACTLY);
		// The height argument only sets the first, provisional layout. Measuring with AT_MOST
		// 10000 lets the view choose its own height, and the second layout applies the measured
		// size.
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000,
				View.MeasureSpec.AT_MOST);
		view.measure(measuredWidth, measuredHeight);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}



	/**
	 * Scales each axis independently: 200x100 to 100x100 gives factors 0.5 and 1.0, so the aspect
	 * ratio is not kept.
	 */
	public Bitmap scaleBitmap (Bitmap origin, int newWidth, int newHeight ) {

		int width = origin.getWidth();
		int height = origin.getHeight();

		float scaleWidth = ( (float) newWidth / width);
		float scaleHeight = (( float ) newHeight / height);

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
	}

	/**
	 * Writes the bitmap as PNG to the external storage root, named by the current time in
	 * milliseconds, then inserts it into the system gallery through MediaStore.
	 */
	private void saveBitmap(Bitmap bitmap){
		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			String fileName = Calendar.getInstance().getTimeInMillis() + ".png";
			if(sdCardExist){
				File dir = Environment.getExternalStorageDirectory();

				File file = new File(dir, fileName);
				FileOutputStream out = new FileOutputStream(file);
				try {
					// PNG is lossless, so the quality value 90 has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
				} finally {
					out.close();
				}
				// The success toast comes before the gallery insert; an exception anywhere is only
				// printed, with no toast.
				ToastUtils.showToast("图片保存成功");

				//把文件插入到系统图库
				MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), fileName, null);
			} else{
				ToastUtils.showToast("图片保存失败");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Draws the view onto a white ARGB_8888 bitmap of its current size; returns null if creating
	 * or drawing throws, e.g. when its width or height is 0.
	 */
	private Bitmap captureView(View view) {
		Bitmap screenshot = null;
		try {
			int width = view.getWidth();
			int height = view.getHeight();
			screenshot = Bitmap.createBitmap(width,
					height, Bitmap.Config.ARGB_8888); // 根据View的大小创建一个bitmap
			Canvas canvas = new Canvas(screenshot);

			canvas.drawColor(Color.WHITE);    //默认设置为白色
			view.layout(0, 0, width, height);
			view.draw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenshot;
	}

	/**
	 * 合并两个bitmap为一个
	 */
	private Bitmap mergeBitmaps(int xPos, Bitmap target, Bitmap overlay) { // 叠加位图
		Bitmap resultBitmap = Bitmap.createBitmap(target.getWidth(),
				target.getHeight() + overlay.getHeight(), target.getConfig()); // 创建一个能容纳两张图片的新图片
		Canvas canvas = new Canvas(resultBitmap); // 产生一个同样大小的画布
		Paint mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		// The white fill shows wherever the overlay is narrower than the target.
		canvas.drawRect(new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()), mPaint);
		canvas.drawBitmap(target, new Matrix(), null); // 首先绘制目标位图
		canvas.drawBitmap(overlay, xPos, target.getHeight(), null); // 接着在下方绘制需要叠加的位图
		return resultBitmap;
	}


	@Override
	public void onClick(View v) {
		// Clicks that arrive before createPoster has finished are dropped, including ll_cancel.
		if ( !shareReady ) {
			return;
		}
		int id = v.getId ( );

		if ( id == R.id.share_wechat ) {
			shareToPlatform(SHARE_MEDIA.WEIXIN);
		} else if ( id == R.id.share_moments ) {
			shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
		} else if ( id == R.id.share_weibo ) {
			shareToWeibo();
		} else if ( id == R.id.save ) {
			saveBitmap(posterBitmap);
		} else if ( id == R.id.ll_cancel ) {
			dismiss ();
		}
	}

	/**
	 * WeChat targets receive only the image bytes, with no text.
	 */
	private void shareToPlatform(SHARE_MEDIA target) {

		SharePopupWindow sharePopupWindow = new SharePopupWindow(activity);
		ShareEntity shareEntity = new ShareEntity();
		shareEntity.imgsBytes = imageBytes;
		sharePopupWindow.setShareEntity(shareEntity);
		sharePopupWindow.shareTo(target);

	}

	/**
	 * Weibo also gets FOOTBALL_TAG as topic and the sentence from buildShareText as title.
	 */
	private void shareToWeibo() {

		SharePopupWindow sharePopupWindow = new SharePopupWindow(activity);
		ShareEntity shareEntity = new ShareEntity();
		shareEntity.imgsBytes = imageBytes;
		shareEntity.topic = FOOTBALL_TAG;
		shareEntity.title = buildShareText(playerStat, sectionInfo, isLiving);
		sharePopupWindow.setShareEntity(shareEntity);
		sharePopupWindow.shareTo(SHARE_MEDIA.SINA);
	}

	/**
	 * Appends to the live or finished prefix " home VS guest" only when both team names are
	 * non-empty, then " url" when present, giving prefix + " A VS B" + " " + url.
	 */
	private String buildShareText ( PlayerStatEntity playerStatEntity,
									SectionInfoBean sectionInfo, boolean isLiving ) {

		StringBuilder sb = null;

		if ( isLiving ) {
			sb = new StringBuilder(" 我正在ExampleApp观看");
		} else {
			sb = new StringBuilder(" 我在ExampleApp观看了");
		}

		if (sectionInfo != null && sectionInfo.teamInfo != null && sectionInfo.teamInfo.home != null &&
				sectionInfo.teamInfo.guest != null) {

			HomeBean homeBean = sectionInfo.teamInfo.home;
			GuestBean guestBean = sectionInfo.teamInfo.guest;
			if (!TextUtils.isEmpty(homeBean.teamName) &&
					!TextUtils.isEmpty(guestBean.teamName)) {
				sb.append(" ").append(homeBean.teamName).append(" VS ").append(guestBean.teamName);
			}
		}


		if ( playerStatEntity != null && playerStatEntity.data != null && !TextUtils.isEmpty(playerStatEntity.data.url)) {
			sb.append(" ").append(playerStatEntity.data.url);
		}
		return sb.toString();
	}

}
