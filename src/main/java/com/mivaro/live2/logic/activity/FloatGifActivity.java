/*
 * Shows a horizontally swipeable gallery of animated images whose URLs and captions arrive as
 * string-list extras in the launching intent. onCreate reads both lists, adds a GalleryViewPager
 * to the layout's container and gives it an inline PagerAdapter. The adapter reads the two lists
 * and the inflater from fields, so onCreate assigns them before the pager is given the adapter and
 * starts asking for pages.
 */
package com.mivaro.live2.logic.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.mivaro.live.R;
import com.mivaro.live2.view.GalleryViewPager;
import com.mivaro.sports.modulepublic.base.BaseActivity;

import java.util.ArrayList;

/**
 * 动画展示
 */
public class FloatGifActivity extends BaseActivity {

    public static final String EXTRA_GIF_URL = "gif_url";
    public static final String EXTRA_GIF_TITLE = "gif_title";

    private LayoutInflater inflater;
    private ArrayList<String> gifUrls;
    private ArrayList<String> gifTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_gif);
        // A missing extra falls back to an empty list, so with no URLs the pager reports zero
        // pages and no page is built.
        if (null != getIntent()) {
            if (null != getIntent().getStringArrayListExtra(EXTRA_GIF_URL)) {
                gifUrls = getIntent().getStringArrayListExtra(EXTRA_GIF_URL);
            } else {
                gifUrls = new ArrayList<>();
            }
            if (null != getIntent().getStringArrayListExtra(EXTRA_GIF_TITLE)) {
                gifTitles = getIntent().getStringArrayListExtra(EXTRA_GIF_TITLE);
            } else {
                gifTitles = new ArrayList<>();
            }
        }
        LinearLayout parentContainer = findViewById(R.id.parent_container);
        GalleryViewPager viewPager = new GalleryViewPager(this);
        parentContainer.addView(viewPager);
        inflater = LayoutInflater.from(FloatGifActivity.this);
        // The page count follows the URL list only. The caption list is looked up by position and
        // may be shorter.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return gifUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View rootView = inflater.inflate(R.layout.item_gallery_gif, container, false);
                TextView title = rootView.findViewById(R.id.title);
                // Position is zero-based, so the counter is shown one-based: the third of five
                // pages shows 3 next to /5.
                title.setText(String.valueOf(position + 1));
                TextView totalTitle = rootView.findViewById(R.id.totalTitle);
                totalTitle.setText(String.valueOf("/" + gifUrls.size()));
                TextView description = rootView.findViewById(R.id.description);
                // 标题可能少于图片数量
                description.setText(position < gifTitles.size() ? gifTitles.get(position) : "");
                ImageView gifImage = rootView.findViewById(R.id.gifImage);
                // Wraps the ImageView in a Glide drawable target so an animated result plays in
                // place.
                Glide.with(FloatGifActivity.this).load(gifUrls.get(position)).into(new GlideDrawableImageViewTarget(gifImage));
                // The adapter adds the page view itself and returns it as the page key.
                // isViewFromObject compares against that same object, and destroyItem casts the
                // key back to View to remove it.
                container.addView(rootView);
                return rootView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public float getPageWidth(int position) {
                // Each page takes 85% of the pager width, which leaves the next page partly
                // visible beside the current one.
                return 0.85f;
            }
        });
        viewPager.setNarrowFactor(0.9f);
    }
}
