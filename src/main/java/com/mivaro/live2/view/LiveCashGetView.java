/*
 * Shows a full-screen popup, anchored at the bottom, where the user enters a cash red-envelope
 * password. It shows the current gift's brand logo, texts and colours, a scrolling flipper and an
 * optional share entry. The constructor builds the views and window settings. The caller then sets
 * the listener, calls show, and feeds data through updateGift, setFlipperData and
 * loadBackgroundImage. updateGift may send a share request, and its answer arrives in
 * resolveResultData, which toggles the share layout. Showing the popup registers it on RxBus and
 * dismiss unregisters it, so the "hide_input" event closes the popup only while it is registered.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.NetworkUtils3;
import com.zalnera.videoplayer.utils.MD5;
import com.mivaro.live.R;
import com.mivaro.live.entity.CashGiftEntity;
import com.mivaro.live2.entity.CashCommShareEntity;
import com.mivaro.live2.entity.param.CashCommShareParam;
import com.mivaro.live2.entity.result.CashCommShareResult;
import com.mivaro.live2.entity.result.CashViewFlipperResult;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.KeyboardUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

import java.io.File;
import java.util.List;

public class LiveCashGetView extends PopupWindow implements View.OnClickListener, ICallBackData {
    private Context context;
    private View rootView;
    private RelativeLayout contentLayout;
    private CircleImageView brandLogoView;
    private TextView actDocView;
    private TextView descriptionView;
    private EditText passwordInput;
    private RelativeLayout shareLayout;
    private CashGetListener listener;
    private ImageView shareButton;
    private ImageView closeButton;
    private ImageView grabImage;
    private CashBagViewFlipper danmuFlipper;
    private boolean dismissed = true;
    private ImageView bgImage;
    private RelativeLayout enterLayout;
    private String ruleUrl;
    private ImageView prospectImage;
    private boolean hasShareEntry;
    /**
     * Holds the shard gift id of the most recent share request, so repeated updateGift calls with
     * the same id send only one request.
     */
    private String lastGiftId = "";
    /**
     * Set only by a successful share response that carries a secure code and never cleared, so
     * after that the share layout stays visible for later responses.
     */
    private CashCommShareEntity shareEntity;
    private RequestManager shareRequester;
    private String userCashUrl;
    private RelativeLayout rootLayout;
    private String sectionId;
    private int sortOrder;
    private int pageIndex;
    private ImageView refreshCircle;

    public LiveCashGetView(Context context) {
        super(context);
        this.context = context;
        initView(context);
        initWindow();
    }

    public void setListener(CashGetListener listener) {
        this.listener = listener;
    }

    //View初始化
    private void initView(Context context) {
        // Passes this view as the callback, so share responses land in resolveResultData and
        // failures in onRequestError.
        shareRequester = new RequestManager(this, false);
        // Inflated without a parent; the popup window supplies the size through initWindow.
        rootView = LayoutInflater.from(context).inflate(R.layout.live_cash_enter_view, null);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_view);
        //点击规则说明
        rootView.findViewById(R.id.tv_rule).setOnClickListener(this);
        rootView.findViewById(R.id.bottom_rl).setOnClickListener(this);
        brandLogoView = (CircleImageView) rootView.findViewById(R.id.cv_logo);
        actDocView = (TextView) rootView.findViewById(R.id.tv_doc);
        descriptionView = (TextView) rootView.findViewById(R.id.tv_description);
        passwordInput = (EditText) rootView.findViewById(R.id.et_password);
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.share_rl);
        shareButton = (ImageView) rootView.findViewById(R.id.share_bt);
        shareButton.setOnClickListener(this);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        grabImage = (ImageView) rootView.findViewById(R.id.iv_grab);
        danmuFlipper = (CashBagViewFlipper) rootView.findViewById(R.id.cf_danmu);
        bgImage = rootView.findViewById(R.id.iv_bg);
        enterLayout = rootView.findViewById(R.id.rl_enter);
        enterLayout.setOnClickListener(this);
        prospectImage = rootView.findViewById(R.id.iv_prospect);
        rootLayout = rootView.findViewById(R.id.rl_root);
        // The root layout fills the window, so a tap on the backdrop reaches onClick and closes
        // the popup.
        rootLayout.setOnClickListener(this);
        //密码编辑框监听
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including text set by show or setPasswordText, so the
                // listener must be set before any password text is applied.
                listener.onPasswordChanged(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Hidden until showLoading and hidden again by hideLoading.
        refreshCircle = (ImageView) rootView.findViewById(R.id.iv_refresh_circle);
    }

    //window初始化
    private void initWindow() {
        setContentView(rootView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable together with INPUT_METHOD_NEEDED lets the password field take the soft
        // keyboard, and ADJUST_RESIZE makes the content resize above it.
        setFocusable(true);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A background drawable plus outside-touchable lets the PopupWindow react to touches
        // outside its content.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }

    public void show(Activity activity, String password) {
        // Slides the content from one own height below its place up to its resting position over
        // 400 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(400);
        // Attached before showAtLocation so the slide runs when the content is first drawn.
        contentLayout.setAnimation(animation);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // A null or empty password leaves the field's current text in place.
        if (!TextUtils.isEmpty(password)) {
            passwordInput.setText(password);
        }
    }

    public void updateGift(CashGiftEntity giftEntity, String userCash, String sectionId) {
        if (giftEntity != null) {
            // A share request is sent only when actId is present, shardGiftFlag is "1" and the
            // shard gift id differs from the last one requested.
            if (giftEntity.actId != null && TextUtils.equals(giftEntity.shardGiftFlag, "1") && !TextUtils.equals(lastGiftId, giftEntity.shardGiftId)) {
                CashCommShareParam param = new CashCommShareParam();
                param.actId = giftEntity.actId;
                param.giftId = giftEntity.shardGiftId;
                // Recorded before sending, so if the request fails it is not repeated for the same
                // id.
                lastGiftId = giftEntity.shardGiftId;
                param.sectionId = sectionId;
                // For example, sectionId "12", actId "A" and giftId "G" give "12_A_G", and the
                // sign is the 32-char MD5 of that string plus the fixed suffix. The sectionId
                // parameter is used here, not the field.
                String code = String.format("%s_%s_%s", param.sectionId, param.actId, param.giftId);
                try {
                    param.sign = MD5.MD5_32(code + "YOUR_SIGN_SALT");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareRequester.sendRequest(param, true);
            }
            // Glide is not started for a context whose activity is no longer alive; the previous
            // logo stays.
            boolean activityAlive = ActivityUtils.isActivityAlive(context);
            if (!TextUtils.isEmpty(giftEntity.brandLogo) && activityAlive) {
                com.bumptech.glide.Glide.with(context).load(giftEntity.brandLogo).asBitmap().into(brandLogoView);
            }
            // An empty userCashUrl or actRuleUrl keeps the value stored from an earlier gift.
            if (!TextUtils.isEmpty(giftEntity.userCashUrl)) {
                userCashUrl = giftEntity.userCashUrl;
            }
            if (!TextUtils.isEmpty(giftEntity.actDoc)) {
                actDocView.setText(giftEntity.actDoc);
            }
            // When the user has already grabbed money this session, that amount is shown.
            // Otherwise the prize pool comes from expectMoney.
            if (!TextUtils.isEmpty(userCash)) {
                descriptionView.setText("本场已抢：" + userCash + "元(可提现)");
            } else {
                descriptionView.setText("奖金池：" + giftEntity.expectMoney + "现金");
            }
            if (!TextUtils.isEmpty(giftEntity.actRuleUrl)) {
                ruleUrl = giftEntity.actRuleUrl;
            }
            // Color.parseColor throws on malformed input. The catch keeps a bad colour from
            // breaking the update, but a throw on actDocColor skips docColor. A value like
            // "FFCB6E" gets a leading '#'. A missing actDocColor falls back to the resource
            // colour, while a missing docColor keeps the current colour.
            try {
                if (!TextUtils.isEmpty(giftEntity.actDocColor)) {
                    if (!giftEntity.actDocColor.startsWith("#")) {
                        actDocView.setTextColor(Color.parseColor("#" + giftEntity.actDocColor));
                    } else {
                        actDocView.setTextColor(Color.parseColor(giftEntity.actDocColor));
                    }
                } else {
                    actDocView.setTextColor(context.getResources().getColor(R.color.color_FFCB6E));
                }
                if (!TextUtils.isEmpty(giftEntity.docColor)) {
                    if (!giftEntity.docColor.startsWith("#")) {
                        descriptionView.setTextColor(Color.parseColor("#" + giftEntity.docColor));
                    } else {
                        descriptionView.setTextColor(Color.parseColor(giftEntity.docColor));
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setFlipperData(List<CashViewFlipperResult.DataBean> list) {
        // Null or single-item lists are ignored, so the flipper keeps its previous visibility and
        // data.
        if (list != null && list.size() >= 2) {
            danmuFlipper.setVisibility(View.VISIBLE);
            danmuFlipper.setData(list);
        }
    }

    public void setPasswordText(String password) {
        passwordInput.setText(password);
    }

    public void stopFlipper() {
        danmuFlipper.stopFlip();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Entering needs network and a non-fast click. The spinner starts before the listener is
        // called, and the caller is expected to end it with hideLoading.
        if (i == R.id.rl_enter) {
            if (!NetworkUtils3.isNetworkAvailable()) {
                ToastUtils.showToastRes(R.string.network_error);
            } else {
                if (!ClickUtils.isFastClick()) {
                    String s = passwordInput.getText().toString().trim();
                    showLoading();
                    listener.onEnter(s);
                }
            }
        } else if (i == R.id.iv_close) {
            danmuFlipper.stopFlip();
            dismiss();
        } else if (i == R.id.rl_root) {
            danmuFlipper.stopFlip();
            dismiss();
        } else if (i == R.id.share_bt) {
            // The popup closes before onShare. onShare only runs once a successful share response
            // has stored shareEntity.
            dismiss();
            if (listener != null && shareEntity != null) {
                listener.onShare(shareEntity);
            }
        } else if (i == R.id.tv_rule) {
            // ruleUrl stays null until a gift supplies actRuleUrl, so taps before then do nothing.
            if (!ClickUtils.isFastClick() && !TextUtils.isEmpty(ruleUrl)) {
                PushJumpHelper.openWebViewWithTitle(context, ruleUrl);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void resolveResultData(IResult iResult) {
        // Only a CashCommShareResult with retCode "0" and a secure code replaces shareEntity.
        // Other results or failures keep the previous entity, and visibility is then recomputed
        // from it.
        if (iResult instanceof CashCommShareResult) {
            CashCommShareResult result = (CashCommShareResult) iResult;
            if (TextUtils.equals(result.retCode, "0")) {
                if (result.data != null && result.data.shardSecureCode != null) {
                    shareEntity = result.data;
                }
            }
        }
        if (shareEntity != null) {
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestError(VolleyError volleyError) {

    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        try {
            // Registration lets hideSoftInput receive "hide_input" events while shown. Exceptions
            // from register are swallowed.
            RxBus.get().register(LiveCashGetView.this);
        } catch (Exception e) {
        }
    }
    @Override
    public void dismiss() {
        try {
            // Unregisters before closing. An exception here, for example when the popup was not
            // registered, is swallowed so the dismiss still completes.
            RxBus.get().unregister(LiveCashGetView.this);
        } catch (Exception e) {
        }
        dismissed = true;
        // Hides the keyboard opened for the password field before the window goes away.
        KeyboardUtils.hideKeyboard(passwordInput);
        super.dismiss();
    }



    /**
     * onEnter gets the trimmed password, onShare gets the stored share entity, and
     * onPasswordChanged gets the raw text after each edit.
     */
    public interface CashGetListener {
        void onEnter(String password);

        void onShare(CashCommShareEntity shareEntity);

        void onPasswordChanged(String text);
    }

    /**
     * 异步加载背景图
     */
    public void loadBackgroundImage(String resourceTyp, File file) {
        // resourceTyp "2" targets the foreground image, "3" the grab image and "4" the background;
        // other values change nothing. A null file restores the bundled drawable, while a file
        // loads through Glide only while the activity is alive. Any error is caught and logged.
        boolean activityAlive = ActivityUtils.isActivityAlive(context);
        try {
            if ("2".equals(resourceTyp)) {
                if (file != null) {
                    if (activityAlive) {
                        com.bumptech.glide.Glide.with(context).load(file).into(prospectImage);
                    }
                } else {
                    prospectImage.setImageResource(R.drawable.live_cash_bg);
                }
            } else if ("3".equals(resourceTyp)) {
                if (file != null) {
                    if (activityAlive) {
                        com.bumptech.glide.Glide.with(context).load(file).into(grabImage);
                    }
                } else {
                    grabImage.setImageResource(R.drawable.cash_share_bg);
                }
            } else if ("4".equals(resourceTyp)) {
                if (file != null) {
                    if (activityAlive) {
                        com.bumptech.glide.Glide.with(context).load(file).into(bgImage);
                    }
                } else {
                    bgImage.setImageResource(R.drawable.live_cash_iv);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        refreshCircle.setVisibility(View.VISIBLE);
        // Spins about its centre, one full linear turn per second, repeating without end until
        // hideLoading.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        refreshCircle.startAnimation(rotateAnimation);
    }

    public void hideLoading() {
        // clearAnimation is needed because the rotation repeats infinitely; hiding the view alone
        // does not stop it.
        refreshCircle.clearAnimation();
        refreshCircle.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread for events tagged "hide_input"; the text payload is ignored and the
     * popup is simply closed.
     */
    @Subscribe(tags = @Tag("hide_input"), thread = EventThread.MAIN_THREAD)
    public void hideSoftInput(String text) {
        dismiss();
    }
}
