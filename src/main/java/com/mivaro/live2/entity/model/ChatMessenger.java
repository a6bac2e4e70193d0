/*
 * Owns one Bayeux client for a chat server reached over WebSocket, plus the list of
 * MessageChannelController objects that depend on it. Handshake, auth publish, subscribe,
 * unsubscribe and disconnect calls each run on a fresh background thread, so callers return before
 * the network work is done and the order on the wire is not fixed. After a successful handshake
 * every registered controller is called back to resubscribe its own channels. Channel names are
 * set through setters before the subscribe methods use them; an empty name makes those methods do
 * nothing.
 */
package com.mivaro.live2.entity.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live2.entity.LiveDetailEntity;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cometd.websocket.client.WebSocketTransport;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.cometd.bayeux.Message;
import org.cometd.client.BayeuxClient;
import org.eclipse.jetty.websocket.WebSocketClientFactory;

/**
 * chatMessage管理类,  MessageChannelController也有恩对他的引用， 两个对象互相依赖
 */
public class ChatMessenger implements ClientSessionChannel.MessageListener {

    /**
     * Box channel names are this prefix plus an id; the default below adds ** which in Bayeux
     * matches every channel beneath the prefix.
     */
    private static final String BOX_CHANNEL_PREFIX = "/service/box/";

    private static final String ROOM_CHAT_PREFIX = "/room/chat/";
    private static final String ROOM_ONLINE_PREFIX = "/room/online/";
    private static final String ROOM_SYSTEM_PREFIX = "/room/system/";

    private BayeuxClient mClient;
    private String mUrl;
    private Gson gson;

    public BayeuxClient getmClient() {
        return mClient;
    }

    /**
     * The URL first passes through HttpTransport.resolve and the client is built with only a
     * WebSocket transport; no connection is made until doHandShake.
     */
    public ChatMessenger(Context context, String url) {
        mUrl = url;
        mClient = new BayeuxClient(com.mivaro.sports.modulepublic.request.HttpTransport.resolve(mUrl), WebSocketTransport.create(new HashMap(), new WebSocketClientFactory()), new org.cometd.client.transport.ClientTransport[0]);
        gson = new Gson();
    }

    /**
     * 握手成功后通知所有接收者重新订阅
     */
    public void doHandShake() {
        // Runs on a new thread; exceptions thrown by handshake are caught and dropped here, so
        // controllers are then simply never called back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mClient.handshake(new HashMap(), new ClientSessionChannel.MessageListener() {
                        @Override
                        public void onMessage(ClientSessionChannel bayeuxChannel, Message message) {
                            // Controllers are notified only when the reply is successful and its
                            // ext field is absent or has a string form without "true"; a reply
                            // whose ext text contains true notifies no one.
                            if (message.isSuccessful() && (message.get("ext")==null || !message.get("ext").toString().contains("true"))) {
                                // The copy-on-write list lets controllers add or remove themselves
                                // while this loop runs on the client's thread without a
                                // ConcurrentModificationException.
                                for (MessageChannelController controller : listeners) {
                                    controller.handCallBack();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }).start();
    }

    public interface IReceiver {
        public int getType();

        public void onReceive(ChatMessage msg);
    }

    @Override
    public void onMessage(ClientSessionChannel bayeuxChannel, Message message) {

    }

    //登陆auth
    public void doAuthLogin() {
        // Does nothing for a logged-out user; the name and URL-decoded token are read on the
        // caller's thread, and a decode failure ends the call before anything is sent.
        if (PPUserAccessManager.isLogin()) {
            final Map data = new HashMap();
            data.put("username", PPUserAccessManager.getUser().getName());
            try {
                data.put("token", URLDecoder.decode(PPUserAccessManager.getAccess().getToken()));
            } catch (Exception e1) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The box channel used is whatever mBoxChannel holds when a successful reply
                    // arrives: the ** wildcard unless setBoxId changed it.
                    mClient.getChannel("/service/auth").publish(data, new ClientSessionChannel.MessageListener() {
                        @Override
                        public void onMessage(ClientSessionChannel bayeuxChannel, Message message) {
                            if (message.isSuccessful()) {
                                addBoxMsgListener();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    private void addBoxMsgListener() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // addListener attaches this object to the channel without sending a subscribe
                    // message; the cast holds because MessageListener extends
                    // ClientSessionChannelListener.
                    mClient.getChannel(mBoxChannel).addListener((ClientSessionChannel.ClientSessionChannelListener) ChatMessenger.this);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    private void removeBoxListener() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mClient.getChannel(mBoxChannel).unsubscribe(ChatMessenger.this);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    private String mBoxChannel = BOX_CHANNEL_PREFIX + "**";

    private boolean isBoxOn;

    private List<MessageChannelController> listeners = new CopyOnWriteArrayList<>();

    /**
     * Messages on channels subscribed here reach this object's onMessage, which does nothing with
     * them.
     */
    public void startSubscribeAll() {
        if (!TextUtils.isEmpty(mAllChannel)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mClient.getChannel(mAllChannel).subscribe(ChatMessenger.this);
                }
            }).start();
        }
    }


    public void startSubscribeSystem() {
        if (!TextUtils.isEmpty(mSystemChannel)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mClient.getChannel(mSystemChannel).subscribe(ChatMessenger.this);
                }
            }).start();
        }
    }

    public void startSubscribeHost() {
        if (!TextUtils.isEmpty(mHostChannel)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mClient.getChannel(mHostChannel).subscribe(ChatMessenger.this);
                }
            }).start();
        }
    }

    public void setBoxstatus(boolean mboxStatus) {
    }

    /**
     * For id 42 the box channel becomes /service/box/42, replacing the ** default.
     */
    public void setBoxId(String id) {
        mBoxChannel = BOX_CHANNEL_PREFIX + id;
    }

    /**
     * Removing first keeps at most one copy of a controller, so a repeated doSubScribe does not
     * make it receive handCallBack twice.
     */
    public void addReceiver(MessageChannelController controller) {
        if (listeners.contains(controller)) {
            listeners.remove(controller);
        }
        listeners.add(controller);
    }

    public void removeReceiver(MessageChannelController controller) {
        listeners.remove(controller);
    }

    public static String buildChatChannelUrl(String roomId, LiveDetailEntity.Channel chatMessageType) {
        String url;
        if (chatMessageType != null) {
            url = ROOM_CHAT_PREFIX + roomId + "/" + chatMessageType.channel;
        } else {
            url = ROOM_CHAT_PREFIX + roomId + "/*";
        }
        return url;
    }

    public void clearReceivers() {
        listeners.clear();
    }

    private String mHostChannel;//主播通道
    private String mAllChannel;//聊天通道id
    private String mSystemChannel;

    public void setHostChannel(String mHostChannel) {
        this.mHostChannel = mHostChannel;
    }

    public void setAllChannel(String mAllChannel) {
        this.mAllChannel = mAllChannel;
    }

    /**
     * An empty id leaves the previous system channel in place; otherwise the id gets the
     * /room/system/ prefix.
     */
    public void setmSystemChannel(String mSystemChannelId) {
        if (!TextUtils.isEmpty(mSystemChannelId)) {
            mSystemChannel = ROOM_SYSTEM_PREFIX + mSystemChannelId;
        }
    }

    //取消订阅主播信道
    public void unSubscribeHost() {
        // Skipped when no host channel is set or its channel object is already released; the
        // unsubscribe itself then runs on a new thread.
        if (!TextUtils.isEmpty(mHostChannel) && !mClient.getChannel(mHostChannel).isReleased()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mClient.getChannel(mHostChannel).unsubscribe();
                }
            }).start();
        }
    }

    //取消订阅系统信道
    public void unSubscribeSystem() {
        if (!TextUtils.isEmpty(mSystemChannel) && !mClient.getChannel(mSystemChannel).isReleased()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mClient.getChannel(mSystemChannel).unsubscribe();
                }
            }).start();
        }
    }

    //取消订阅
    public void unSubscribeAll() {
        // The no-argument unsubscribe drops every subscriber this client has on the channel, not
        // only this object.
        if (!TextUtils.isEmpty(mAllChannel) && !mClient.getChannel(mAllChannel).isReleased()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mClient.getChannel(mAllChannel).unsubscribe();
                }
            }).start();
        }
    }


    /**
     * Disconnects on a new thread, so the method returns before the client has stopped.
     */
    public void disconnect() {
        if (mClient != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mClient.disconnect();
                }
            }).start();
        }
    }
}
