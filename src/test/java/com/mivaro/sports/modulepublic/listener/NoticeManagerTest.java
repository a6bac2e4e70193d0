/*
 * Checks that the NoticeManager singleton delivers each notice once per registered TopicListener,
 * even when the same listener is added twice, and stops delivering once it is removed. A notice
 * triggered on a worker thread is queued on the main looper and reaches the listener only when
 * that looper is idled. Because the manager is shared by the whole process, tearDown removes the
 * listener after every test.
 */
package com.mivaro.sports.modulepublic.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NoticeManagerTest {

    private final List<NoticeTrigger> received = new ArrayList<>();
    /**
     * Each delivered trigger is appended to received; this one field is passed to both add and
     * remove, so removal targets the object that was registered.
     */
    private final TopicListener listener = received::add;

    @After
    public void tearDown() {
        // Without this, the listener stays registered in the process-wide manager and keeps
        // collecting notices in later tests.
        NoticeManager.getInstance().removeTopicListener(listener);
    }

    @Test
    public void deliversToRegisteredListenerOnlyUntilRemoved() {
        NoticeManager bus = NoticeManager.getInstance();
        bus.addTopicListener(listener);
        // The second add has no effect: the size-1 check below shows a single delivery per
        // dispatch.
        bus.addTopicListener(listener);
        NoticeTrigger trigger = new NoticeTrigger();
        trigger.setTriggerID(NoticeTriggerID.CLICK_DATE_DATA);
        trigger.setObject1(2019);
        bus.dispatchNotice(trigger);
        assertEquals(1, received.size());
        assertSame(trigger, received.get(0));
        assertEquals(2019, (int) received.get(0).getObject1());

        // triggerTopic builds the trigger from the id alone; it lands at index 1 after the earlier
        // dispatch.
        bus.triggerTopic(NoticeTriggerID.ROTATION_PLAYER_BOOK_CHANGE);
        assertEquals(NoticeTriggerID.ROTATION_PLAYER_BOOK_CHANGE, received.get(1).getTriggerID());

        bus.removeTopicListener(listener);
        bus.triggerTopic(NoticeTriggerID.BOOK_CHANGE);
        assertEquals(2, received.size());
    }

    @Test
    public void noticeFromAnotherThreadArrivesOnTheMainThread() throws Exception {
        NoticeManager.getInstance().addTopicListener(listener);
        Thread t = new Thread(() -> NoticeManager.getInstance().triggerTopic(NoticeTriggerID.LOGIN_SUCCESS));
        t.start();
        t.join();
        // After join the worker's notice is queued but not yet delivered, so the list is still
        // empty until the main looper is idled.
        assertEquals(0, received.size());
        ShadowLooper.idleMainLooper();
        assertEquals(NoticeTriggerID.LOGIN_SUCCESS, received.get(0).getTriggerID());
    }
}
