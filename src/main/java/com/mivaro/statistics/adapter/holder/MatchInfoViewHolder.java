/*
 * Fills the match-header row of the statistics list from two sources. The LiveDetailViewModel held
 * by the hosting FragmentActivity supplies the section title, start time, team names, logos, score
 * and period. The MatchActionEntity passed at construction can override the title and supplies
 * city, venue and weather. The constructor caches every child view once, and bind writes them in a
 * fixed order. The pixel width of the section title, measured early in bind, later decides whether
 * the weather block is shown. Two helpers format the start time and measure text widths.
 */
package com.mivaro.statistics.adapter.holder;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.DensityUtils;
import com.mivaro.font.FontManager;
import com.mivaro.live.entity.MatchDataEntity.FieldLocalInfo;
import com.mivaro.live.entity.MatchDataEntity.WeatherInfo;
import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.live.entity.livedetial.TeamInfo;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;
import com.mivaro.statistics.modle.StatisticsItemBaseModle;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * <p> 比赛信息娄头布局 </p>
 */
public class MatchInfoViewHolder extends StatisticsBaseViewHolder {
    /**
     * Used both to reach the activity-scoped view model and as the Glide and font context; bind
     * does nothing unless it is a FragmentActivity.
     */
    private Context mContext;
    /**
     * Fixed at construction, so every bind reads the same entity; the model passed to bind is only
     * handed on to the base class.
     */
    private MatchActionEntity mMatchActionEntity;
    private ImageView mIvHomeIcon;
    private ImageView mIvGuestIcon;
    private TextView mTvScore;
    private TextView mTvHomeTeamName;
    private TextView mTvGuestTeamName;
    private TextView mTvMatchTitle;
    private TextView mTvMatchTime;
    private ImageView mIvMatchCity;
    private TextView mTvMatchCity;
    private TextView mTvMatchFieldName;
    private TextView mTvMatchingTime;

    /**
     * The weather icon and the weather layout are always shown or hidden together, depending on
     * the measured title width.
     */
    private ImageView mIvMatchWeather;
    private LinearLayout mLLMatchWeather;
    private TextView mTvMatchTemperature;
    private TextView mTvMatchWeather;

    /**
     * Looks up each child view once so that bind can reuse them on every rebind of this holder.
     */
    public MatchInfoViewHolder(Context context, MatchActionEntity matchActionEntity, View itemView) {
        super(itemView);
        this.mContext = context;
        this.mMatchActionEntity = matchActionEntity;
        this.mIvHomeIcon = (ImageView) itemView.findViewById(R.id.iv_home_icon);
        this.mIvGuestIcon = (ImageView) itemView.findViewById(R.id.iv_guest_icon);
        this.mTvScore = (TextView) itemView.findViewById(R.id.tv_score);
        this.mTvHomeTeamName = (TextView) itemView.findViewById(R.id.tv_home_team_name);
        this.mTvGuestTeamName = (TextView) itemView.findViewById(R.id.tv_guest_team_name);
        this.mTvMatchTitle = (TextView) itemView.findViewById(R.id.tv_match_title);
        this.mTvMatchTime = (TextView) itemView.findViewById(R.id.tv_match_time);
        this.mIvMatchCity = (ImageView) itemView.findViewById(R.id.iv_match_city);
        this.mTvMatchCity = (TextView) itemView.findViewById(R.id.tv_match_city);
        this.mTvMatchFieldName = (TextView) itemView.findViewById(R.id.tv_match_field_name);
        this.mTvMatchingTime = (TextView) itemView.findViewById(R.id.tv_matching_time);

        mIvMatchWeather = (ImageView) itemView.findViewById(R.id.iv_match_weather);
        mLLMatchWeather = (LinearLayout) itemView.findViewById(R.id.ll_match_weather);
        mTvMatchTemperature = (TextView) itemView.findViewById(R.id.tv_match_temperature);
        mTvMatchWeather = (TextView) itemView.findViewById(R.id.tv_match_weather);
        // The score typeface is set here once rather than on each bind.
        mTvScore.setTypeface(TypefaceManager.getInstance().getTypeface(mContext));
    }

    @Override
    public void bind(StatisticsItemBaseModle baseModle) {
        super.bind(baseModle);
        Log.i("MatchInfo", "   MatchInfoViewHolder bind: " + mContext);
        // Only a FragmentActivity can supply the shared view model; any other context leaves every
        // view as it was.
        if (FragmentActivity.class.isInstance(mContext)) {
            // ViewModelProviders scopes the instance to the activity, so this holder sees the same
            // LiveDetailViewModel as the rest of that screen.
            LiveDetailViewModel viewModel = ViewModelProviders.of((FragmentActivity) mContext).get(LiveDetailViewModel.class);
            if (viewModel != null && viewModel.getLiveDetailEntity() != null) {
                // Stays 0 when there is no section info, and 0 never exceeds the 162dp limit, so
                // the weather block stays visible in that case.
                int textWidthPx = 0;
                StringBuffer timeFormatBuf = new StringBuffer();
                if (viewModel.getLiveDetailEntity().sectionInfo != null) {
                    mTvMatchTitle.setText(viewModel.getLiveDetailEntity().sectionInfo.getTitle());
                    // Measures the section title with the title view's paint; only this width is
                    // compared against 162dp below, even when the title text is later replaced
                    // from baseinfo.
                    textWidthPx = getTextViewWidth(viewModel.getLiveDetailEntity().sectionInfo.getTitle(), mTvMatchTitle);
                    // The start time is rendered as month.day hour:minute by formatTime.
                    timeFormatBuf.append(formatTime(viewModel.getLiveDetailEntity().sectionInfo.startTime));
                    mTvMatchTime.setText(timeFormatBuf.toString());

                    int homeTextWidth = 0;
                    int guestTextWidth = 0;
                    if (viewModel.getLiveDetailEntity().sectionInfo.teamInfo != null) {
                        String homeTeamDisplayText = "";
                        String guestTeamDisplayText = "";
                        TeamInfo teamInfo = viewModel.getLiveDetailEntity().sectionInfo.teamInfo;
                        // Checked once and reused for both logo loads; when false, the logos keep
                        // whatever image they already had.
                        boolean validActivity = ActivityUtils.isActivityValid(mContext);
                        if (teamInfo.home != null) {
                            homeTeamDisplayText = teamInfo.home.getTeamName();
                            if (validActivity) {
                                // Glide loads the logo as a static bitmap without a fade, falling
                                // back to the default team icon on error.
                                com.bumptech.glide.Glide.with(mContext).load(teamInfo.home.teamLogo).asBitmap().dontAnimate()
                                        .error(com.mivaro.live.R.drawable.ic_scene_ic_team_default).into(mIvHomeIcon);
                            }
                        }
                        if (teamInfo.guest != null) {
                            guestTeamDisplayText = teamInfo.guest.getTeamName();
                            if (validActivity) {
                                com.bumptech.glide.Glide.with(mContext).load(teamInfo.guest.teamLogo).asBitmap().dontAnimate()
                                        .error(com.mivaro.live.R.drawable.ic_scene_ic_team_default).into(mIvGuestIcon);
                            }
                        }
                        // Widths are measured before any newline is added; an absent team leaves
                        // an empty string, which measures 0.
                        homeTextWidth = getTextViewWidth(homeTeamDisplayText, mTvHomeTeamName);
                        guestTextWidth = getTextViewWidth(guestTeamDisplayText, mTvGuestTeamName);
                        // When exactly one name is wider than 60dp in pixels, the other name gets
                        // a trailing newline so it also spans two lines. Example: home wider than
                        // 60dp and guest narrower gives the guest text the newline. When both or
                        // neither exceed 60dp, both names stay unchanged.
                        int fixTeamNameWidthPx = DensityUtils.dp2px(60);
                        if (homeTextWidth > fixTeamNameWidthPx && guestTextWidth <= fixTeamNameWidthPx) {
                            guestTeamDisplayText += "\n";
                        } else if (guestTextWidth > fixTeamNameWidthPx && homeTextWidth <= fixTeamNameWidthPx) {
                            homeTeamDisplayText += "\n";
                        }

                        mTvHomeTeamName.setText(homeTeamDisplayText);
                        mTvGuestTeamName.setText(guestTeamDisplayText);

                        // The score is only written when both teams are present; an empty score
                        // becomes "-", so home "2" with an empty guest score shows "2 : -".
                        if (teamInfo.home != null && teamInfo.guest != null) {
                            String homeScore = !TextUtils.isEmpty(teamInfo.home.score) ? teamInfo.home.score : "-";
                            String guestScore = !TextUtils.isEmpty(teamInfo.guest.score) ? teamInfo.guest.score : "-";
                            mTvScore.setText(homeScore + " : " + guestScore);
                        }

                        // Builds the live clock text from a half label followed by the play minute
                        // and an apostrophe.
                        StringBuffer periodAndTime = new StringBuffer();
                        if (!TextUtils.isEmpty(teamInfo.period)) {
                            // Period 1 is the first half, 2 half-time, 3 the second half and 4
                            // extra time; any other non-empty value adds no label but still gets
                            // the play time.
                            if (TextUtils.equals("1", teamInfo.period)) {
                                periodAndTime.append("上半场");
                            } else if (TextUtils.equals("2", teamInfo.period)) {
                                periodAndTime.append("中场休息");
                            } else if (TextUtils.equals("3", teamInfo.period)) {
                                periodAndTime.append("下半场");
                            } else if (TextUtils.equals("4", teamInfo.period)) {
                                periodAndTime.append("加时");
                            }
                            // Example: period "3" with playTime "67" yields "下半场67'"; a null or
                            // empty playTime adds nothing and no apostrophe.
                            periodAndTime.append(teamInfo.playTime == null ? "" : teamInfo.playTime);
                            if (!TextUtils.isEmpty(teamInfo.playTime)) {
                                periodAndTime.append("'");
                            }
                        }
                        // Always written, so an empty period clears any earlier clock text.
                        mTvMatchingTime.setText(periodAndTime.toString());
                    }
                }

                // Runs after the view-model block, so a non-empty baseinfo title wins over the
                // section title already set.
                if (mMatchActionEntity != null) {
                    if (mMatchActionEntity.baseinfo != null && !TextUtils.isEmpty(mMatchActionEntity.baseinfo.title)) {
                        mTvMatchTitle.setText(mMatchActionEntity.baseinfo.title);
                    }

                    FieldLocalInfo fieldLocalInfo = mMatchActionEntity.fieldLocalInfo;
                    if (fieldLocalInfo != null) {
                        // Empty or literally "null" city names are skipped; the city text and icon
                        // are then left as they were rather than hidden.
                        if (!TextUtils.isEmpty(fieldLocalInfo.cityName) && !TextUtils.equals("null",
                                                                                              fieldLocalInfo.cityName)) {
                            mTvMatchCity.setText(fieldLocalInfo.cityName);
                            mIvMatchCity.setVisibility(View.VISIBLE);
                        }

                        // Unlike the city, the venue view is hidden when its name is empty or the
                        // text "null".
                        if (!TextUtils.isEmpty(fieldLocalInfo.matchFieldName) && !TextUtils.equals("null",
                                                                                                   fieldLocalInfo.matchFieldName)) {
                            mTvMatchFieldName.setVisibility(View.VISIBLE);
                            mTvMatchFieldName.setText(fieldLocalInfo.matchFieldName);
                        } else {
                            mTvMatchFieldName.setVisibility(View.GONE);
                        }

                        // 标题过宽时隐藏天气
                        WeatherInfo weatherInfo = null;
                        // Example: a title wider than 162dp in pixels hides the icon and layout
                        // and leaves weatherInfo null, so none of the weather text below is
                        // updated.
                        if (textWidthPx > DensityUtils.dp2px(162)) {
                            mIvMatchWeather.setVisibility(View.GONE);
                            mLLMatchWeather.setVisibility(View.GONE);
                        } else {
                            mIvMatchWeather.setVisibility(View.VISIBLE);
                            mLLMatchWeather.setVisibility(View.VISIBLE);
                            weatherInfo = fieldLocalInfo.weatherInfo;
                        }

                        if (weatherInfo != null) {
                            // An empty temperature shows "--" and keeps whatever text size the
                            // view had before.
                            if (TextUtils.isEmpty(weatherInfo.temp)) {
                                mTvMatchTemperature.setText("--");
                            } else {
                                // A temperature containing "-" is drawn at 24sp instead of 29sp,
                                // so "-5" shows as "-5°" in the smaller size while "18" shows as
                                // "18°" at 29sp.
                                if (weatherInfo.temp.contains("-")) {
                                    mTvMatchTemperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                                } else {
                                    mTvMatchTemperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 29);
                                }
                                mTvMatchTemperature.setText(weatherInfo.temp + "°");
                            }
                            mTvMatchTemperature.setTypeface(FontManager.getInstance().getTypeface(mContext));
                            mTvMatchWeather.setText(TextUtils.isEmpty(weatherInfo.weatherDesc) ? "--" : weatherInfo.weatherDesc);
                            // A null type becomes "" here because a switch on a null String would
                            // throw; "" then falls to the default case.
                            String weatherType = TextUtils.isEmpty(weatherInfo.weatherType) ? "" : weatherInfo.weatherType;
                            int type = 0;
                            // Maps the weather type name to an index from 0 to 10; any unknown
                            // name gives -1.
                            switch (weatherType) {
                                case "clearDay":
                                    type = 0;
                                    break;
                                case "clearNight":
                                    type = 1;
                                    break;
                                case "partlyCloudyDay":
                                    type = 2;
                                    break;
                                case "partlyCloudyNight":
                                    type = 3;
                                    break;
                                case "cloudy":
                                    type = 4;
                                    break;
                                case "rain":
                                    type = 5;
                                    break;
                                case "sleet":
                                    type = 6;
                                    break;
                                case "snow":
                                    type = 7;
                                    break;
                                case "wind":
                                    type = 8;
                                    break;
                                case "fog":
                                    type = 9;
                                    break;
                                case "haze":
                                    type = 10;
                                    break;
                                default:
                                    type = -1;
                            }
                            // Index -1 matches no case and leaves the previous icon in place. Rain
                            // and sleet share the raining icon. Each icon is set only while the
                            // activity is valid.
                            switch (type) {
                                case 0:
                                    if (ActivityUtils.isActivityValid(mContext)) {
                                        mIvMatchWeather.setImageResource(R.drawable.future_ic_weather_sunshine_0);
                                    }
                                    break;
                                case 1:
                                    if (ActivityUtils.isActivityValid(mContext)) {
                                        mIvMatchWeather.setImageResource(R.drawable.future_ic_weather_sunshine_night);
                                    }
                                    break;
                                case 2:
                                    if (ActivityUtils.isActivityValid(mContext)) {
                                        mIvMatchWeather.setImageResource(R.drawable.future_ic_weather_cloudy_0);
                                    }
                                    break;
                                case 3:
                                    if (ActivityUtils.isActivityValid(mContext)) {
                                        mIvMatchWeather.setImageResource(R.drawable.future_ic_weather_cloudy_night);
                                    }
                                    break;
                                case 4:
                                    if (ActivityUtils.isActivityValid(mContext)) {
                                        mIvMatchWeather.setImageResource(R.drawable.future_ic_weather_overcast);
                                    }
                                    break;
                                case 5:
                                case 6:
                                    if (ActivityUtils.isActivityValid(mContext)) {
                                        mIvMatchWeather.setImageResource(R.drawable.future_ic_weather_raining_15);
                                    }
                                    break;
                                case 7:
                                    if (ActivityUtils.isActivityValid(mContext)) {
                                        mIvMatchWeather.setImageResource(R.drawable.future_ic_weather_snow);
                                    }
                                    break;
                                case 8:
                                    if (ActivityUtils.isActivityValid(mContext)) {
                                        mIvMatchWeather.setImageResource(R.drawable.future_ic_weather_windy);
                                    }
                                    break;
                                case 9:
                                    if (ActivityUtils.isActivityValid(mContext)) {
                                        mIvMatchWeather.setImageResource(R.drawable.future_ic_weather_foggy);
                                    }
                                    break;
                                case 10:
                                    if (ActivityUtils.isActivityValid(mContext)) {
                                        mIvMatchWeather.setImageResource(R.drawable.future_ic_weather_haze);
                                    }
                                    break;
                            }
                        }

                    }
                }
            }
        }
    }

    /*** Method to format time and convert to string*/
    public static String formatTime(String startTime) {
        // Parses the text with DateUtils and reformats it as two-digit month.day plus 24-hour
        // hour:minute in the default locale; a new formatter is built on each call.
        return new SimpleDateFormat("MM.dd HH:mm", Locale.getDefault()).format(DateUtils.parseDate(startTime));
    }

    /**
     * 根据文字和字号计算文字显示的像素宽度
     */
    private int getTextViewWidth(String string, TextView textView) {
        // Returns 0 for a null view or empty text, which the width checks in bind treat as fitting
        // any limit.
        if (textView != null && !TextUtils.isEmpty(string)) {
            Rect bounds = new Rect();
            TextPaint paint = textView.getPaint();
            // Uses the view's own paint, so its current text size and typeface decide the result;
            // getTextBounds gives the tight ink bounds, which can be slightly narrower than the
            // drawn advance width.
            paint.getTextBounds(string, 0, string.length(), bounds);
            int textWidth = bounds.width();
            return textWidth;
        }
        return 0;
    }
}
