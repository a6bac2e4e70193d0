/*
 * A full-screen popup that shows a cash gift share card with the sender's nickname, the amount,
 * the code and a QR code, and shares a rendered image of that card to WeChat, Moments or Weibo.
 * The constructor inflates and binds the views. showAtLocation then builds the QR bitmap on a
 * background thread and posts back to the UI thread to set it and capture share_rl. That capture
 * is merged onto a scaled background and compressed into imageBytes. imageReady holds the share
 * buttons back until those bytes exist, and ConfigChangeLayout dismisses the popup on
 * configuration changes.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.NetworkUtils3;
import com.mivaro.live.R;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.live2.entity.CashCommShareEntity;
import com.mivaro.live2.utils.QrCodeUtils;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.Calendar;

public class CashSharePop extends PopupWindow implements View.OnClickListener {

    private Activity activity;

    private View contentView;
    private View shareLayout;

    private ImageView qrImage;
    private TextView cashNumTitle;
    private TextView inviteTitle;
    private TextView cashCodeText;
    private TextView cashNumTitleAlt;

    /**
     * JPEG bytes of the composite share card. They are written only by captureShareImage on the UI
     * thread and read by the share methods.
     */
    private byte[] imageBytes;

    /**
     * Becomes true once a non-empty image has been produced, and stays false if the capture fails
     * or never runs.
     */
    private boolean imageReady;

    /**
     * Root of the inflated layout and the popup's content view, so configuration changes reach its
     * onConfigurationChanged.
     */
    private ConfigChangeLayout container;

    CashCommShareEntity shareEntity;

    public CashSharePop(Activity context, CashCommShareEntity entity) {
        super();
        activity = context;
        shareEntity = entity;

        initViews();
        initPopup();
    }

    private void initViews() {

        container = new ConfigChangeLayout(activity);
        // With a non-null root, inflate attaches the layout to container and returns container, so
        // the findViewById calls below search container's subtree.
        contentView = LayoutInflater.from(activity).inflate(R.layout.cash_share_dialog_layout, container);

        shareLayout = contentView.findViewById(R.id.share_rl);
        contentView.findViewById(R.id.share_wechat).setOnClickListener(this);
        contentView.findViewById(R.id.share_moments).setOnClickListener(this);
        contentView.findViewById(R.id.share_weibo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.close_iv).setOnClickListener(this);

        inviteTitle = (TextView)contentView.findViewById(R.id.invite_title_share);
        cashNumTitle = (TextView)contentView.findViewById(R.id.cash_num_title);
        cashCodeText = (TextView)contentView.findViewById(R.id.cash_code);
        qrImage = (ImageView)contentView.findViewById(R.id.quick_response_iv);

        cashNumTitleAlt = (TextView)contentView.findViewById(R.id.cash_num_title);

        bindData();
    }

    private void bindData() {

        // Shows the plain amount first; it is replaced by the styled text below when the amount is
        // non-empty.
        cashNumTitle.setText(shareEntity.giftTotalAmount);

        // Fallback name, used for guests and for users whose nickname is empty.
        String nickName = "PP君";
        if (PPUserAccessManager.isLogin()) {
            nickName = PPUserAccessManager.getUser().getNickname();
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = "PP君";
        }
        // Names longer than six characters are cut to six plus "...", so an eight-character name
        // shows as nine characters. The span is set before the append, with exclusive bounds, so
        // only the name is coloured.
        String inviteTitleString = nickName.length() > 6 ? (nickName.substring(0, 6) + "...") : nickName;
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(0xfffff900);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(inviteTitleString);
        spannableStringBuilder.setSpan(blackSpan, 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(" 邀请你一起来抢口令红包");
        inviteTitle.setText(spannableStringBuilder);

        cashCodeText.setText(shareEntity.shardSecureCode);
        if (!TextUtils.isEmpty(shareEntity.giftTotalAmount)) {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffff0000);
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(shareEntity.giftTotalAmount);
            spannableStringBuilder2.setSpan(redSpan, 0, spannableStringBuilder2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Inserting at index 0 shifts the red span right so that it still covers exactly the
            // amount. The text reads as the prefix, then the red amount, then "现金".
            spannableStringBuilder2.append("现金").insert(0, "输入口令瓜分");
            cashNumTitle.setText(spannableStringBuilder2);
        }
    }

    private void initPopup() {
        // Full-screen and focusable with a background drawable set, so the back key and outside
        // touches can dismiss the popup.
        setContentView(container);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    /**
     * Order: snapshot the view, drop its drawing cache, scale the background to 300 by 475 dp,
     * draw the snapshot centred on it, then compress at JPEG quality 100. If the snapshot fails,
     * the method returns early and imageReady stays false.
     */
    private void captureShareImage(View view) {

        Bitmap bitmap = drawViewToBitmap(view);
        if (bitmap == null) {
            return;
        }
        view.destroyDrawingCache();
        Bitmap background = BitmapFactory.decodeResource(activity.getResources(), R.drawable.cash_share_big_bg);
        background = scaleBitmap(background, DensityUtils.toPx(300.0F), DensityUtils.toPx(475.0F));
        Bitmap newbMap = mergeBitmaps(background, bitmap);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        newbMap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        imageBytes = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        background.recycle();
        newbMap.recycle();

        if (imageBytes != null && imageBytes.length > 0) {
            imageReady = true;
        }
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The popup is shown first so the layout is attached before the posted capture runs, and
        // QR generation stays off the main thread. The decoded routeUrl is appended as the query
        // string of CASH_GIFT_PAGE_URL, and the code is 80 dp with the launcher icon in its
        // centre.
        super.showAtLocation(parent, gravity, x, y);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap logo = BitmapFactory.decodeResource(CashSharePop.this.activity.getResources(), R.mipmap.ic_launchers);
                    final Bitmap qrBitmap = QrCodeUtils.createQrCodeWithCenterImage(LiveApiUrls.CASH_GIFT_PAGE_URL+"?"
                            + URLDecoder.decode(shareEntity.routeUrl), DensityUtils.toPx(80.0F), logo);

                    if (qrBitmap != null) {

                        // post returns to the UI thread, which is required for touching views. By
                        // then the popup has normally been laid out, so shareLayout has a size to
                        // draw.
                        qrImage.post(new Runnable() {
                            @Override
                            public void run() {
                                qrImage.setImageBitmap(qrBitmap);
                                captureShareImage(shareLayout);
                            }
                        });

                    }
                }
                catch(Exception ex) {
                    // Failures are only logged. imageReady then stays false and the share buttons
                    // keep showing the in-progress toast.
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 测量和布局
     *
     * @param _view 需要测量的View
     * @param _w    需要控制的宽
     * @param _h    需要控制的高
     */
    private void measureAndLayout(View _view, int _w, int _h) {
        // The width is fixed at exactly _w and the height may grow up to 10000 px. The final
        // layout call then uses the measured size.
        _view.layout(0, 0, _w, _h);
        int width_measureSpec = View.MeasureSpec.makeMeasureSpec(_w, View.MeasureSpec.EXACTLY);
        int height_measureSpec = View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST);// 如果你的View设置了android:layout_height（宽）,需此处将10000换成你想要设置的高
        _view.measure(width_measureSpec, height_measureSpec);
        _view.layout(0, 0, _view.getMeasuredWidth(), _view.getMeasuredHeight());
    }

    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        // Each axis is scaled on its own, so the aspect ratio is not kept. A 600x950 source sized
        // to 900x1425 scales by 1.5 in both directions, and the filter flag smooths the result.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);// 使用后乘。
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);

        return newBM;
    }

    private void saveImageToGallery(byte[] bytes) {

        try {
            // Writes the bytes to the root of external storage under the current time in
            // milliseconds with a .png name, then inserts the file into the MediaStore images. The
            // success toast appears before that insert, and any exception is only logged.
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            String imageName = Calendar.getInstance().getTimeInMillis() + ".png";
            if (sdCardExist) {
                File sdCardDir = Environment.getExternalStorageDirectory();
                File img = new File(sdCardDir, imageName);
                FileOutputStream fos = new FileOutputStream(img);
                fos.write(bytes);
                fos.flush();
                fos.close();
                ToastUtils.showToast("图片保存成功");

                //添加图片到相册中
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), img.getAbsolutePath(), imageName, null);

            } else {
                ToastUtils.showToast("图片保存失败");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private Bitmap drawViewToBitmap(View bottomPanel) {
        // 获取截图
        Bitmap bitmap = null;
        try {
            // createBitmap throws for a zero width or height, as in a view not yet laid out. The
            // exception is caught and null is returned.
            bitmap = Bitmap.createBitmap(bottomPanel.getWidth(), bottomPanel.getHeight(), Bitmap.Config.ARGB_8888);
            bottomPanel.draw(new Canvas(bitmap));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap mergeBitmaps(Bitmap bg, Bitmap topBitmap) {
        // 底图宽、高
        int width = bg.getWidth();
        int height = bg.getHeight();
        // 新生成合成图
        Bitmap bitmap = Bitmap.createBitmap(width, height, bg.getConfig());

        // The snapshot is centred horizontally and raised 5 dp from the vertical centre. For a
        // background 900 px tall, a snapshot 700 px tall and 10 dp equal to 30 px, the top is
        // (900-700-30)/2 = 85 instead of 100. A snapshot larger than the background gives a
        // negative offset and is cropped.
        int topLeft = (bg.getWidth() - topBitmap.getWidth())/2;
        int topTop = (bg.getHeight() - topBitmap.getHeight() - DensityUtils.toPx(10.0F))/2;
        // 建Canvas
        Canvas canvas = new Canvas(bitmap);
        // 先画底图
        canvas.drawBitmap(bg, new Matrix(), null);
        // 再把截图画在底图上面
        canvas.drawBitmap(topBitmap, topLeft, topTop, null);

        return bitmap;

    }

    @Override
    public void onClick(View v) {
        // Close and cancel always work. The other buttons check the network first and then image
        // readiness, and only then share and dismiss the popup.
        if (v.getId() == R.id.close_iv || v.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (!NetworkUtils3.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.network_error);
        } else if (!imageReady) {
            ToastUtils.showShortToast("分享内容生成中");
        } else {
            int id = v.getId();
            if (id == R.id.share_wechat) {
                shareTo(SHARE_MEDIA.WEIXIN);
                dismiss();
            } else if (id == R.id.share_moments) {
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();
            } else if (id == R.id.share_weibo) {
                shareToSina();
                dismiss();
            }
        }
    }

    private void shareTo(SHARE_MEDIA platform) {
        SharePopupWindow sharePopupWindow = new SharePopupWindow(activity);
        // A new ShareEntity carrying only the image bytes; this local hides the field of the same
        // name. The platform-specific work is handed to SharePopupWindow, and shareToSina does the
        // same with SINA.
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.imgsBytes = imageBytes;
        sharePopupWindow.setShareEntity(shareEntity);
        sharePopupWindow.shareTo(platform);
    }

    private void shareToSina(){
        SharePopupWindow sharePopupWindow = new SharePopupWindow(activity);
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.imgsBytes = imageBytes;
        sharePopupWindow.setShareEntity(shareEntity);
        sharePopupWindow.shareTo(SHARE_MEDIA.SINA);
    }

    /**
     * Dismisses the popup on any configuration change, such as rotation, before passing the change
     * on to LinearLayout.
     */
    private class ConfigChangeLayout extends LinearLayout{
        public ConfigChangeLayout(Context context) {
            super(context);
        }

        public ConfigChangeLayout(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public ConfigChangeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            dismiss();
            super.onConfigurationChanged(newConfig);
        }
    }
}
