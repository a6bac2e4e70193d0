/*
 * Lists MySupportEntity.SupportEntity records through DataAdapter, with a single MySupportDelegate
 * built from the context as the only row delegate registered here.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;

import com.mivaro.adapter.DataAdapter;
import com.mivaro.live2.entity.MySupportEntity;
import com.mivaro.live2.logic.adapter.chat.MySupportDelegate;

import java.util.List;

public class SupportListAdapter extends DataAdapter<MySupportEntity.SupportEntity> {

    public SupportListAdapter(Context context, List<MySupportEntity.SupportEntity> list) {
        super(context, list);
        addItemViewDelegate(new MySupportDelegate(context));
    }
}
