/*
 * Drives the chat input panel of a live room: it lazily builds the input view and its pop-up
 * editor, sends text, prop and VIP-entry messages to the server, and echoes each one locally
 * through the message listener so it appears without waiting for a reply. The values stored
 * through setHint and setPlaceholder form the request action string, so they should be set before
 * anything is sent. Server replies arrive in resolveResultData or onRequestError, where the prop
 * attached to a request as its tag2 is handed back to the prop listener.
 */
package com.mivaro.live2.logic.chatroom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.google.gson.Gson;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.model.NewVipInfoModel;
import com.zalnera.module.login.model.PPUser;
import com.mivaro.fpinterface.FpTokenCallback;
import com.mivaro.live2.entity.model.ChatEntity;
import com.mivaro.live2.entity.model.ChatSenderEntity;
import com.mivaro.live2.entity.model.MsgContent;
import com.mivaro.live2.entity.model.MsgEntity;
import com.mivaro.live2.entity.model.PropInfo;
import com.mivaro.live2.entity.model.VIPPresence;
import com.mivaro.live2.entity.param.SendChatMsgParam;
import com.mivaro.live2.entity.result.SendChatMsgResult;
import com.mivaro.live2.logic.chatapi.ChatPanelView;
import com.mivaro.live2.view.ChatInputView;
import com.mivaro.live2.view.InputPopWindow;
import com.mivaro.mmds.Collector;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.BusinessStatistic;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.DeviceFpInitWithKey;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatPresenter implements ICallBackData, ChatPanelView, ChatInputView.PropSendListener {
    private ChatInputView inputView;
    private InputPopWindow chatView;
    private ChatPanelView.MessageListener msgListener;
    /**
     * Device fingerprint token copied into every outgoing request; it stays empty until the
     * asynchronous fetch in the constructor succeeds, and is reset to empty on failure.
     */
    private String deviceToken = "";
    private String uniqueId;
    private String groupId;
    /**
     * Request sender that reports back to this presenter through resolveResultData and
     * onRequestError.
     */
    private RequestManager msgSender = new RequestManager(this, false);
    /**
     * Set after the first VIP entry message, so sendVipEnterMsg sends at most once per presenter.
     */
    private boolean vipCommentSent;
    /**
     * Cached VIP result; only a true value is ever cached, see isVip.
     */
    private boolean vipStatus;
    private ChatPropListener propListener;
    private String userRole;

    public ChatPresenter() {
        // The token is requested only when the fingerprint component exists; otherwise deviceToken
        // stays empty.
        if (DeviceFpInitWithKey.deviceFp != null) {
            DeviceFpInitWithKey.deviceFp.getToken(new FpTokenCallback() {
                @Override
                public void onSuccess(String s) {
                    deviceToken = s;
                }

                @Override
                public void onFail(String s) {
                    deviceToken = "";
                }
            });
        }
    }

    @Override
    public void init() {

    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // Built once, and it also creates the pop-up editor; groupId is copied in only at
        // creation, so setHint must come before the first call to reach the input view.
        if (inputView == null) {
            inputView = new ChatInputView(createExtraView(context), context);
            inputView.setGroupId(groupId);
        }
        return inputView;
    }

    @Override
    public InputPopWindow createExtraView(Context context) {
        // Built once and reused, with this presenter registered as the pop-up's comment sender.
        if (chatView == null) {
            chatView = new InputPopWindow(context);
            chatView.setCommentSender(this);
        }
        return chatView;
    }

    @Override
    public void setMode(int mode) {
    }

    @Override
    public void sendMessage(String msg) {
        // Only stores the value in userRole; nothing is sent from here.
        userRole = msg;
    }

    @Override
    public void setMessageListener(MessageListener listener) {
        msgListener = listener;
    }

    @Override
    public void setHint(String hint) {
        // The value is kept as the group id used in every request action string.
        groupId = hint;
    }

    @Override
    public void setPlaceholder(String placeholder) {
        // The value is kept as the unique id used in every request action string.
        uniqueId = placeholder;
    }

    @Override
    public void addMessage(MsgEntity msgEntity, boolean add2List) {

    }

    /**
     * Builds a message locally and passes it to the listener with no network call. When isVIP is
     * true the message carries a VIP presence entry instead of a chat body and the action text is
     * ignored; otherwise it is a topic or text chat message stamped with the current time in
     * milliseconds.
     */
    @Override
    public void sendLocalMessage(String action, String role, boolean vip, boolean isVIP) {
        MsgEntity msgEntity = new MsgEntity();
        ChatSenderEntity sender = new ChatSenderEntity();
        PPUser user = PPUserAccessManager.getUser();
        // A missing nickname becomes an empty string so the echo never carries null there.
        sender.nickname = TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname();
        sender.username = user.getName();
        sender.role = role;
        // The vip flag is sent as the string 1 or 0.
        sender.flag = vip ? "1" : "0";
        sender.type = "-1";
        msgEntity.msgType = 1;

        if (!isVIP) {
            ChatEntity chat = new ChatEntity();
            chat.content = new MsgContent();
            if (isTopicMessage(action)) {
                chat.content.type = "topic";
            } else {
                chat.content.type = "text";
            }
            chat.content.value = action;
            chat.timestamp = "" + System.currentTimeMillis();
            msgEntity.chat = chat;
        } else {
            msgEntity.presence = new VIPPresence();
            msgEntity.msgType = 1;
        }

        msgEntity.sender = sender;

        // Without a listener the built message is dropped.
        if (msgListener != null) {
            msgListener.onMessageSelected(msgEntity);
        }
    }

    @Override
    public void sendLocalProp(PropInfo propMsg, String role) {
        // Local echo of a prop: the prop is serialized to JSON with Gson and stored as the value
        // of a props chat message.
        MsgEntity msgEntity = new MsgEntity();
        ChatSenderEntity sender = new ChatSenderEntity();
        sender.nickname = PPUserAccessManager.getUser().getNickname();
        sender.username = PPUserAccessManager.getUser().getName();
        sender.role = role;

        ChatEntity chatEntity = new ChatEntity();
        chatEntity.content = new MsgContent();
        chatEntity.content.type = "props";
        Gson gson = new Gson();
        chatEntity.content.value = gson.toJson(propMsg);
        chatEntity.timestamp = "" + System.currentTimeMillis();
        msgEntity.chat = chatEntity;
        msgEntity.sender = sender;
        msgEntity.msgType = 1;

        if (msgListener != null) {
            msgListener.onMessageSelected(msgEntity);
        }
    }

    /**
     * 本地消息判断是否含topic
     *
     * @param msg 发送内容
     * @return 是否含topic
     */
    public boolean isTopicMessage(String msg) {
        // The pattern is compiled on every call, and find reports a match anywhere in the text
        // rather than requiring the whole text to match.
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher("" + msg);
        return matcher.find();
    }

    @Override
    public void release() {

    }

    @Override
    public Context getContext() {
        return null;
    }

    public void sendText(String action) {
        // Null, empty and whitespace-only input is ignored; the trimmed text is sent and the
        // pop-up editor cleared, so createExtraView must have run first.
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(action.trim())) {
            sendMessage2(action.trim());
            chatView.clearText();
        }
    }

    private void sendMessage2(String action) {
        SendChatMsgParam sendChatMsgParam = new SendChatMsgParam();
        // Example: groupId g1 and uniqueId u9 give group=g1&unique=u9; an id never set appears as
        // null in the string.
        String actionStr = "group=" + groupId + "&unique=" + uniqueId;
        sendChatMsgParam.setAction(actionStr);
        if (isTopicMessage(action)) {
            sendChatMsgParam.setMessage("topic", action, inputView.getRole(), isVip());
        } else {
            sendChatMsgParam.setMessage("text", action, inputView.getRole(), isVip());
        }
        sendChatMsgParam.deviceToken = deviceToken;
        sendChatMsgParam.srcStr = CollectionUtils.collectScene(Collector.SCENE.OTHER);
        // The local echo is shown before the request is sent, so the message appears even if the
        // server later rejects it.
        sendLocalMessage(action, inputView.getRole(), isVip(), false);
        msgSender.sendRequest(sendChatMsgParam);
        if (inputView != null) {
            // The sent text is handed to the input view only after the request has been queued.
            inputView.clearInput(action);
        }
    }

    @Override
    public void sendProp(PropInfo propMsg) {
        // A null prop is ignored: no request and no echo.
        if (propMsg == null) {
            return;
        }
        SendChatMsgParam sendChatMsgParam = new SendChatMsgParam();
        String actionStr = "group=" + groupId + "&unique=" + uniqueId;
        sendChatMsgParam.setAction(actionStr);
        sendChatMsgParam.setMessage("props", propMsg, inputView.getRole(), isVip());
        // Attaching the prop as tag2 lets resolveResultData and onRequestError tell which prop a
        // reply belongs to.
        sendChatMsgParam.setTag2(propMsg);
        sendChatMsgParam.srcStr = CollectionUtils.collectScene(Collector.SCENE.OTHER);
        sendChatMsgParam.deviceToken = deviceToken;
        msgSender.sendRequest(sendChatMsgParam);
        // Unlike text, the prop echo is added after the request is queued.
        sendLocalProp(propMsg, inputView.getRole());
    }

    public void sendVipEnterMsg() {
        // Sends only for a logged-in VIP and only the first time; the local echo uses the presence
        // form of sendLocalMessage.
        if (!vipCommentSent && PPUserAccessManager.isLogin() && isVip()) {
            SendChatMsgParam sendChatMsgParam = new SendChatMsgParam();
            String actionStr = "group=" + groupId + "&unique=" + uniqueId;
            sendChatMsgParam.setAction(actionStr);
            sendChatMsgParam.setVIPComeMSg(inputView.getRole());
            sendChatMsgParam.deviceToken = deviceToken;
            sendChatMsgParam.srcStr = CollectionUtils.collectScene(Collector.SCENE.OTHER);
            sendLocalMessage("", inputView.getRole(), true, true);
            msgSender.sendRequest(sendChatMsgParam);
            vipCommentSent = true;
        }
    }

    public boolean isVip() {
        // Only a positive answer is cached; a non-VIP result is recomputed on every call, so
        // membership gained later is still picked up.
        if (this.vipStatus) {
            return vipStatus;
        }

        List<NewVipInfoModel> userVips = PPUserAccessManager.getUser().getVips();
        if (!CollectionUtils.isCollectionEmpty(userVips)) {
            for (NewVipInfoModel item : userVips) {
                // A user counts as VIP when any entry has package id 5. Example: entries with
                // package ids 3 and 5 return true at the second entry and cache it.
                if (item != null && 5 == SafeNumberParser.parseLong(item.packageId)) {
                    this.vipStatus = true;
                    return this.vipStatus;
                }
            }
        }
        this.vipStatus = false;
        return this.vipStatus;
    }

    @Override
    public void resolveResultData(IResult resultData) {
        if (resultData instanceof SendChatMsgResult) {
            SendChatMsgResult sendChatMsgResult = (SendChatMsgResult) resultData;
            // Each listed return code has its own reaction; any other code is reported to business
            // statistics and its message shown as a toast.
            switch (sendChatMsgResult.retCode) {
                case "0":
                    Object tag2 = sendChatMsgResult.getTag2();
                    // Only props whose from field equals 2 are reported back as successful.
                    if (tag2 != null && tag2 instanceof PropInfo) {
                        PropInfo propMsg = (PropInfo) tag2;
                        if (propListener != null && TextUtils.equals("2", ((PropInfo) tag2).from)) {
                            propListener.onPropResult(propMsg);
                        }
                    }
                    break;
                case "100":
                    inputView.fetchGoldenCount();
                    break;
                case "101":
                    inputView.showPunish(sendChatMsgResult.data.forbiddenInfo);
                    break;
                case "400":
                    // Code 400 is handled like a network error, notifying the prop listener
                    // through onPropSent.
                    handlePropError(sendChatMsgResult.getTag2());
                    break;
                case "423":
                    inputView.setmCloseShadow(0);
                    break;
                default:
                    BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1008, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1005, sendChatMsgResult.retCode + sendChatMsgResult.retMsg);
                    ToastUtils.showShortToast(sendChatMsgResult.retMsg);
                    break;
            }
        }
    }

    @Override
    public void onRequestError(VolleyError baseError) {
        // Network failures hand the request tag to handlePropError.
        handlePropError(baseError.getTag2());
    }

    private void handlePropError(Object tag) {
        if (tag != null) {
            // Only a PropInfo tag reaches the listener, so failed requests without a prop tag
            // produce no callback here.
            if (propListener != null && tag instanceof PropInfo) {
                propListener.onPropSent((PropInfo) tag);
            }
        }
    }

    public void setPropListener(ChatPropListener listener) {
        this.propListener = listener;
    }

    /**
     * Receives prop outcomes: onPropSent on code 400 and on network errors, onPropResult on code 0
     * for props whose from field is 2.
     */
    public interface ChatPropListener {
        void onPropSent(PropInfo propInfo);

        void onPropResult(PropInfo propInfo);
    }
}
