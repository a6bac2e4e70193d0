package com.mivaro.live2.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mivaro.live.R;
import com.mivaro.live2.logic.chatroom.ChatRoomController;
import com.mivaro.live2.logic.chatroom.PropManager;
import com.mivaro.live2.view.ChatInputView;
import com.mivaro.live2.view.PropSelectPopup;

/**
 * The live room's chat tab: the room's chat list with the prop slots over it, and the chat input
 * below, whose gift button opens the prop panel. The views belong to the room's
 * ChatRoomController, which outlives the page.
 */
public class LiveChatFragment extends Fragment {

    private ChatRoomController controller;
    /** The room's header, which scrolls away above the tabs, and how the page follows it. */
    private AppBarLayout header;
    private AppBarLayout.OnOffsetChangedListener keepInputInView;

    public static LiveChatFragment newInstance() {
        return new LiveChatFragment();
    }

    public void setChatRoomController(ChatRoomController controller) {
        this.controller = controller;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        if (controller == null) {
            return page;
        }
        FrameLayout listArea = new FrameLayout(inflater.getContext());
        listArea.addView(detach(controller.getListViewProvider().createView(inflater.getContext(), listArea)),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout propSlots = new LinearLayout(inflater.getContext());
        propSlots.setOrientation(LinearLayout.VERTICAL);
        listArea.addView(propSlots, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        controller.getChatState().initLayouts(2, propSlots, PropManager.MAX_TAG_ALL);
        page.addView(listArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        ChatInputView input = (ChatInputView) detach(controller.getPanelProvider().createView(inflater.getContext(), page));
        input.setOnPropClick(new ChatInputView.PropClickListener() {
            @Override
            public void onPropClick(View view) {
                new PropSelectPopup(view.getContext(), controller.getChatState()).show();
            }
        });
        page.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // the page reaches below the screen by what shows of the header: the input stays above the screen's bottom
        View coordinator = getActivity() == null ? null : getActivity().findViewById(R.id.live_detail_coordinator);
        if (coordinator instanceof ViewGroup && ((ViewGroup) coordinator).getChildAt(0) instanceof AppBarLayout) {
            final View shown = page;
            header = (AppBarLayout) ((ViewGroup) coordinator).getChildAt(0);
            keepInputInView = new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout bar, int offset) {
                    shown.setPadding(0, 0, 0, bar.getTotalScrollRange() + offset);
                }
            };
            header.addOnOffsetChangedListener(keepInputInView);
        }
        return page;
    }

    @Override
    public void onDestroyView() {
        if (header != null) {
            header.removeOnOffsetChangedListener(keepInputInView);
        }
        super.onDestroyView();
    }

    /** The controller's views outlive the page: take them from the page they were on. */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
