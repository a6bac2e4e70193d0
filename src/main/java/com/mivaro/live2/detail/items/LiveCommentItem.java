/*
 * Shows the signed-in user's own comment and star rating for one comment target as a list row, and
 * routes taps on that row. Binding keeps the holder, wires the row click and, when a user is
 * logged in, fetches that user's comment for cmntId. The response switches the row between its "no
 * comment" and "has commented" layouts. A tap forwards to the LiveDataView listener either as an
 * update of the existing comment or as a request for the comment detail. When nobody is logged in,
 * the tap first launches login and then refetches. setData and setCommentShareClick have to be
 * called before a tap can reach the listener.
 */
package com.mivaro.live2.detail.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.CommentDetailData;
import com.mivaro.live2.entity.UserCommentEntity;
import com.mivaro.live2.entity.param.UserCommentParam;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.live2.view.CustomRatingBar;
import com.mivaro.sports.modulepublic.base.LoginHook;
import com.mivaro.sports.modulepublic.request.RequestManager;

/**
 * 评论
 */

public class LiveCommentItem extends BaseItem {

    /**
     * Key sent with every user-comment request and passed to the listener when a comment detail is
     * requested.
     */
    private String cmntId;
    /**
     * Last response accepted by loadUserComment; it is replaced on each call.
     */
    private UserCommentEntity mUserCommentEntity;
    /**
     * Most recently bound holder; the asynchronous response writes its layouts, stars and text
     * into this holder.
     */
    private CommentViewHolder mCommentViewHolder;

    /**
     * Receives row taps; while it is null, tapping the row does nothing.
     */
    private LiveDataView mLiveCateClickListener;

    /**
     * Passed unchanged to the listener on every tap; it stays null until setData is called.
     */
    private CommentDetailData mCommentDetailData;

    public LiveCommentItem(String cmntId) {
        this.cmntId = cmntId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_comment_item_layout;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return new CommentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentViewHolder) {
            // The holder is stored so that the click handler and later request responses work on
            // the view that is currently shown.
            mCommentViewHolder = (CommentViewHolder) holder;
            // The stars only display the fetched score, so the bar is made non-clickable here.
            mCommentViewHolder.ratingBar.setClickable(false);
            mCommentViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLiveCateClickListener != null) {
                        // The visible "has commented" layout is the only record that a comment
                        // exists, because loadUserComment sets it from the last response. A
                        // visible layout means the tap updates the existing comment.
                        if (mCommentViewHolder.hasCommentedLayout.getVisibility() == View.VISIBLE) {
                            mLiveCateClickListener.onCommentUpdate(mCommentDetailData, true);
                        } else {
                            // With no comment shown, a logged-in user is sent to the detail
                            // screen. Otherwise login runs first, and its success callback
                            // refetches the user's comment instead of opening the detail.
                            if (PPUserAccessManager.isLogin()) {
                                if (mLiveCateClickListener != null) {
                                    mLiveCateClickListener.onCommentDetail(mCommentDetailData, cmntId);
                                }
                            } else {
                                LoginHook.launch(new LoginHook.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        loadUserComment();
                                    }
                                });
                            }
                        }
                    }
                }
            });

            // Without a login there is nothing to fetch, so the row keeps whatever layouts it
            // already shows.
            if(PPUserAccessManager.isLogin()){
                loadUserComment();
            }
        }
    }

    /**
     * The login check is repeated here because refreshData and the login callback also call this
     * method directly.
     */
    private void loadUserComment() {
        if (PPUserAccessManager.isLogin()) {
            UserCommentParam param = new UserCommentParam();
            param.cmntId = cmntId;
            new RequestManager(new ICallBackData() {
                @Override
                public void resolveResultData(IResult result) {
                    if (result instanceof UserCommentEntity) {
                        mUserCommentEntity = (UserCommentEntity) result;
                        // Only a retCode of "0" changes the row. Any other code leaves both
                        // layouts exactly as they were.
                        if ("0".equals(mUserCommentEntity.retCode)) {
                            if (mUserCommentEntity.data != null) {
                                mCommentViewHolder.noCommentLayout.setVisibility(View.GONE);
                                mCommentViewHolder.hasCommentedLayout.setVisibility(View.VISIBLE);
                                // The score is parsed as an int, halved with integer division,
                                // then turned back into a float for the star bar. For example,
                                // totalScore "7" gives 7 / 2 = 3, so 3.0 stars are shown.
                                mCommentViewHolder.ratingBar.setStar(SafeNumberParser.parseFloat(SafeNumberParser.parseInt(mUserCommentEntity.data.totalScore) / 2 + ""));
                                mCommentViewHolder.commentContent.setText(mUserCommentEntity.data.scoreText);
                            } else {
                                // A successful response without data means the user has not
                                // commented yet, so the row returns to the "no comment" layout.
                                mCommentViewHolder.noCommentLayout.setVisibility(View.VISIBLE);
                                mCommentViewHolder.hasCommentedLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onRequestError(VolleyError error) {

                }

                @Override
                public Context getContext() {
                    return null;
                }
            }).sendRequest(param);
        }
    }

    public void setCommentShareClick(LiveDataView liveCateClickListener) {
        this.mLiveCateClickListener = liveCateClickListener;
    }

    /**
     * Lets the owner refetch the user's comment, for example after a comment is posted or edited,
     * without rebinding the row.
     */
    public void refreshData() {
        loadUserComment();
    }

    public void setData(CommentDetailData commentDetailData) {
        this.mCommentDetailData = commentDetailData;
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout noCommentLayout;
        private RelativeLayout rootLayout;
        private Button commentButton;
        private LinearLayout hasCommentedLayout;
        private TextView commentContent;
        private CustomRatingBar ratingBar;
        private ImageView shareButton;

        public CommentViewHolder(View v) {
            super(v);
            noCommentLayout = v.findViewById(R.id.no_comment);
            rootLayout = v.findViewById(R.id.root);
            commentButton = v.findViewById(R.id.comment_bt);
            hasCommentedLayout = v.findViewById(R.id.has_commented);
            commentContent = v.findViewById(R.id.comment_content);
            ratingBar = v.findViewById(R.id.rating_bar);
            shareButton = v.findViewById(R.id.share);
        }
    }
}
