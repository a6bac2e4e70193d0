/*
 * Fragment base that collects Rx subscriptions in a shared list and unsubscribes every one still
 * active once the view is destroyed.
 */
package com.mivaro.live.logic;

import com.zalnera.androidphone.sport.ui.home.ui.fragment.BetterLifecycleFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class BaseRxFragment extends BetterLifecycleFragment {

    /**
     * Subclasses add their subscriptions here. The list is not emptied on destroy, and entries
     * that are already unsubscribed are skipped by the check below.
     */
    protected List<Subscription> subscribers = new ArrayList<Subscription>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消所有仍在订阅中的 Subscription
        for (Subscription subscriber : subscribers) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.unsubscribe();
            }
        }
    }
}
