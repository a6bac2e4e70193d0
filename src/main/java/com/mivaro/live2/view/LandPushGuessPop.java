/*
 * A popup pinned to the right of the screen that shows one guess: title, participant count, up to
 * three choices with odds, and the rate of the most-chosen choice. The constructor order matters:
 * initViews binds views and click listeners, loadGuessData starts an asynchronous fetch, and
 * setupPopup sizes and shows the window immediately. The popup is therefore visible before the
 * data arrives and is filled in later by bindGuess on the main thread. A tap on a choice forwards
 * guessId and that choice's cid to ChoiceListener. The close button, or a rightward swipe longer
 * than half the popup width, dismisses it.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.pp.sports.utils.ScreenUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live2.entity.result.SingleGuessBean;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LandPushGuessPop extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View anchorView;

    private View rootView;
    private TextView title;
    private TextView joinNumber;
    private LinearLayout choice1Layout, choice2Layout, choice3Layout;
    private TextView choiceTitle;
    private TextView choice1Name, choice2Name, choice3Name;
    private TextView choice1Per, choice2Per, choice3Per;
    private TextView percentage;

    private SingleGuessBean guessBean;
    private ImageView closeButton;
    private GoldenDoubleView goldenView;
    private int mode = -1;

    /**
     * maxIndex and maxRate are filled by bindGuess. They record which choice has the highest join
     * rate and what that rate is.
     */
    private int maxIndex = 0;
    private int maxRate = 0;
    private int popWidth;
    private String guessId;
    /**
     * X position recorded on ACTION_DOWN and compared on ACTION_UP to detect a swipe.
     */
    private float touchDownX;

    public LandPushGuessPop(Context context, View anchorView, String guessId, int mode) {
        this.context = context;
        this.anchorView = anchorView;
        this.guessId = guessId;
        this.mode = mode;
        initViews();
        loadGuessData();
        setupPopup();
    }

    private void initViews() {
        // The layout is inflated without a parent, so its root layout size is not used. The window
        // size is set explicitly in setupPopup.
        rootView = LayoutInflater.from(context).inflate(R.layout.land_push_guess_pop_2, null);
        closeButton = rootView.findViewById(R.id.close_push);
        title = rootView.findViewById(R.id.title);
        joinNumber = rootView.findViewById(R.id.join_number);
        choice1Layout = rootView.findViewById(R.id.choice_1);
        choice2Layout = rootView.findViewById(R.id.choice_2);
        choice3Layout = rootView.findViewById(R.id.choice_3);
        choiceTitle = rootView.findViewById(R.id.choice_title);
        choice1Name = rootView.findViewById(R.id.choice_1_name);
        choice2Name = rootView.findViewById(R.id.choice_2_name);
        choice3Name = rootView.findViewById(R.id.choice_3_name);
        choice1Per = rootView.findViewById(R.id.choice_1_per);
        choice2Per = rootView.findViewById(R.id.choice_2_per);
        choice3Per = rootView.findViewById(R.id.choice_3_per);
        percentage = rootView.findViewById(R.id.percentage);
        goldenView = rootView.findViewById(R.id.golden_double_view);
        choice1Layout.setOnClickListener(this);
        choice2Layout.setOnClickListener(this);
        choice3Layout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void loadGuessData() {
        // With an empty id no request is made, and the popup stays with the layout's default
        // content.
        if (!TextUtils.isEmpty(guessId)) {
            // The fetch runs on the IO scheduler and results arrive on the main thread, so
            // bindGuess can touch views directly.
            LiveListApi.getGuessSingleObservable(guessId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SingleGuessBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        // An error leaves the popup as laid out, with no data bound.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(SingleGuessBean guessBean) {
                            bindGuess(guessBean);
                        }

                        public void bindGuess(SingleGuessBean bean) {
                            // The golden view is shown only when winNTimes is present and not "1".
                            // For example, "3" shows it with the value 3.
                            if (!TextUtils.isEmpty(bean.data.winNTimes)) {
                                if (!"1".equals(bean.data.winNTimes)) {
                                    goldenView.setVisibility(View.VISIBLE);
                                    goldenView.setBeishu(SafeNumberParser.parseInt(bean.data.winNTimes));
                                }
                            }
                            // Stored before binding so that onClick can read the choice ids.
                            guessBean = bean;
                            title.setText(bean.data.title);
                            joinNumber.setText(bean.data.joinNum + "人参与");
                            // With one or two choices the unused rows are hidden. Otherwise
                            // exactly three rows are filled, and the "HAD" guess type shows
                            // showText instead of text.
                            if (bean.data.choiceList.size() == 1) {
                                choice3Layout.setVisibility(View.GONE);
                                choice2Layout.setVisibility(View.GONE);
                                choice1Name.setText(bean.data.choiceList.get(0).text);
                                choice1Per.setText(bean.data.choiceList.get(0).odds);
                            } else if (bean.data.choiceList.size() == 2) {
                                choice3Layout.setVisibility(View.GONE);
                                choice1Name.setText(bean.data.choiceList.get(0).text);
                                choice1Per.setText(bean.data.choiceList.get(0).odds);
                                choice2Name.setText(bean.data.choiceList.get(1).text);
                                choice2Per.setText(bean.data.choiceList.get(1).odds);
                            } else {
                                if ("HAD".equals(bean.data.guessType)) {
                                    choice1Name.setText(bean.data.choiceList.get(0).showText);
                                    choice2Name.setText(bean.data.choiceList.get(1).showText);
                                    choice3Name.setText(bean.data.choiceList.get(2).showText);
                                } else {
                                    choice1Name.setText(bean.data.choiceList.get(0).text);
                                    choice2Name.setText(bean.data.choiceList.get(1).text);
                                    choice3Name.setText(bean.data.choiceList.get(2).text);
                                }
                                choice1Per.setText(bean.data.choiceList.get(0).odds);
                                choice2Per.setText(bean.data.choiceList.get(1).odds);
                                choice3Per.setText(bean.data.choiceList.get(2).odds);
                            }
                            // Finds the highest join rate. Because the comparison is a strict >,
                            // ties keep the earlier choice: rates 40, 40, 20 give maxIndex 0 and
                            // maxRate 40.
                            for (int i = 0; i < guessBean.data.choiceList.size(); i++) {
                                if (i == 0) {
                                    maxRate = (Integer.parseInt(guessBean.data.choiceList.get(0).getJoinRate()));
                                    maxIndex = 0;
                                } else {
                                    if (Integer.parseInt(guessBean.data.choiceList.get(i).getJoinRate()) > maxRate) {
                                        maxIndex = i;
                                        maxRate = (Integer.parseInt(guessBean.data.choiceList.get(i).getJoinRate()));
                                    }
                                }
                            }
                            percentage.setText(maxRate + "%");
                            // A maximum of 0 means every rate is 0, so a "no one chose" label
                            // replaces the choice name.
                            if (maxRate == 0) {
                                choiceTitle.setText("无人选择");
                            } else {
                                // The label depends on position: with three choices index 0/1/2
                                // read home win/draw/away win, and with two choices index 0/1 read
                                // greater/less. With a single choice choiceTitle is left
                                // untouched.
                                if (guessBean.data.choiceList.size() == 3) {
                                    if (maxIndex == 0) {
                                        choiceTitle.setText("选择主胜");
                                    } else if (maxIndex == 1) {
                                        choiceTitle.setText("选择打平");
                                    } else if (maxIndex == 2) {
                                        choiceTitle.setText("选择客胜");
                                    }
                                } else if (guessBean.data.choiceList.size() == 2) {

                                    if (maxIndex == 0) {
                                        choiceTitle.setText("选择大于");
                                    } else {
                                        choiceTitle.setText("选择小于");
                                    }

                                }
                            }
                        }
                    });
        }
    }

    private void setupPopup() {
        setContentView(rootView);
        // The width is 270 dp in total (216 + 54). It is kept in popWidth for the swipe threshold.
        popWidth = DensityUtils.dip2px(216f + 54f);
        setWidth(popWidth);
        setHeight(DensityUtils.dip2px(190f));
        // Not focusable, so the window underneath keeps input focus while the popup is shown.
        setFocusable(false);
        setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.land_guess_anim_style);
        setTouchable(true);
        // Only ACTION_OUTSIDE is consumed. Every other event returns false and still reaches the
        // child click listeners.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                boolean result = false;
                switch (e.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //向右滑动超过半个弹窗宽度时关闭
                        if (e.getX() - touchDownX > popWidth / 2) {
                            dismiss();
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = e.getX();
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        result = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        e.getX();
                        break;
                }
                return result;
            }
        });
        setAnimationStyle(R.style.land_guess_anim_style);
        // The anchor view supplies the window to show in. The popup is placed at the right edge
        // with a vertical offset of the screen height minus 12 dp.
        showAtLocation(anchorView, Gravity.RIGHT, 0, ScreenUtils.getScreenHeight() - DensityUtils.dip2px(12f));
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
        }
        // Each choice handler checks the listener, the bean and the list length. Taps before the
        // data arrives, or on a row with no matching choice, therefore do nothing.
        if (view.getId() == R.id.choice_1) {
            if (choiceListener != null && guessBean != null && guessBean.data != null
                    && !CollectionUtils.isCollectionEmpty(guessBean.data.choiceList) && guessBean.data.choiceList.get(0) != null) {
                choiceListener.onChoiceSelected(guessId,guessBean.data.choiceList.get(0).getCid());
            }
        } else if (view.getId() == R.id.choice_2) {
            if (choiceListener != null && guessBean != null && guessBean.data != null
                    && !CollectionUtils.isCollectionEmpty(guessBean.data.choiceList) && guessBean.data.choiceList.size() >= 2
                    && guessBean.data.choiceList.get(1) != null) {
                choiceListener.onChoiceSelected(guessId,guessBean.data.choiceList.get(1).getCid());
            }
        } else if (view.getId() == R.id.choice_3) {
            if (choiceListener != null && guessBean != null && guessBean.data != null
                    && !CollectionUtils.isCollectionEmpty(guessBean.data.choiceList) && guessBean.data.choiceList.size() >= 3
                    && guessBean.data.choiceList.get(2) != null) {
                choiceListener.onChoiceSelected(guessId,guessBean.data.choiceList.get(2).getCid());
            }
        } else if (view.getId() == R.id.close_push) {
            dismiss();
        }
    }

    private ChoiceListener choiceListener;

    public void setChoiceListener(ChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }

    public interface ChoiceListener {
        void onChoiceSelected(String id, String choiceId);
    }
}
