/*
 * Shows odds rows through DataAdapter with an OddsItemDelegate, and passes each odds click from
 * that delegate on to an optional OnOddsClickListener set by the host.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;

import com.mivaro.adapter.DataAdapter;
import com.mivaro.live2.entity.result.LiveOddsEntity;
import com.mivaro.live2.logic.adapter.chat.OddsItemDelegate;

import java.util.List;

public class OddsAdapter extends DataAdapter<LiveOddsEntity.OddsList> implements OddsItemDelegate.OddsClickListener {

    public interface OnOddsClickListener {
        void onOddsClick(String gameId, String agencyKey);
    }

    /**
     * May be null; a click that arrives before setListener is dropped.
     */
    public OnOddsClickListener listener;

    public void setListener(OnOddsClickListener listener) {
        this.listener = listener;
    }

    public OddsAdapter(Context context, List<LiveOddsEntity.OddsList> datas) {
        super(context, datas);
        OddsItemDelegate delegate = new OddsItemDelegate(context);
        // The adapter registers itself, so delegate clicks come back through onOddsClick.
        delegate.setListener(this);
        addItemViewDelegate(delegate);
    }

    @Override
    public void onOddsClick(String gameId, String agencyKey) {
        if (listener != null) {
            listener.onOddsClick(gameId, agencyKey);
        }
    }
}
