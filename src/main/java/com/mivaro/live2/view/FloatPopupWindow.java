/*
 * Shows a full-screen, focusable popup that pages through a list of image URLs in a
 * GalleryViewPager, with a description and a "current/total" counter. Each page is inflated and
 * loaded on demand by an anonymous PagerAdapter and removed when the pager destroys it. A
 * page-change listener keeps the counter in step with the selected page. Tapping outside the
 * images closes the popup.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivaro.live.R;

import java.util.ArrayList;

public class FloatPopupWindow extends PopupWindow {
    private Context context;
    private ArrayList<String> imageUrls;
    private TextView descriptionView;
    private String description;
    private TextView titleView;
    private TextView totalView;

    /**
     * The constructor builds the whole view at once. imageUrls must be non-null, because initView
     * calls size() on it right away.
     */
    public FloatPopupWindow(Context context, ArrayList<String> imageUrls, String description, int selectIndex) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.description = description;
        initView(selectIndex);
    }

    private void initView(int selectIndex) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.activity_float_gif, null);
        descriptionView = (TextView) contentView.findViewById(R.id.description);
        titleView = (TextView) contentView.findViewById(R.id.title);
        totalView = (TextView) contentView.findViewById(R.id.totalTitle);
        // The total never changes after construction: five URLs show "/5", and an empty list shows
        // "/0" with no pages.
        totalView.setText("/" + imageUrls.size());
        descriptionView.setText(description);
        // Shows "1" at first. Only onPageSelected changes it, to the position plus one.
        titleView.setText("1");
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setContentView(contentView);
        // A tap that reaches the root view, such as one on the background around the pager, closes
        // the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.view_pager_container);
        GalleryViewPager viewPager = new GalleryViewPager(context);
        layout.addView(viewPager);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Each page is an inflated item view that holds one image, which is loaded asynchronously.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so a key matches a view
                // only when they are the same object.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                View view = inflater.inflate(R.layout.item_gallery_gif, null);
                final ImageView gifImage = (ImageView) view.findViewById(R.id.gifImage);
                // The empty listener makes the image clickable, so taps on a picture are consumed
                // there and do not reach the root view's dismiss listener.
                gifImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // Loads at IMMEDIATE priority with the SOURCE disk strategy, so the fetched source
                // data is cached rather than a resized result. The grey placeholder shows until
                // the image is ready.
                com.bumptech.glide.Glide.with(context).load(imageUrls.get(position)).priority(Priority.IMMEDIATE)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.placeholder_grey).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(gifImage) {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                            com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                        super.onResourceReady(resource,transition);
                        gifImage.setImageDrawable(resource);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public float getPageWidth(int position) {
                // Each page takes 85% of the pager's width, so part of the next page stays
                // visible.
                return 0.85F;
            }
        });
        viewPager.addPageChangeListener(new GalleryViewPager.PageChangeListener() {
            @Override
            public void onPageScrolled(int state, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the zero-based position to the counter: position 2 shows "3", which
                // reads as "3/5" next to the total.
                titleView.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the page the caller chose. selectIndex is zero-based, like the adapter
        // positions.
        viewPager.setCurrentItem(selectIndex);
        viewPager.setNarrowFactor(0.9F);
    }
}
