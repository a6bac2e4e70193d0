package com.mivaro.sports.modulepublic.listener;

import com.mivaro.sports.modulepublic.bean.NoticeTrigger;

/** Receives every notice of the bus while registered with NoticeManager. */
public interface TopicListener {
    void onTopicTrigger(NoticeTrigger noticeTrigger);
}
