/*
 * Drives RequestManager and the volley-based request layer end to end against a local server rule
 * that answers registered paths and records each request it gets. Each test fills a param object,
 * sends it with a Recorder as callback, pumps the main looper until a callback fires, then checks
 * what the server received (method, URI, body) and what was delivered. The tests cover GET query
 * building, POST JSON bodies, error delivery with tags, array parsing, the Rx observable path, URL
 * rewriting by HttpTransport, and appending the signed-in user's credentials.
 */
package com.mivaro.sports.modulepublic.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.VolleyError;
import com.android.volley.pojos.parser.DefaultArrayParser;
import com.android.volley.pojos.result.IResult;
import com.android.volley.request.BaseResult;
import com.android.volley.task.ICallBackData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivaro.StandInServer;
import com.mivaro.live2.entity.GroupBookOrderListEntity;
import com.mivaro.live2.entity.param.CommentDetailParam;
import com.mivaro.live2.entity.param.GetIdiomParam;
import com.mivaro.live2.entity.param.PicTextPollParam;
import com.mivaro.live2.entity.param.SendCommentParam;
import com.mivaro.live2.entity.param.UserCommentParam;
import com.mivaro.live2.entity.result.PicTextResult;
import com.mivaro.personal.entity.param.SkinSupParam;
import com.mivaro.live.entity.param.SupportTeamParam;
import com.mivaro.stubserver.StubServer;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/** The request pipeline against the stand-in server, through param classes of the tree. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestLayerTest {

    /**
     * A new server runs for each test; answer() registers a reply body for a path, and received()
     * returns the recorded requests whose URI contains the given text.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /** Records what the layer delivers, and on which thread. */
    static class Recorder implements ICallBackData {
        /**
         * Whichever callback runs fills these fields and sets done, which ends the await loop.
         */
        IResult result;
        VolleyError error;
        /**
         * Records the thread that delivered, so a test can assert delivery on the main looper.
         */
        Thread thread;
        boolean done;

        @Override
        public void resolveResultData(IResult r) {
            result = r;
            thread = Thread.currentThread();
            done = true;
        }

        @Override
        public void onRequestError(VolleyError e) {
            error = e;
            thread = Thread.currentThread();
            done = true;
        }

        @Override
        public Context getContext() {
            return null;
        }

        /**
         * Runs up to 500 rounds of idling the main looper and sleeping 10 ms, which is about 5
         * seconds of real time, then fails with "no callback". The idling is needed because
         * results are posted to the main looper, which does not run on its own in the test.
         */
        Recorder await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no callback", done);
            return this;
        }
    }

    @Test
    public void getSendsFieldsAsQueryAndParsesWithTagsOnTheMainLooper() throws Exception {
        // The full query URL answers retCode 0 and the bare path answers 9, so a "0" result proves
        // the query was built as channelId, then newestId, with the space encoded.
        server.answer("live-sit.example/pic/poll.do?channelId=c1&newestId=n+1", "{\"retCode\":\"0\",\"retMsg\":\"ok\"}");
        server.answer("live-sit.example/pic/poll.do", "{\"retCode\":\"9\"}");
        PicTextPollParam param = new PicTextPollParam();
        param.url = "http://live-sit.example/pic/poll.do";
        param.channelId = "c1";
        // The space in "n 1" arrives as "+" in the query string.
        param.newestId = "n 1";
        param.setTag("first");
        param.setTag2(7);
        param.setTimeOut(5000);
        Recorder cb = new Recorder();
        new RequestManager(cb).sendRequest(param);
        cb.await();
        // The host is folded into the path: the request reaches the local server with the original
        // host as its first path segment.
        assertEquals("/live-sit.example/pic/poll.do?channelId=c1&newestId=n+1", server.received("/pic/poll.do").get(0).uri);
        PicTextResult result = (PicTextResult) cb.result;
        assertEquals("0", result.retCode);
        // Both tags set on the param are copied onto the parsed result.
        assertEquals("first", result.getTag());
        assertEquals(7, result.getTag2());
        assertSame(Looper.getMainLooper().getThread(), cb.thread);
    }

    @Test
    public void getSendsPrivateFieldsToo() throws Exception {
        SupportTeamParam param = new SupportTeamParam();
        param.matchId = "m1";
        param.setDeviceId("d1");
        Recorder cb = new Recorder();
        new RequestManager(cb).sendRequest(param);
        cb.await();
        String uri = server.received("/support/").get(0).uri;
        // A field set through a setter (deviceId) still reaches the query, and a sign parameter is
        // added. Only containment is checked, so parameter order and the sign value are left free.
        assertTrue(uri, uri.contains("matchId=m1") && uri.contains("deviceId=d1") && uri.contains("sign="));
    }

    @Test
    public void postSendsFieldsAsJsonBody() throws Exception {
        server.answer("comment-sit.example/comment-web/comment/send.do", "{\"retCode\":\"100\"}");
        SendCommentParam param = new SendCommentParam();
        param.cmntId = "m1";
        param.content = "good";
        param.tagList = new JSONArray();
        param.tagList.add("fast");
        Recorder cb = new Recorder();
        // The true flags select POST, and the param's fields are serialized as a JSON body.
        new RequestManager(cb, true).sendRequest(param, true);
        cb.await();
        StubServer.Received sent = server.received("comment/send.do").get(0);
        assertEquals("POST /comment-sit.example/comment-web/comment/send.do", sent.method + " " + sent.uri);
        JsonObject body = JsonParser.parseString(sent.body).getAsJsonObject();
        // The body is compared as a string, so the field order tagList, cmntId, content is checked
        // too.
        assertEquals("{\"tagList\":[\"fast\"],\"cmntId\":\"m1\",\"content\":\"good\"}", body.toString());
        assertEquals("100", ((BaseResult) cb.result).retCode);
    }

    @Test
    public void missingFileAndNonJsonBodyReachOnRequestErrorWithTags() throws Exception {
        GetIdiomParam missing = new GetIdiomParam("http://guess-sit.example/idiom/none.do");
        missing.setTag("record");
        Recorder cb = new Recorder();
        new RequestManager(cb).sendRequest(missing);
        // No reply is registered for none.do, so the request fails and the error carries the
        // param's tag.
        assertEquals("record", cb.await().error.getTag());

        // An HTML body that cannot be parsed as JSON also goes to onRequestError, carrying tag2
        // and leaving result null.
        server.answer("guess-sit.example/idiom/list.do", "<html>busy</html>");
        GetIdiomParam garbled = new GetIdiomParam("http://guess-sit.example/idiom/list.do");
        garbled.setTag2("gift");
        Recorder cb2 = new Recorder();
        new RequestManager(cb2).sendRequest(garbled);
        assertEquals("gift", cb2.await().error.getTag2());
        assertNull(cb2.result);
    }

    @Test
    public void defaultArrayParserPutsATopLevelArrayIntoData() throws Exception {
        GroupBookOrderListEntity result = (GroupBookOrderListEntity) new DefaultArrayParser()
                .parse("[{},{}]", GroupBookOrderListEntity.class);
        // A top-level array of two objects is wrapped so that it lands in the entity's data list,
        // giving size 2.
        assertEquals(2, result.data.size());
    }

    @Test
    public void getObservableEmitsOffTheSubscribingThread() throws Exception {
        server.answer("lms-sit.example/list.do?page=2", "{\"retCode\":\"0\"}");
        final Thread[] emitter = new Thread[1];
        final IResult[] got = new IResult[1];
        java.util.Map<String, String> query = new java.util.HashMap<>();
        query.put("page", "2");
        RequestManager.getObservable("http://lms-sit.example/list.do", query, BaseResult.class, true)
                .subscribe(new Subscriber<IResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(IResult r) {
                        emitter[0] = Thread.currentThread();
                        got[0] = r;
                    }
                });
        // There is no looper idling here because the emission comes from another thread; the loop
        // only sleeps, for up to about 5 seconds.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("0", ((BaseResult) got[0]).retCode);
        assertNotSame(Thread.currentThread(), emitter[0]);
    }

    @Test
    public void settingRewritesAbsoluteAndRelativeUrlsOnlyWhenSet() throws Exception {
        // The skin param's fields become the path segments a/5.8/3.htm; the URL is relative, yet
        // the request still reaches the server with a query after it.
        server.answer("snsis-web/client/index/getSkinSup/a/5.8/3.htm", "{}");
        SkinSupParam skin = new SkinSupParam();
        skin.apptype = "a";
        skin.appversion = "5.8";
        skin.skinVersion = "3";
        Recorder cb = new Recorder();
        new RequestManager(cb).sendRequest(skin);
        cb.await();
        List<StubServer.Received> got = server.received("/snsis-web/");
        assertTrue(got.get(0).uri.startsWith("/snsis-web/client/index/getSkinSup/a/5.8/3.htm?"));
        assertEquals(server.base() + "/member-sit.example/sacs-web/pay.do?x=1",
                HttpTransport.resolve("https://member-sit.example:8443/sacs-web/pay.do?x=1"));
        // Once the property is cleared, resolve returns the URL unchanged.
        System.clearProperty(HttpTransport.SERVER_PROPERTY);
        assertEquals("http://a.example/b?c=1", HttpTransport.resolve("http://a.example/b?c=1"));
    }

    @Test
    public void signedInUserIsAddedUnlessTheParamSendsOnlyItsFields() throws Exception {
        // Login state is global, so clear() runs in finally and resets it even when an await
        // fails.
        PPUserAccessManager.login("u1", "t1", new ArrayList<>());
        UserCommentParam user = new UserCommentParam();
        user.cmntId = "c";
        CommentDetailParam own = new CommentDetailParam();
        own.cmntId = "c";
        try {
            Recorder first = new Recorder();
            new RequestManager(first).sendRequest(user);
            first.await();
            Recorder second = new Recorder();
            new RequestManager(second).sendRequest(own);
            second.await();
        } finally {
            PPUserAccessManager.clear();
        }
        List<StubServer.Received> got = server.received("/comment-sit.example/");
        // UserCommentParam gets username and token appended after its own field, while
        // CommentDetailParam sends only cmntId.
        assertEquals("/comment-sit.example/comment-web/comment/user.do?cmntId=c&username=u1&token=t1", got.get(0).uri);
        assertEquals("/comment-sit.example/comment-web/comment/detail.do?cmntId=c", got.get(1).uri);
    }
}
