/*
 * Shows picture-and-text items through DataAdapter with five delegates, and gives a
 * GroupHeaderDecoration each item's nodeValue as its group name. Four delegates get this adapter
 * as their ValueHandler. Image taps come back to handleStatus, which opens a one-image popup with
 * saving, and link taps come to handleResult, which tracks the tap and opens the link. pageName
 * labels the tracking events.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.pp.sports.utils.ScreenUtils;
import com.mivaro.adapter.DataAdapter;
import com.mivaro.live2.entity.model.PicTextEntity;
import com.mivaro.live2.logic.adapter.chat.EmptyMessageDelegate;
import com.mivaro.live2.logic.adapter.chat.PicTextDelegate;
import com.mivaro.live2.logic.adapter.chat.PicTextImageDelegate;
import com.mivaro.live2.logic.adapter.chat.PicTextPureDelegate;
import com.mivaro.live2.logic.adapter.chat.PureTextDelegate;
import com.mivaro.live2.logic.chatroom.ValueHandler;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.bean.ClickImageEntity;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.widget.popwindow.PictDetailPopWindow;
import com.mivaro.view.decoration.GroupHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

public class PicTextAdapter extends DataAdapter<PicTextEntity> implements ValueHandler, GroupHeaderDecoration.GroupNameProvider {
    /**
     * When true, the image popup is built without the screen-width argument.
     */
    boolean plainWindow;
    String pageName;

    public PicTextAdapter(Context context, List<PicTextEntity> datas, String pageName) {
        super(context, datas);
        this.pageName = pageName;
        // EmptyMessageDelegate is the only delegate created without a reference to this adapter.
        addItemViewDelegate(new EmptyMessageDelegate());
        addItemViewDelegate(new PicTextImageDelegate(context, this));
        addItemViewDelegate(new PicTextPureDelegate(context, this));
        addItemViewDelegate(new PicTextDelegate(context, this));
        addItemViewDelegate(new PureTextDelegate(context, this));
    }

    public void setPlainWindow(boolean plainWindow) {
        this.plainWindow = plainWindow;
    }

    @Override
    public String getGroupName(int position) {
        // Out-of-range positions and null items give an empty name instead of throwing.
        return position >= 0 && position < mDatas.size() && mDatas.get(position) != null ? mDatas.get(position).nodeValue : "";
    }

    @Override
    protected boolean isShowSelector() {
        return false;
    }

    @Override
    protected boolean isEnabled(int viewType) {
        return false;
    }

    @Override
    public void handleStatus(String square, String sectionId, boolean isClick) {
        // An empty image URL does nothing, not even tracking.
        if (!TextUtils.isEmpty(square)) {
            if (isClick) {
                // Only real clicks are tracked, labelled with pageName and sectionId.
                StatisticTracker.trackClickVideo("", pageName, sectionId, mContext);
            }
            ClickImageEntity entity = new ClickImageEntity(square);
            ArrayList<ClickImageEntity> list = new ArrayList<>();
            list.add(entity);
            PictDetailPopWindow pictDetailPopWindow;
            if (plainWindow) {
                pictDetailPopWindow = new PictDetailPopWindow(mContext, list);
            } else {
                // Passes the screen width to the popup unless plainWindow is set.
                pictDetailPopWindow = new PictDetailPopWindow(mContext, list, ScreenUtils.getScreenWidth());
            }
            pictDetailPopWindow.setBottomVisible(true);
            pictDetailPopWindow.setSaveListener(new PictDetailPopWindow.OnPictSaveListener() {
                @Override
                public void onPictSaveClick(String url) {
                    // The size suffix is stripped from the URL before the image is saved.
                    CollectionUtils.saveImage(mContext, CollectionUtils.stripSizeSuffix(url));
                }
            });
            pictDetailPopWindow.show();
            // Page 0 is selected after show, since it is the only page in the one-item list.
            pictDetailPopWindow.setCurrentPage(0);
        }
    }

    @Override
    public void handleResult(String innerlink, String sectionId, String title) {
        // Tracks with title where handleStatus passes sectionId, then opens the link through
        // PushJumpHelper; sectionId is not used here.
        StatisticTracker.trackClickVideo("", pageName, title, mContext);
        PushJumpHelper.openWebViewIfValid(innerlink, mContext,"",false);
    }
}
