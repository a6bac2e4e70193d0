package com.mivaro.live2.logic.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.google.gson.Gson;
import com.pp.sports.utils.DensityUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.model.ChatMessenger;
import com.mivaro.live2.entity.model.MessageChannelController;
import com.mivaro.live2.entity.model.MsgEntity;
import com.mivaro.live2.entity.param.GetHistoricalMsgParam;
import com.mivaro.live2.entity.param.GetRoomInfoParam;
import com.mivaro.live2.entity.result.GetRoomInfoResult;
import com.mivaro.live2.entity.result.HistoricalMsgResult;
import com.mivaro.live2.entity.result.RoomInfoData;
import com.mivaro.live2.logic.adapter.MsgListAdapter;
import com.mivaro.live2.logic.chatapi.ChatPanelView;
import com.mivaro.live2.logic.chatapi.MessengerView;
import com.mivaro.live2.logic.chatapi.MsgListView;
import com.mivaro.live2.utils.ChatTextUtils;
import com.mivaro.live2.utils.LiveSectionUtils;
import com.mivaro.live2.utils.PropAnimationHelper;
import com.mivaro.live2.view.ChatInputView;
import com.mivaro.live2.view.ChatRoomListView;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.EmotionUtils;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One live room's chat, made from the room's LiveDetailEntity.chat: its messenger to the chat
 * server, the chat list, the danmaku over the player, the input panel (sending goes over HTTP) and
 * the prop state. connect() loads the room's info (switches, teams, topic) and last messages and
 * subscribes the room's chat channels (and, signed in, the user's box); every message, loaded,
 * received or sent here, is formatted and handed to the list and the danmaku on the main looper.
 * release() ends it.
 */
public class ChatRoomManager implements ChatRoomController {

    private static final String BOX_CHANNEL = "/service/box/**";
    /** The room info's realFlag, which the code does not name: "1", as GetRoomInfoParam's own example. */
    private static final String ROOM_INFO_REAL_FLAG = "1";

    private final Context context;
    private final String group;
    private final LiveDetailEntity.LiveChatEntity chat;
    private final ChatMessenger messenger;
    private final DanmakuChatPresenter danmaku = new DanmakuChatPresenter();
    private final ChatRoomListProvider listProvider = new ChatRoomListProvider();
    private final ChatPresenter chatPresenter = new ChatPresenter();
    private final PropManager propManager;
    private final ChatInputView inputView;
    private final ChatRoomListView listView;
    private final RequestManager roomRequests = new RequestManager(new RoomRequests(), false);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RoomChannel roomChannel = new RoomChannel();
    private final RoomChannel boxChannel = new RoomChannel();
    private final int textSize = DensityUtils.sp2px(15);

    public ChatRoomManager(Context context, LiveDetailEntity detail) {
        this.context = context;
        this.chat = detail.chat;
        this.group = chat.liveRoom.group;
        messenger = new ChatMessenger(context, SportsServiceUrls.chatServerActiveUrl);

        chatPresenter.setHint(group);
        chatPresenter.setPlaceholder(LiveSectionUtils.getDeviceUuid());
        chatPresenter.setMessageListener(new ChatPanelView.MessageListener() {
            @Override
            public void onMessageSelected(MsgEntity message) {
                show(message, true);
            }
        });
        inputView = (ChatInputView) chatPresenter.createView(context, null);
        // the support (praise) of the match is kept under the support data's match id
        String supportId = detail.matchSupportData != null ? detail.matchSupportData.matchId : null;
        if (detail.sectionInfo != null) {
            inputView.setSectionInfo(detail.sectionInfo.id, supportId, detail.sectionInfo.sdspMatchId);
        }
        inputView.setFilterVisible(detail.matchSupportData != null && "1".equals(detail.matchSupportData.showFlag));
        listView = (ChatRoomListView) listProvider.createView(context, null);

        propManager = new PropManager(context);
        propManager.setGroupInfo(group, supportId);
        propManager.setChatListener(chatPresenter);
        propManager.setImageLoader(new PropAnimationHelper());
        // prop slots exist before any page shows them; a page or the landscape bar lays them out again
        propManager.initLayouts(2, new LinearLayout(context), PropManager.MAX_TAG_ALL);

        danmaku.setCount(2);
        danmaku.setLoading(true);
        setCommentEnabled(TextUtils.equals("1", chat.commentFlag));
    }

    /**
     * Loads the room's info and last messages, subscribes the room's chat channels and, when
     * signed in, the user's box; a VIP says they came in.
     */
    public void connect() {
        GetRoomInfoParam info = new GetRoomInfoParam();
        info.setRealFlag(ROOM_INFO_REAL_FLAG);
        info.setGroup(group);
        roomRequests.sendRequest(info);
        GetHistoricalMsgParam history = new GetHistoricalMsgParam();
        history.group = group;
        roomRequests.sendRequest(history);
        List<String> channels = new ArrayList<>();
        if (chat.liveRoom.channels != null) {
            for (LiveDetailEntity.Channel channel : chat.liveRoom.channels) {
                if (TextUtils.equals("chatroom", channel.type)) {
                    channels.add(ChatMessenger.buildChatChannelUrl(group, channel));
                }
            }
        }
        if (channels.isEmpty()) {
            channels.add(ChatMessenger.buildChatChannelUrl(group, null));
        }
        roomChannel.doSubScribe(messenger, channels, 1);
        if (PPUserAccessManager.isLogin()) {
            boxChannel.doSubScribe(messenger, Collections.singletonList(BOX_CHANNEL), 2);
            chatPresenter.sendVipEnterMsg();
        }
        propManager.requestPropList(2);
    }

    public void release() {
        roomChannel.unSubscribeChannel();
        boxChannel.unSubscribeChannel();
        messenger.clearReceivers();
        messenger.disconnect();
        danmaku.loadMore();
        propManager.release(true);
    }

    /**
     * Text and topics get their display text; a prop gets its name and icon when known (and its
     * animation); the user's own messages from the server were already shown when sent. A chat
     * without content is not shown (the list's delegates read its content).
     */
    private void show(MsgEntity message, boolean own) {
        if (message.chat != null) {
            if (message.chat.content == null) {
                return;
            }
            String type = message.chat.content.type;
            if ("text".equals(type) || "topic".equals(type)) {
                message.chat.content.stringBuilder = EmotionUtils.createCustomSpannable(context, textSize,
                        String.valueOf(message.chat.content.value));
            } else if ("props".equals(type)) {
                if (!own) {
                    propManager.handleMessage(message, true);
                }
                if (!propManager.updatePropInfo(message)) {
                    return;
                }
            }
        }
        listProvider.addMessage(message, own);
        danmaku.addMessage(message, false);
    }

    /** The room info's switches go to the input (and the prop state), its teams and topic where they show. */
    private void showRoomInfo(RoomInfoData info) {
        if (info.getConfigList() != null) {
            inputView.setInputToggle(info.getConfigList());
            propManager.setPropEnabled(inputView.getPropEnable());
        }
        if (info.getHomeData() != null && info.getGuestData() != null) {
            propManager.setTeamNames(info.getHomeData().getTeamShortName(), info.getGuestData().getTeamShortName());
        }
        if (info.getTopicData() != null) {
            inputView.setTopicKey(info.getTopicData().keyword);
            listView.setTopic(info.getTopicData());
        }
    }

    /** The room info and the last messages (on the main looper); a failed load leaves the room as it is. */
    private class RoomRequests implements ICallBackData {
        @Override
        public void resolveResultData(IResult result) {
            if (result instanceof GetRoomInfoResult && ((GetRoomInfoResult) result).data != null) {
                showRoomInfo(((GetRoomInfoResult) result).data);
            } else if (result instanceof HistoricalMsgResult && ((HistoricalMsgResult) result).data != null) {
                for (MsgEntity message : ((HistoricalMsgResult) result).data) {
                    show(message, false);
                }
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
        }

        @Override
        public Context getContext() {
            return context;
        }
    }

    /** A room or box channel: each message read as a MsgEntity goes to the room on the main looper. */
    private class RoomChannel extends MessageChannelController {
        @Override
        public void onMessage(ClientSessionChannel channel, Message message) {
            final MsgEntity entity = new Gson().fromJson(new Gson().toJson(message.getData()), MsgEntity.class);
            if (entity == null || entity.sender != null && ChatTextUtils.getSelfUserFlag(entity.sender.username) == 1) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(entity, false);
                }
            });
        }
    }

    @Override
    public ChatMessenger getMessenger() {
        return messenger;
    }

    @Override
    public MsgListView getDanmakuProvider() {
        return danmaku;
    }

    @Override
    public MessengerView getListViewProvider() {
        return listProvider;
    }

    @Override
    public ChatPanelView getPanelProvider() {
        return chatPresenter;
    }

    @Override
    public void showTreasureBox(TreasureTipsView treasureTipsView, LiveDetailEntity.TreasureInfo treasureInfo) {
        treasureTipsView.setVisibility(treasureInfo != null ? View.VISIBLE : View.GONE);
    }

    /** Drops the list's rows, the props waiting to be shown and the danmakus on screen. */
    @Override
    public void clearChat() {
        ((MsgListAdapter) listView.getmRecyclerView().getAdapter()).clear();
        propManager.clearPendingProps();
        if (danmaku.isAtBottom()) {
            danmaku.release();
            danmaku.init();
        }
    }

    @Override
    public void setCommentEnabled(boolean isCommentEnable) {
        inputView.setmCloseShadow(isCommentEnable ? View.GONE : View.VISIBLE);
    }

    @Override
    public PropManager getChatState() {
        return propManager;
    }

    @Override
    public boolean isChatEnabled() {
        return inputView.getChatCloseStatus();
    }
}
