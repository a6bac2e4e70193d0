/*
 * Fills one row of a news list built from ItemViewDelegate parts. convert hands each NewsEntity to
 * bindNews, which sets the badge views, title, comment count, cover image and relative time on the
 * holder's views, then attaches a click handler. The click opens the item's jumpUrl and then
 * records a video click statistic, using the LiveDetailEntity held by the hosting activity's
 * LiveDetailViewModel. formatDuration turns a count of seconds into the text for the video badge.
 * The delegate keeps only the Context it was built with, and uses it for image loading, link
 * opening and the view-model lookup.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.result.NewsEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.TimeUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class NewsItemDelegate implements com.zhy.adapter.recyclerview.base.ItemViewDelegate<NewsEntity> {

    /**
     * Used for Glide loading and link opening, and cast to FragmentActivity on click; the tracking
     * step only completes when it really is one.
     */
    private Context context;

    public NewsItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.live_report_news_item_layout;
    }

    @Override
    public boolean isForViewType(NewsEntity newsEntity, int position) {
        return matches(newsEntity, position);
    }

    /**
     * Always returns true, so this delegate claims every NewsEntity it is offered.
     */
    public boolean matches(NewsEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, NewsEntity newsEntity, int position) {
        bindNews(holder, newsEntity, position);
    }

    /**
     * 绑定数据
     */
    public void bindNews(ViewHolder holder, final NewsEntity news, int position) {

        // tuji_icon and video_root are driven by opposite outcomes of the same newsType
        // comparison, so exactly one of the two is visible for each item.
        if ("".equals(news.newsType)) {
            holder.getView(R.id.tuji_icon).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tuji_icon).setVisibility(View.GONE);
        }

        if (!"".equals(news.newsType) && !"".equals(news.newsType)) {
            holder.getView(R.id.video_root).setVisibility(View.VISIBLE);
            // vedioDuration is first turned into an int by SafeNumberParser, and formatDuration
            // then treats that int as seconds.
            holder.setText(R.id.video_duration, formatDuration(SafeNumberParser.parseInt(news.vedioDuration)));
        } else {
            holder.getView(R.id.video_root).setVisibility(View.GONE);
        }
        holder.setText(R.id.news_title, news.newsTitle);

        int commentCount = SafeNumberParser.parseInt(news.commentNum);
        String comment = "";
        if (commentCount >= 10000) {//评论数过万时
            // At 10000 or more, the count becomes the ten-thousands figure followed by the
            // thousands digit, and lower digits are dropped: 12345 gives 1 (12345 / 10000) and
            // then 2 (12345 % 10000 / 1000).
            comment = commentCount / 10000 + "" + commentCount % 10000 / 1000 + "";
        }

        //评论个数
        if (TextUtils.isEmpty(news.commentNum) || "".equals(news.commentNum)) {
            holder.getView(R.id.news_comment_num).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.news_comment_num).setVisibility(View.VISIBLE);
            // comment is only non-empty once commentCount has reached 10000, so smaller counts
            // show the commentNum string exactly as received.
            if (TextUtils.isEmpty(comment)) {//评论数没过万时，直接显示
                holder.setText(R.id.news_comment_num, news.commentNum + "");
            } else {//评论数过万时
                holder.setText(R.id.news_comment_num, comment);
            }
        }

        // 异步加载图片
        if (ActivityUtils.isContextAlive(context)) {
            // Skipped when ActivityUtils reports the context is no longer alive; the placeholder
            // drawable shows until the cover has loaded.
            com.bumptech.glide.Glide.with(context)
                    .load(news.cover)
                    .placeholder(R.drawable.bg_rotation_channel_item)
                    .into(((ImageView) holder.getView(R.id.newsCovers)));
        }

        try {
            // createTime must match yyyy-MM-dd HH:mm:ss; a null or unparseable value throws, is
            // caught below, and news_time then keeps whatever text the reused view last held.
            long currentTime = DateUtils.parseDate(news.createTime, "yyyy-MM-dd HH:mm:ss").getTime();
            holder.setText(R.id.news_time, TimeUtils.formatRelativeDate(currentTime));
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.getView(R.id.news_root).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The link opens before the statistics call that follows and does not depend on
                // it.
                if (!TextUtils.isEmpty(news.jumpUrl)) {
                    PushJumpHelper.openWebViewIfValid(news.jumpUrl, context, "innerlink", false);
                }
                if (!"".equals(news.newsType) && !"".equals(news.newsType)) {
                    try {
                        // Any exception from the FragmentActivity cast, the view-model lookup or
                        // the tracking call is swallowed, so the jump already made is unaffected.
                        LiveDetailViewModel model = ViewModelProviders.of((FragmentActivity) context).get(LiveDetailViewModel.class);
                        LiveDetailEntity mLiveDetailEntity = model.getLiveDetailEntity();
                        StatisticTracker.trackClickVideo("",
                                LiveDetailUtils.getLiveStatusDesc(mLiveDetailEntity),
                                LiveDetailUtils.getSectionKey(mLiveDetailEntity),
                                context);
                    } catch (Exception e) {
                        //异常处理
                    }
                } else {
                    try {
                        LiveDetailViewModel model = ViewModelProviders.of((FragmentActivity) context).get(LiveDetailViewModel.class);
                        LiveDetailEntity mLiveDetailEntity = model.getLiveDetailEntity();
                        StatisticTracker.trackClickVideo("",
                                LiveDetailUtils.getLiveStatusDesc(mLiveDetailEntity),
                                LiveDetailUtils.getSectionKey(mLiveDetailEntity),
                                context);
                    } catch (Exception e) {
                        //异常处理
                    }
                }
            }
        });
    }

    /**
     * 格式化时长
     */
    private String formatDuration(int duration) {
        // Splits a count of seconds into units, largest first: 125 gives minutes 2 and seconds 5,
        // and 3725 gives hours 1, minutes 2 (3725 % 3600 = 125, then 125 / 60) and seconds 5.
        String str = "";
        if (duration < 60) {//小于60秒
            str = duration < 10 ? (str + "" + duration) : (str + "" + duration);
        } else if (duration < 3600) {   //小于1h
            int min = duration / 60;
            int sec = duration % 60;
            str = min <= 9 ? (str + "" + min + "") : (str + min + "");
            str = sec <= 9 ? (str + "" + sec) : (str + sec);
        } else {//大于等于1h
            int h = duration / 3600;
            int m = duration % 3600 / 60;
            int s = duration % 3600 % 60;
            str = h <= 9 ? (str + "" + h + "") : (str + h + "");// 时
            str = m <= 9 ? (str + "" + m + "") : (str + m + "");// 分
            str = s <= 9 ? (str + "" + s) : (str + s);// 秒
        }
        return str;
    }
}
