/*
 * Shows a list of pictures full screen in a popup over the activity's window. The constructor
 * builds everything in code: a black FrameLayout holding a ViewPager, with a hidden bar across its
 * bottom edge for the page counter and the save button. The pager's current item is the state
 * these parts share: the counter, the save button and setCurrentPage all read or move it, and
 * updatePageText must run after each move to keep "n/count" in step. The adapter builds pages on
 * demand, loads each with Glide and dismisses the popup when a page is tapped.
 */
package com.mivaro.sports.modulepublic.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.sports.modulepublic.bean.ClickImageEntity;

import java.util.List;

/**
 * Full-screen picture viewer: the pictures of the list in a pager on black, a tap closes it. The
 * bottom bar (page number and a save button that tells the OnPictSaveListener the picture's URL)
 * shows when setBottomVisible(true).
 */
public class PictDetailPopWindow extends PopupWindow {

    public interface OnPictSaveListener {
        void onPictSaveClick(String url);
    }

    private final Context context;
    private final List<ClickImageEntity> images;
    private final ViewPager pager;
    private final LinearLayout bottomBar;
    private final TextView pageText;
    private OnPictSaveListener saveListener;

    public PictDetailPopWindow(Context context, List<ClickImageEntity> images) {
        this(context, images, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public PictDetailPopWindow(Context context, List<ClickImageEntity> images, int width) {
        // The popup is always as tall as the screen area and is focusable. Width defaults to
        // MATCH_PARENT through the two-argument constructor.
        super(new FrameLayout(context), width, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.context = context;
        this.images = images;
        FrameLayout root = (FrameLayout) getContentView();
        root.setBackgroundColor(Color.BLACK);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        bottomBar.setPadding(pad, pad, pad, pad);
        pageText = new TextView(context);
        pageText.setTextColor(Color.WHITE);
        // Zero width with weight 1 lets the counter take all the space left of the save button,
        // which pushes save to the right edge.
        bottomBar.addView(pageText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView save = new TextView(context);
        save.setTextColor(Color.WHITE);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickImageEntity current = currentImage();
                // Nothing is reported when no listener is set or when the pager is not on a valid
                // picture.
                if (saveListener != null && current != null) {
                    saveListener.onPictSaveClick(current.url);
                }
            }
        });
        bottomBar.addView(save);
        // The bar is hidden by default; setBottomVisible(true) shows it.
        bottomBar.setVisibility(View.GONE);
        root.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageText();
            }
        });
        // Sets the counter for the first page before the popup is shown.
        updatePageText();
    }

    private ClickImageEntity currentImage() {
        int i = pager.getCurrentItem();
        // Returns null for a null list or for an index outside it, so callers need not check the
        // list themselves.
        return images != null && i >= 0 && i < images.size() ? images.get(i) : null;
    }

    private void updatePageText() {
        int count = images == null ? 0 : images.size();
        // Converts the zero-based pager index to one-based: index 1 of 5 pictures shows "2/5". An
        // empty or null list shows nothing.
        pageText.setText(count == 0 ? "" : (pager.getCurrentItem() + 1) + "/" + count);
    }

    public void setSaveListener(OnPictSaveListener listener) {
        this.saveListener = listener;
    }

    public void setBottomVisible(boolean visible) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCurrentPage(int page) {
        // Jumps without animation, and ViewPager clamps the page to the adapter's range. The
        // explicit counter update also covers moving to the page already shown, which sends no
        // selection event.
        pager.setCurrentItem(page, false);
        updatePageText();
    }

    public void show() {
        // Shows only for an Activity that is not finishing; in every other case the call does
        // nothing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null list counts as empty, so instantiateItem is never called for it and its
            // images.get needs no null check.
            return images == null ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key is its own ImageView, returned from instantiateItem, so pages are
            // matched by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            String url = images.get(position).url;
            // A null URL leaves the page blank, but a tap still closes the popup.
            if (url != null) {
                Glide.with(context).load(url).into(image);
            }
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page's view when the pager drops it from its offscreen window.
            container.removeView((View) object);
        }
    }
}
