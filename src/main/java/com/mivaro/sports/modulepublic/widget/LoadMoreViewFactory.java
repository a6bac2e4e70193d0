/*
 * Supplies the footer the pull-to-refresh list library asks for, and maps its load states onto the
 * text and click behaviour of one TextView that the library adds below the list.
 */
package com.mivaro.sports.modulepublic.widget;

import android.view.View;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.mivaro.live.R;

/**
 * Load-more footer of the pull-to-refresh lists: a line of text telling the state (tap to load,
 * loading, no more, failed - tap to retry).
 */
public class LoadMoreViewFactory implements ILoadMoreViewFactory {

    @Override
    public ILoadMoreView madeLoadMoreView() {
        return new LoadMoreView();
    }

    private static class LoadMoreView implements ILoadMoreView {
        private TextView footer;
        private View.OnClickListener onClickLoadMore;

        @Override
        public void init(FootViewAdder adder, View.OnClickListener onClickLoadMore) {
            this.onClickLoadMore = onClickLoadMore;
            View v = adder.addFootView(R.layout.mp_load_more_footer);
            // If the layout's root is not a TextView, footer stays null and every later state call
            // does nothing.
            footer = v instanceof TextView ? (TextView) v : null;
            // Every footer starts in the tap-to-load state.
            showNormal();
        }

        @Override
        public void showNormal() {
            // Only the normal and failed states get the library's click listener; loading and
            // no-more set none, so a tap in those states triggers nothing.
            setState(R.string.mp_load_more, onClickLoadMore);
        }

        @Override
        public void showLoading() {
            setState(R.string.mp_loading, null);
        }

        @Override
        public void showFail(Exception e) {
            setState(R.string.mp_load_more_fail, onClickLoadMore);
        }

        @Override
        public void showNomore() {
            setState(R.string.mp_no_more, null);
        }

        @Override
        public void setFooterVisibility(boolean visible) {
            if (footer != null) {
                footer.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }

        private void setState(int text, View.OnClickListener click) {
            if (footer == null) {
                return;
            }
            footer.setText(text);
            footer.setOnClickListener(click);
        }
    }
}
