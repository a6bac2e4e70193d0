/*
 * POST parameters for SportsServiceUrls.roomSendMsgActiveUrl, typed to SendChatMsgResult, carrying
 * a chat message or a VIP presence notice; setAction and then setMessage or setVIPComeMSg must run
 * before the request is built.
 */
package com.mivaro.live2.entity.param;

import com.android.volley.annotation.JsonIgnore;
import com.android.volley.pojos.params.JPostParams;
import com.android.volley.pojos.result.IResult;
import com.mivaro.live2.entity.model.VIPPresence;
import com.mivaro.live2.entity.result.SendChatMsgResult;
import com.mivaro.sports.modulepublic.config.SportsServiceUrls;

/*
 * 发送聊天消息请求参数对象
 * */
public class SendChatMsgParam extends JPostParams {
    @JsonIgnore
    private String action;

    public Chat chat;
    public VIPPresence presence;
    public Sender sender;
    public String deviceToken;
    public String srcStr;

    /**
     * Non-static inner classes, so instances are created through a SendChatMsgParam, as setMessage
     * does.
     */
    public class Chat {
        public Content content;
    }

    public class Content {
        public String type;
        public Object value;
    }

    public class Sender {
        public String role;
        public String flag;
    }

    @Override
    public String getAction() {
        // Wraps action as "?" + action + "&", so "a=1" becomes "?a=1&"; if setAction was never
        // called the result is "?null&".
        return "?" + action + "&";
    }

    @Override
    public String getHost() {
        return SportsServiceUrls.roomSendMsgActiveUrl;
    }

    @Override
    public Class<? extends IResult> getResultClass() {
        return SendChatMsgResult.class;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMessage(String type, Object value, String role, boolean isNimingTip) {
        chat = new Chat();
        chat.content = new Content();
        chat.content.type = type;
        chat.content.value = value;
        sender = new Sender();
        sender.role = role;
        // A true isNimingTip gives flag "1", false gives "0".
        sender.flag = isNimingTip ? "1" : "0";
    }


    /**
     * Leaves chat as it was and sender.flag null.
     */
    public void setVIPComeMSg(String role) {
        presence = new VIPPresence();
        sender = new Sender();
        sender.role = role;
    }
}
