/*
 * Shows the page for one competition. The id and name come from the intent extras, the content is
 * a LiveCompetitionFragment for that id, and a banner ad is fetched from the server. When no name
 * is passed, loadTitle requests the category list and sends the first category's title to the
 * handler, which stores it as the name and shows it in the title bar. Both requests subscribe on
 * the io scheduler and deliver on the main thread. Their errors are dropped with no visible
 * change. Page pause and resume are reported to the statistics tracker, keyed by the competition
 * id.
 */
package com.mivaro.live.logic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live.entity.result.CompetitionAdResult;
import com.mivaro.live.logic.fragment.LiveCompetitionFragment;
import com.mivaro.live.logic.presenter.CompetitionListPresenter;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.base.BaseActivity;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.common.CommonConstants;

import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 联赛列表界面
 */
public class CompetitionListActivity extends BaseActivity {

    /**
     * Bundle keys shared by start and initData. Any intent built elsewhere must use the same keys.
     */
    public static final String EXTRA_COMPETITION_ID = "competition_id";
    public static final String EXTRA_COMPETITION_NAME = "competition_name";
    private String competitionId;
    private String competitionName;
    private TextView titleView;
    private ImageView leftImage;
    private ImageView adImage;

    private CompetitionListPresenter presenter;
    /**
     * The handler is created while the activity is constructed, on the main thread, so
     * handleMessage runs there and can touch titleView.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            competitionName = (String) msg.obj;
            titleView.setText((String) msg.obj);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competitionlist);

    }

    @Override
    protected void initView() {
        super.initView();

    }

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        competitionId = bundle.getString(EXTRA_COMPETITION_ID);
        competitionName = bundle.getString(EXTRA_COMPETITION_NAME);
        // The request runs in the background. Once its title is delivered, it replaces the empty
        // name that is set on the title view below.
        if (TextUtils.isEmpty(competitionName))
            loadTitle(competitionId);
        titleView = (TextView) findViewById(R.id.title);
        leftImage = (ImageView) findViewById(R.id.left_img);
        adImage = (ImageView) findViewById(R.id.ad_img);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Without an id, no fragment is added and the content area stays empty.
        if (!TextUtils.isEmpty(competitionId)) {
            LiveCompetitionFragment fragment = LiveCompetitionFragment.newInstance(competitionId);
            fragmentTransaction.replace(R.id.root, fragment);
            fragmentTransaction.commit();
        }
        titleView.setText(competitionName);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadAd();
    }

    private void loadAd() {
        // The id is put straight into the query string, so a null id is sent as the text "null".
        LiveListApi.getCompetitionAd(CommonConstants.BASE_URL + "/lms/all/competition/detail.do?competitionId="
                + competitionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CompetitionAdResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CompetitionAdResult ad) {
                        showAd(ad);
                    }

                    public void showAd(final CompetitionAdResult ad) {
                        // Only a retCode of "0" goes further. The image is shown only when there
                        // is data, a non-empty image URL and an activity that can still load
                        // images. The click listener, however, is set for any "0" reply.
                        if (ad != null && ad.retCode.equals("0")) {
                            if (ad.data != null && !TextUtils.isEmpty(ad.data.adInfo.adImgUrl) && ActivityUtils.canLoadImage(CompetitionListActivity.this)) {
                                adImage.setVisibility(View.VISIBLE);
                                Glide.with(CompetitionListActivity.this).load(ad.data.adInfo.adImgUrl).into(adImage);
                            }
                            adImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A null jump type, or one equal to "9", makes the click do
                                    // nothing. Any other type passes advJumpUrl to
                                    // PushJumpHelper.openWebViewIfValid.
                                    if (ad.data.adInfo.advJumpType != null && !ad.data.adInfo.advJumpType.equals("9")) {
                                        PushJumpHelper.openWebViewIfValid(ad.data.adInfo.advJumpUrl, CompetitionListActivity.this, "innerlink", false);
                                    }
                                }
                            });
                        }

                    }
                });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Concatenating with "" turns a null id into the page key "null" instead of passing null.
        StatisticTracker.trackPagePause("" + competitionId, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticTracker.trackPageResume("" + competitionId, this);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity Context, such as the
     * application.
     */
    public static void start(Context context, String competitionId, String competitionName) {
        Intent intent = new Intent(context, CompetitionListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString(CompetitionListActivity.EXTRA_COMPETITION_ID, competitionId);
        bundle.putString(CompetitionListActivity.EXTRA_COMPETITION_NAME, competitionName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void loadTitle(String competitionId) {
        LiveListApi.getLiveCategoryListObservable("1", null, "", competitionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveListResultEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(LiveListResultEntity result) {
                        handleEntity(result);
                    }


                    public void handleEntity(LiveListResultEntity entity) {
                        // Message.obtain reuses a pooled message, and the handler receives it on
                        // the main looper.
                        Message obtain = Message.obtain();
                        // only the first category's title is used
                        for (Map.Entry<String, List<LiveListResultEntity.LiveListEntity>> entry : entity.data.list.entrySet()) {
                            // Looking the key up again gives the same list as entry.getValue().
                            // The break after the first pass means at most one message is sent.
                            obtain.obj = entity.data.list.get(entry.getKey()).get(0).cataTitle;
                            handler.sendMessage(obtain);
                            break;
                        }
                    }
                });
    }
}
