/*
 * Registers a comment delegate and a no-comment delegate on a DataAdapter of BaseEntity items. It
 * forwards a height to the no-comment delegate through selectItem.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;

import com.mivaro.adapter.DataAdapter;
import com.mivaro.live2.logic.adapter.chat.CommentDelegate;
import com.mivaro.live2.logic.adapter.chat.NoCommentDelegate;
import com.mivaro.sports.modulepublic.bean.BaseEntity;

import java.util.List;

public class MixedItemAdapter extends DataAdapter<BaseEntity>
{

    /**
     * Kept as a field, unlike the comment delegate, so selectItem can reach it after registration.
     */
    private NoCommentDelegate adapterDelegate=new NoCommentDelegate();

    public MixedItemAdapter(Context context , List<BaseEntity> datas)
    {
        super(context , datas);
        addItemViewDelegate(new CommentDelegate(context));
        addItemViewDelegate(adapterDelegate);

    }

    public void selectItem(int height)
    {
        adapterDelegate.setHeight(height);
    }
}
