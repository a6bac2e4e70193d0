/*
 * Hosts the quiz hall screen: it titles the top bar and places a single LiveQuizHallFragment into
 * the container of the activity_coupon layout.
 */
package com.mivaro.live2.quizhall;

import android.os.Message;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mivaro.live.R;
import com.mivaro.live2.logic.fragment.LiveQuizHallFragment;
import com.mivaro.sports.modulepublic.base.BaseNmActivity;
import com.mivaro.sports.modulepublic.base.BaseRvActivity;
import com.mivaro.sports.modulepublic.widget.TopBarView;

public class LiveQuizHallActivity extends BaseRvActivity {
    public LiveQuizHallActivity() {}

    private LiveQuizHallFragment quizHallFragment;
    private String tag = LiveQuizHallActivity.class.getName();

    @Override
    protected void initView() {
        super.initView();
        // The activity_coupon layout must contain layout_top_bar, because setTitle is called on
        // the lookup result without a null check.
        this.topBarView=(TopBarView)this.findViewById(R.id.layout_top_bar);
        this.topBarView.setTitle("竞猜大厅");
        // The fragment is looked up by the class-name tag first. After the activity is recreated
        // the restored fragment is reused, and a new one is created and added only when none is
        // found.
        quizHallFragment = (LiveQuizHallFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (quizHallFragment == null) {
            quizHallFragment = LiveQuizHallFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.coupon_container,quizHallFragment,tag).commit();
        }
    }

    public void onPullDownToRefresh(PtrClassicFrameLayout frame) {

    }

    public void onPullUpToRefresh(PtrClassicFrameLayout frame) {

    }

    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    public void handleMessage2(BaseNmActivity activity, Message msg) {

    }
}
