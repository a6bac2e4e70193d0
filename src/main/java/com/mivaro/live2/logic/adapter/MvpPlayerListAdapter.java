/*
 * Lists MvpEntity players through DataAdapter with one PlayerListDelegate, which gets this adapter
 * as its listener. The adapter relays the delegate's callbacks to an outer MvpPlayerListener: a
 * team vote becomes onPlayerSelected and a login success becomes onRefreshRequested.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;

import com.mivaro.adapter.DataAdapter;
import com.mivaro.live2.entity.MvpEntity;
import com.mivaro.live2.logic.adapter.chat.PlayerItemDelegate;
import com.mivaro.live2.logic.adapter.chat.PlayerListDelegate;

import java.util.List;

public class MvpPlayerListAdapter extends DataAdapter<MvpEntity.PlayerListEntity> implements PlayerItemDelegate.TeamVoteListener, PlayerListDelegate.SupportClickListener {

    public MvpPlayerListAdapter(Context context, List<MvpEntity.PlayerListEntity> list) {
        super(context, list);
        PlayerListDelegate delegate = new PlayerListDelegate(context);
        delegate.setListener(this);
        addItemViewDelegate(delegate);
    }

    /**
     * Neither callback checks this for null, so setListener must be called before any vote or
     * login callback can arrive.
     */
    private MvpPlayerListener listener;

    public void setListener(MvpPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTeamVote(MvpEntity.PlayerListEntity playerListEntity) {
        listener.onPlayerSelected(playerListEntity);
    }

    @Override
    public void onLoginSuccess() {
        listener.onRefreshRequested();
    }

    public interface MvpPlayerListener {
        void onPlayerSelected(MvpEntity.PlayerListEntity playerListEntity);

        void onRefreshRequested();
    }

}
