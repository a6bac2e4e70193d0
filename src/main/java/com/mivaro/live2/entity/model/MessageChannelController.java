/*
 * Abstract listener that ties a list of channels to a shared ChatMessenger and keeps them
 * subscribed across handshakes. doSubScribe stores the messenger, channels and type, registers
 * with the messenger, then subscribes; if the client has not handshaken yet it asks for a
 * handshake instead, and the messenger calls handCallBack afterwards to retry. Type 1 subscribes
 * to each channel; type 2 publishes login data to /service/auth and, on success, attaches a
 * listener to each channel. unSubscribeChannel undoes the matching step per type and deregisters
 * from the messenger.
 */
package com.mivaro.live2.entity.model;

import android.text.TextUtils;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cometd.bayeux.client.ClientSessionChannel;
import org.cometd.bayeux.Message;

public abstract class MessageChannelController implements ClientSessionChannel.MessageListener {

    /**
     * Set only by doSubScribe, together with type and messenger; before that call
     * unSubscribeChannel and handCallBack do nothing.
     */
    private List<String> mChannels;
    /**
     * 1 means plain channel subscription, 2 means auth then listener; any other value makes
     * subscribe and unsubscribe skip the channel work.
     */
    private int type;
    private ChatMessenger messenger;

    /**
     * 握手成功后重新订阅信道
     */
    public void handCallBack() {
        subscribeChannel();
    }


    /**
     * @param messenger
     * @param channels
     * @param type     1：聊天信道订阅
     *                 2订阅盒子推送的聊天消息
     */
    public void doSubScribe(ChatMessenger messenger, List<String> channels, int type) {
        // A null messenger or client or an empty list leaves the previous fields untouched and
        // registers nothing.
        if (messenger != null && messenger.getmClient() != null && !CollectionUtils.isCollectionEmpty(channels)) {
            this.messenger = messenger;
            this.mChannels = channels;
            this.type = type;
            // Registering before subscribing means a handshake started by subscribeChannel will
            // call handCallBack on this controller.
            messenger.addReceiver(this);
            subscribeChannel();
        }

    }

    /**
     * 取消订阅信道
     */
    public void unSubscribeChannel() {
        if (!CollectionUtils.isCollectionEmpty(mChannels)) {
            for (String channel : mChannels) {
                if (type == 1) {
                    unSubscribe(channel);
                } else if (type == 2) {
                    removeBoxListener(channel);
                }
            }

            if (messenger != null) {
                messenger.removeReceiver(this);
            }
        }
    }


    /**
     * 订阅信道
     */
    private void subscribeChannel() {
        if (messenger != null && !CollectionUtils.isCollectionEmpty(mChannels) && messenger.getmClient() != null) {
            // When the client is not handshaken no channel is touched now; the subscribe is
            // retried from handCallBack once the messenger's handshake reply succeeds.
            if (messenger.getmClient().isHandshook()) {
                if (type == 1) {
                    startSubscribe();
                } else if (type == 2) {
                    doAuthLogin();
                }
            } else {
                messenger.doHandShake();
            }
        }

    }

    /**
     * 订阅信道
     */
    private void startSubscribe() {
        // One thread per channel, so three channels start three subscribe calls with no set order.
        for (String channel : mChannels) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        messenger.getmClient().getChannel(channel).subscribe(MessageChannelController.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 取消订阅信道
     */
    private void unSubscribe(final String channel) {
        if (!TextUtils.isEmpty(channel) && messenger != null && messenger.getmClient() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The no-argument unsubscribe clears every subscriber of that channel on
                        // the shared client, including those of other controllers.
                        messenger.getmClient().getChannel(channel).unsubscribe();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 登陆授权
     */

    private void doAuthLogin() {
        // A logged-out user gets no auth and so no box listeners; a failure decoding the token
        // also ends the call.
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
                    messenger.getmClient().getChannel("/service/auth").publish(data, new ClientSessionChannel.MessageListener() {
                        @Override
                        public void onMessage(ClientSessionChannel bayeuxChannel, Message message) {
                            // Listeners are added only after a successful auth reply, one
                            // background thread per channel.
                            if (message.isSuccessful()) {
                                for (String channel : mChannels) {
                                    addBoxMsgListener(channel);
                                }
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 添加盒子消息监听
     *
     * @param channelId
     */
    private void addBoxMsgListener(final String channelId) {
        if (!TextUtils.isEmpty(channelId)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // addListener attaches this object locally without sending a subscribe
                        // request; the cast holds because MessageListener extends
                        // ClientSessionChannelListener.
                        messenger.getmClient().getChannel(channelId).addListener((ClientSessionChannel.ClientSessionChannelListener) MessageChannelController.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 移除通道
     */
    private void removeBoxListener(final String channelId) {
        if (!TextUtils.isEmpty(channelId) && messenger != null && messenger.getmClient() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Removes only this controller's listener, leaving other listeners on the
                        // same channel in place.
                        messenger.getmClient().getChannel(channelId).removeListener((ClientSessionChannel.ClientSessionChannelListener) MessageChannelController.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
