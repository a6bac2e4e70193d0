/*
 * Extends the chat message adapter with six more row delegates and opens a picture popup when an
 * image is tapped. The parent constructor registers the text delegate first, then this constructor
 * adds the rest, and the adapter passes itself to the image delegate as its click listener.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;

import com.pp.sports.utils.ScreenUtils;
import com.mivaro.live2.entity.model.MsgEntity;
import com.mivaro.live2.logic.adapter.chat.BroadcastDelegate;
import com.mivaro.live2.logic.adapter.chat.EmptyDelegate;
import com.mivaro.live2.logic.adapter.chat.GiftDelegate;
import com.mivaro.live2.logic.adapter.chat.ImageDelegate;
import com.mivaro.live2.logic.adapter.chat.ImageDelegate.ImageClickListener;
import com.mivaro.live2.logic.adapter.chat.TopicDelegate;
import com.mivaro.live2.logic.adapter.chat.VipComeDelegate;
import com.mivaro.sports.modulepublic.bean.ClickImageEntity;
import com.mivaro.sports.modulepublic.widget.popwindow.PictDetailPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表适配器
 */
public class MsgListAdapter extends MsgAdapter implements ImageClickListener {

    public MsgListAdapter(Context context, List<MsgEntity> list) {
        super(context, list);
        addItemViewDelegate(new EmptyDelegate());
        addItemViewDelegate(new BroadcastDelegate());
        addItemViewDelegate(new VipComeDelegate(this.context));
        // Passing this adapter makes onImageClick the handler for taps on image messages.
        addItemViewDelegate(new ImageDelegate(this.context, this));
        addItemViewDelegate(new GiftDelegate(this.context));
        addItemViewDelegate(new TopicDelegate(this.context));
    }

    @Override
    public void onImageClick(String url) {
        ClickImageEntity clickImageEntity = new ClickImageEntity(url);
        ArrayList<ClickImageEntity> list = new ArrayList<>();
        list.add(clickImageEntity);
        // The popup gets a one-item list at full screen width, and after show page 0 is selected
        // because it is the only image.
        PictDetailPopWindow pw = new PictDetailPopWindow(context, list, ScreenUtils.getScreenWidth());
        pw.show();
        pw.setCurrentPage(0);
    }

}
