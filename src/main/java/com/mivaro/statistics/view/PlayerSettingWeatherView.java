/*
 * Shows a match venue's local weather strip. A caller hands in a MatchActionEntity with
 * setMatchActionEntity and then calls refreshWeatherLayout. That method reads the entity's field
 * info and either fills in the city and time, the field name, the temperature and the weather
 * icon, or hides both the weather block and the divider below it. The child views are looked up
 * once at construction, so refreshWeatherLayout can run again on the same instance whenever the
 * data changes.
 */
package com.mivaro.statistics.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.futurelive.util.CommonUtils;
import com.mivaro.live.entity.MatchDataEntity.FieldLocalInfo;
import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;

public class PlayerSettingWeatherView extends RelativeLayout{
    /**
     * Kept for the Glide loads and for the CommonUtils.isContextAlive checks during refresh.
     */
    private Context mContext;
    private View mLayoutWeather;
    private View mLineViewBelowWeather;
    private TextView mTvTime;
    private TextView mTvField;
    private TextView mTvTemperature;
    private ImageView mIvWeather;
    /**
     * Only stored by setMatchActionEntity; nothing is drawn until refreshWeatherLayout runs, and a
     * null value there hides the weather block.
     */
    private MatchActionEntity mMatchActionEntity;

    public PlayerSettingWeatherView(Context context) {
        this(context, null);
    }

    public PlayerSettingWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerSettingWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }
    /**
     * 初始化
     */
    private void init() {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // RelativeLayout and the findViewById calls below search them directly.
        LayoutInflater.from(getContext()).inflate(R.layout.view_player_setting_weather_layout,this, true);
        mLayoutWeather = findViewById(R.id.ll_weather);
        mLineViewBelowWeather = findViewById(R.id.view_line_below_weather);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvField = (TextView) findViewById(R.id.tv_field);
        mTvTemperature = (TextView) findViewById(R.id.tv_temperature);
        mIvWeather = (ImageView) findViewById(R.id.iv_weather);
    }

    /**
     * Does not refresh the display; call refreshWeatherLayout afterwards for the new entity to
     * show.
     */
    public void setMatchActionEntity( MatchActionEntity matchActionEntity ) {
        mMatchActionEntity = matchActionEntity;
    }

    /**
     * Shows anything only when both fieldLocalInfo and its weatherInfo are non-null; otherwise the
     * weather block and the divider line go GONE together so no empty row or stray line is left.
     */
    public void refreshWeatherLayout(){
        if( mMatchActionEntity != null ){
            FieldLocalInfo mFieldLocalInfo = mMatchActionEntity.fieldLocalInfo;
            if( mFieldLocalInfo != null && mFieldLocalInfo.weatherInfo != null ){
                mLineViewBelowWeather.setVisibility(VISIBLE);
                mLayoutWeather.setVisibility(VISIBLE);

                // Builds the label from optional parts: city "Paris" and time "20:45" give "Paris
                // 20:45", the city alone gives "Paris", and the time alone gives " 20:45" with a
                // leading space, because the separator is appended together with the time.
                StringBuilder localTime = new StringBuilder();
                String cityName = mFieldLocalInfo.cityName;
                String localTimeStr = mFieldLocalInfo.localTimeStr;
                if( !TextUtils.isEmpty(cityName) ){
                    localTime.append( cityName );
                }
                if( !TextUtils.isEmpty( localTimeStr ) ){
                    localTime.append(" ").append( localTimeStr );
                }
                mTvTime.setText( localTime.toString() );
                mTvField.setText( mFieldLocalInfo.matchFieldName );
                // A temp of 18 is shown as "18°"; the value is concatenated as it is, with no
                // rounding or conversion here.
                mTvTemperature.setText( mFieldLocalInfo.weatherInfo.temp + "\u00b0" );
                // The background drawable sits behind the icon that Glide loads into the same
                // ImageView below, so the backdrop shows even when no weather case matches.
                mIvWeather.setBackgroundResource(com.mivaro.futurelive.R.drawable.bg_icon_weather );

                // A null type becomes an empty string because switching on a null String throws
                // NullPointerException; the empty string then falls through to default.
                String weatherType = TextUtils.isEmpty(mFieldLocalInfo.weatherInfo.weatherType) ? "" : mFieldLocalInfo.weatherInfo.weatherType;
                // Rain and sleet share one icon, and an unknown type leaves whatever image was
                // loaded before in the view. Each load runs only when CommonUtils.isContextAlive
                // returns true for the stored context.
                switch (weatherType) {
                    case "clearDay":
                        if ( CommonUtils.isContextAlive(mContext) ) {
                            Glide.with(mContext).load(Integer.valueOf(R.drawable.future_btn_clear_day)).into(mIvWeather);
                        }
                        break;
                    case "clearNight":
                        if ( CommonUtils.isContextAlive(mContext) ) {
                            Glide.with(mContext).load(Integer.valueOf(R.drawable.future_btn_clear_day_night)).into(mIvWeather);
                        }
                        break;
                    case "partlyCloudyDay":
                        if ( CommonUtils.isContextAlive(mContext) ) {
                            Glide.with(mContext).load(Integer.valueOf(R.drawable.future_btn_cloudy)).into(mIvWeather);
                        }
                        break;
                    case "partlyCloudyNight":
                        if ( CommonUtils.isContextAlive(mContext) ) {
                            Glide.with(mContext).load(Integer.valueOf(R.drawable.future_btn_cloudy_night)).into(mIvWeather);
                        }
                        break;
                    case "cloudy":
                        if ( CommonUtils.isContextAlive(mContext) ) {
                            Glide.with(mContext).load(Integer.valueOf(R.drawable.future_btn_overcast)).into(mIvWeather);
                        }
                        break;
                    case "rain":
                    case "sleet":
                        if ( CommonUtils.isContextAlive(mContext) ) {
                            Glide.with(mContext).load(Integer.valueOf(R.drawable.future_btn_raining)).into(mIvWeather);
                        }
                        break;
                    case "snow":
                        if ( CommonUtils.isContextAlive(mContext) ) {
                            Glide.with(mContext).load(Integer.valueOf(R.drawable.future_btn_snow)).into(mIvWeather);
                        }
                        break;
                    case "wind":
                        if ( CommonUtils.isContextAlive(mContext) ) {
                            Glide.with(mContext).load(Integer.valueOf(R.drawable.future_btn_windy)).into(mIvWeather);
                        }
                        break;
                    case "fog":
                        if ( CommonUtils.isContextAlive(mContext) ) {
                            Glide.with(mContext).load(Integer.valueOf(R.drawable.future_btn_foggy)).into(mIvWeather);
                        }
                        break;
                    case "haze":
                        if ( CommonUtils.isContextAlive(mContext) ) {
                            Glide.with(mContext).load(Integer.valueOf(R.drawable.future_btn_haze)).into(mIvWeather);
                        }
                        break;
                    default:
                        break;
                }
            }else{
                mLineViewBelowWeather.setVisibility(GONE);
                mLayoutWeather.setVisibility(GONE);
            }
        }else{
            mLineViewBelowWeather.setVisibility(GONE);
            mLayoutWeather.setVisibility(GONE);
        }
    }
}
