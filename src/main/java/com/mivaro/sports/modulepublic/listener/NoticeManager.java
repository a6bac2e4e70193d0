package com.mivaro.sports.modulepublic.listener;

import android.os.Handler;
import android.os.Looper;

import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The notice bus: every registered listener gets every notice, on the main thread. A notice sent
 * on the main thread is delivered before dispatchNotice returns; one sent from another thread is
 * posted to the main thread. A listener removed before delivery gets nothing; adding the same
 * listener twice registers it once.
 */
public class NoticeManager {

    private static final NoticeManager INSTANCE = new NoticeManager();

    private final CopyOnWriteArrayList<TopicListener> listeners = new CopyOnWriteArrayList<>();
    private Handler mainHandler;

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void addTopicListener(TopicListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeTopicListener(TopicListener listener) {
        listeners.remove(listener);
    }

    /** Sends the notice to every listener registered at delivery time. */
    public void dispatchNotice(final NoticeTrigger trigger) {
        if (trigger == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(trigger);
        } else {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    deliver(trigger);
                }
            });
        }
    }

    /** Sends a notice of this topic with no values. */
    public void triggerTopic(NoticeTriggerID triggerID) {
        dispatchNotice(new NoticeTrigger(triggerID));
    }

    private void deliver(NoticeTrigger trigger) {
        for (TopicListener listener : listeners) {
            if (listeners.contains(listener)) {
                listener.onTopicTrigger(trigger);
            }
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
