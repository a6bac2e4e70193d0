/*
 * Pages a fixed list of task item views in a ViewPager and gives each view its task type just
 * before it is added to the container. The page object is the view itself, so isViewFromObject is
 * an identity check and destroyItem only removes the view.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表ViewPager适配器
 */
public class TreasureViewPagerAdapter extends PagerAdapter {

    private List<TreasureBoxTaskItemView> taskViews = new ArrayList<>();
    private Context context;

    public TreasureViewPagerAdapter(List<TreasureBoxTaskItemView> listViews, Context context) {
        // The initial empty list is replaced here, so a null argument makes getCount throw
        // NullPointerException.
        taskViews = listViews;
        this.context = context;
    }

    @Override
    public int getCount() {
        return taskViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Task types repeat every three positions: 0 gets 18, 1 gets 20 and 2 gets 19. Position 4
        // therefore gets 20 again.
        switch (position % 3) {
            case 0:
                taskViews.get(position).setTaskType(18);
                break;
            case 1:
                taskViews.get(position).setTaskType(20);
                break;
            case 2:
                taskViews.get(position).setTaskType(19);
                break;
            default:
                break;
        }
        // The same instance is added and returned, which is what isViewFromObject compares
        // against.
        container.addView(taskViews.get(position));
        return taskViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
