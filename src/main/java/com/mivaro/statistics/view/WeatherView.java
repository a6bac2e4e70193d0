/*
 * Shows a landscape-only weather popup for the current match venue, at most once per section id as
 * recorded in preferences. doPushWeather checks the global switch, the shown flag, the orientation
 * and the listener, then waits WAIT_SHOW before requestWeatherData fetches the venue weather. A
 * usable response is rendered by loadData and handed to the listener to display, and the section
 * id is saved with a timestamp. Attaching to a window plays the enter animation and queues dismiss
 * after STAY_SHOW. dismiss plays the exit animation and asks the listener to remove the view.
 */
package com.mivaro.statistics.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pp.sports.utils.PreferenceStore;
import com.mivaro.futurelive.util.CommonUtils;
import com.mivaro.futurelive.entity.FutureLiveWeatherEntity;
import com.mivaro.futurelive.entity.FutureLiveWeatherResult;
import com.mivaro.futurelive.entity.api.FutureApi;
import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WeatherView extends RelativeLayout {

    /**
     * How long the popup stays after its enter animation ends before dismiss is queued to run: 5
     * seconds.
     */
    private static final long STAY_SHOW = 5 * 1000;
    /**
     * Delay between a passing doPushWeather call and the weather request: 10 seconds.
     */
    private static final long WAIT_SHOW = 10 * 1000;
    /**
     * Preference key holding the list of "sectionId,millis" strings.
     */
    private static final String mWeatherViewKey = "weather_view";
    private Context mContext;
    //页面主控件
    private View mView;
    private TextView city;
    private ImageView icon_weather;
    private TextView court;
    private TextView time;
    private TextView temperature;
    private TextView weather;

    /**
     * Shared by the delayed weather request and the auto-dismiss, so
     * removeCallbacksAndMessages(null) in either path cancels both.
     */
    private Handler mHandler = new Handler();
    private boolean mSwitch = true;//是否全局开关
    private boolean mIsOrientationPortrait = true;//直播间是否竖屏
    private String mSectionId;//界面id，相同的赛事界面相同
    /**
     * Once true, doPushWeather returns at once; set from stored history in initShowTag or when the
     * view is attached.
     */
    private boolean hasShow;//当前赛事界面是否展示过
    private boolean isShowing;//控件是否正在展示
    /**
     * Holds entries of the form "sectionId,epochMillis"; replaced by the stored list in
     * initShowTag and then appended to and pruned in place.
     */
    private List<String> mIds = new ArrayList<>();
    private WeatherViewListener mWeatherViewListener;

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        //初始化布局
        mView = LayoutInflater.from(mContext).inflate(R.layout.future_live_weather_pop, null);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mView.setLayoutParams(layoutParams);
        this.addView(mView);
        //初始化控件
        city = mView.findViewById(R.id.city);
        icon_weather = mView.findViewById(R.id.icon_weather);
        court = mView.findViewById(R.id.court);
        time = mView.findViewById(R.id.time);
        temperature = mView.findViewById(R.id.temperature);
        weather = mView.findViewById(R.id.weather);
        // Must run after mContext is assigned, since it reads the view model and preferences
        // through it.
        initShowTag();
    }

    private void loadData(FutureLiveWeatherEntity entity) {
        //温度的字体
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/dincondensedc.ttf");
        //加载页面控件
        city.setText(TextUtils.isEmpty(entity.cityName) ? "--" : entity.cityName);
        time.setText(TextUtils.isEmpty(entity.localTimeStr) ? "--" : entity.localTimeStr);
        if (TextUtils.isEmpty(entity.matchFieldName)) {
            court.setText("--");
        } else {
            // Field names over 7 characters drop to 12sp; over 9 they are also cut to 8 characters
            // plus "...", e.g. a 10-character name shows its first 8 then "...", while a
            // 9-character name shows whole at 12sp.
            if (entity.matchFieldName.length() > 7) {
                court.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                court.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            if (entity.matchFieldName.length() > 9) {
                court.setText(entity.matchFieldName.substring(0, 8) + "...");
            } else {
                court.setText(entity.matchFieldName);
            }

        }
        FutureLiveWeatherEntity.WeatherInfo info = entity.weatherInfo;
        if (info != null) {
            if (TextUtils.isEmpty(info.temp)) {
                temperature.setText("--");
            } else {
                // A minus sign shrinks the text, e.g. "-5" shows "-5°" at 30sp while "25" shows
                // "25°" at 40sp.
                if (info.temp.contains("-")) {
                    temperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                } else {
                    temperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                }
                temperature.setText(info.temp + "°");
            }
            temperature.setTypeface(tf);
            weather.setText(TextUtils.isEmpty(info.weatherDesc) ? "--" : info.weatherDesc);
            // The default background is set first; animated cases replace the background, Glide
            // cases load the image over it, and an unknown type keeps only the default.
            icon_weather.setBackgroundResource(R.drawable.bg_icon_weather);
            //加载天气详情图标
            switch (TextUtils.isEmpty(info.weatherType) ? "" : info.weatherType) {
                case "clearDay": //晴天
                    if (CommonUtils.isContextAlive(mContext)) {
                        AnimationDrawable sunshineAnim = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.future_ic_weather_sunshine_anim);
                        icon_weather.setBackgroundDrawable(sunshineAnim);
                        sunshineAnim.start();
                    }
                    break;
                case "clearNight": //夜晚
                    if (CommonUtils.isContextAlive(mContext)) {
                        Glide.with(mContext)
                                .load(R.drawable.future_ic_weather_sunshine_night)
                                .into(icon_weather);
                    }
                    break;
                case "partlyCloudyDay": //部分多云
                    if (CommonUtils.isContextAlive(mContext)) {
                        AnimationDrawable cloudyAnim = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.future_ic_weather_cloudy_anim);
                        icon_weather.setBackgroundDrawable(cloudyAnim);
                        cloudyAnim.start();
                    }
                    break;
                case "partlyCloudyNight": //部分多云
                    if (CommonUtils.isContextAlive(mContext)) {
                        Glide.with(mContext)
                                .load(R.drawable.future_ic_weather_cloudy_night)
                                .into(icon_weather);
                    }
                    break;
                case "cloudy"://多云
                    if (CommonUtils.isContextAlive(mContext)) {
                        Glide.with(mContext)
                                .load(R.drawable.future_ic_weather_overcast)
                                .into(icon_weather);
                    }
                    break;
                case "sleet"://下雨
                case "rain":
                    if (CommonUtils.isContextAlive(mContext)) {
                        AnimationDrawable rainingAnim = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.future_ic_weather_raining_anim);
                        icon_weather.setBackgroundDrawable(rainingAnim);
                        rainingAnim.start();
                    }
                    break;
                case "snow"://下雪
                    if (CommonUtils.isContextAlive(mContext)) {
                        Glide.with(mContext)
                                .load(R.drawable.future_ic_weather_snow)
                                .into(icon_weather);
                    }
                    break;
                case "wind"://大风
                    if (CommonUtils.isContextAlive(mContext)) {
                        Glide.with(mContext)
                                .load(R.drawable.future_ic_weather_windy)
                                .into(icon_weather);
                    }
                    break;
                case "fog"://雾
                    if (CommonUtils.isContextAlive(mContext)) {
                        Glide.with(mContext)
                                .load(R.drawable.future_ic_weather_foggy)
                                .into(icon_weather);
                    }
                    break;
                case "haze":
                    if (CommonUtils.isContextAlive(mContext)) {
                        Glide.with(mContext)
                                .load(R.drawable.future_ic_weather_haze)
                                .into(icon_weather);
                    }
                    break;
            }
        }
    }

    /**
     * Subscribes on the IO scheduler and handles results on the main thread; onCompleted and
     * onError are empty, so a failed request shows nothing.
     */
    private void requestWeatherData(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        FutureApi.getFutureLiveWeather(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FutureLiveWeatherResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(FutureLiveWeatherResult result) {
                        if (result == null) {
                            return;
                        }
                        // Only a retCode of exactly "0" counts as success.
                        if (!"0".equals(result.retCode)) {
                            return;
                        }
                        if (result.data == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(result.data.matchFieldName)) {
                            return;
                        }
                        if (result.data.weatherInfo == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(result.data.weatherInfo.temp)) {
                            return;
                        }
                        // Orientation and listener are checked again because they can change
                        // during the 10-second wait and the network call.
                        if (mIsOrientationPortrait) {
                            return;
                        }
                        if (mWeatherViewListener == null) {
                            return;
                        }
                        if (!mWeatherViewListener.isCanPushWeather()) {
                            return;
                        }
                        //加载数据
                        loadData(result.data);
                        mWeatherViewListener.showWeather();
                        // Records the section only after the popup is handed to the listener, so a
                        // rejected response leaves no history.
                        saveAndCleanHistory(mSectionId);
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Marks the section as shown so later doPushWeather calls on this instance do nothing.
        hasShow = true;
        isShowing = true;
        showEnterAnim();
        StatisticTracker.trackExposureVideo("20000001", "直播模块-播放器-推送效果", mSectionId, mContext);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isShowing = false;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //判断竖屏
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsOrientationPortrait = true;
            //竖屏
            dismiss();
        } else {
            mIsOrientationPortrait = false;
            //横屏
            doPushWeather();
        }
    }

    /**
     * 设置全局开关
     */
    public void setSwitch(boolean flag) {
        mSwitch = flag;
    }

    /**
     * 执行推送动作
     */
    public void doPushWeather() {
        if (!mSwitch) {
            return;
        }
        if (hasShow) {
            return;
        }
        if (mIsOrientationPortrait) {
            return;
        }
        if (mWeatherViewListener == null) {
            return;
        }
        if (!mWeatherViewListener.isCanPushWeather()) {
            return;
        }

        // Each passing call posts its own runnable; the first to run clears the handler, so
        // earlier calls made within the delay lead to one request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Also removes the pending auto-dismiss and any other queued runnables on this
                // handler.
                mHandler.removeCallbacksAndMessages(null);
                try {
                    // Any null link in this chain throws, the catch swallows it, and no request is
                    // made.
                    requestWeatherData(mWeatherViewListener.getMatchData().fieldLocalInfo.weatherInfo.showEvent.detailUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, WAIT_SHOW);
    }

    private void showEnterAnim() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.live_weather_pop_enter);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, STAY_SHOW);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation, not startAnimation: the animation is attached and plays when the view is
        // drawn after attach; its end queues the STAY_SHOW dismiss.
        setAnimation(animation);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void dismiss() {
        // Pending callbacks are cleared even when the popup is not showing, so dismissing also
        // stops a scheduled request.
        mHandler.removeCallbacksAndMessages(null);
        if (!isShowing) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.live_weather_pop_dismiss);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mWeatherViewListener != null) {
                    // Removal is left to the listener; isShowing turns false only when the view is
                    // detached.
                    mWeatherViewListener.dismissWeather();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    private void initShowTag() {
        //界面是否弹过
        try {
            List<String> storeIds = PreferenceStore.getStringList(mWeatherViewKey);
            // The section id comes only from a FragmentActivity's LiveDetailViewModel; with
            // another context it stays null and no stored id can match.
            if (FragmentActivity.class.isInstance(mContext)) {
                FragmentActivity activity = (FragmentActivity) mContext;
                LiveDetailViewModel viewModel = ViewModelProviders.of(activity).get(LiveDetailViewModel.class);
                if (viewModel.getLiveDetailEntity() != null && viewModel.getLiveDetailEntity().sectionInfo != null) {
                    mSectionId = viewModel.getLiveDetailEntity().sectionInfo.id;
                } else {
                    // Without section info, history is never loaded, so mIds stays empty and
                    // hasShow stays false.
                    return;
                }
            }
            if (storeIds != null) {
                mIds = storeIds;
            } else {
                // A null stored list leaves mIds as the empty list, so a later save still works.
                return;
            }
            for (int i = 0; i < mIds.size(); i++) {
                // Only the id part before the comma is compared, and it must match exactly.
                if (mIds.get(i).split(",")[0].equals(mSectionId)) {
                    hasShow = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends "id,now" and then drops entries older than a day, e.g. "123,1000" is removed once
     * now exceeds 1000 + 86,400,000 ms.
     */
    private void saveAndCleanHistory(String hasPopId) {
        if (TextUtils.isEmpty(hasPopId) || mIds == null) {
            return;
        }
        String storeId = hasPopId + "," + System.currentTimeMillis();
        mIds.add(storeId);
        //每次添加操作时, 清理历史一天以前的数据
        List<String> removeList = new ArrayList<>();
        for (int i = 0; i < mIds.size(); i++) {
            try {
                String[] vs = mIds.get(i).split(",");
                // An entry without a comma or with a non-numeric time throws here and is kept,
                // since only entries added to removeList are deleted.
                long times = Long.valueOf(vs[1]);
                if ((System.currentTimeMillis() - times) > 24 * 3600 * 1000) {
                    removeList.add(mIds.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mIds.removeAll(removeList);
        // The preference write runs on a new thread and is given the same mIds list, not a copy.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PreferenceStore.putList(mWeatherViewKey, mIds);
            }
        }).start();
    }

    public void setWeatherViewListener(WeatherViewListener listener) {
        mWeatherViewListener = listener;
    }

    /**
     * The host decides whether pushing is allowed, supplies the match data holding the weather
     * URL, and shows or removes this view when asked.
     */
    public interface WeatherViewListener {
        void showWeather();

        void dismissWeather();

        boolean isCanPushWeather();

        MatchActionEntity getMatchData();
    }
}
