package com.mivaro.sports.modulepublic.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.sports.modulepublic.widget.TitleBar;
import com.mivaro.sports.modulepublic.widget.TopBarView;
import com.pp.sports.utils.ActivityStack;

/**
 * Base of the module's activities. Subclasses call setContentView in onCreate; the base then runs
 * init(), initView() and initData() in that order, so views looked up there already exist.
 */
public class BaseActivity extends AppCompatActivity {

    /** The screen's top bar, for subclasses that have one in their layout. */
    protected TopBarView topBarView;
    /** The base's title bar; it is put above the content once the screen sets a title. */
    protected TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStack.ensureRegistered(); // the screen is tracked from its creation on (LoginHook opens the sign-in on it)
        super.onCreate(savedInstanceState);
        onSetup();
        loadPageDetail();
    }

    /** Runs in onCreate before the content view is set. */
    protected void onSetup() {
    }

    /** Reads the page's statistics detail; runs in onCreate after onSetup. */
    protected void loadPageDetail() {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterContentView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterContentView();
    }

    private void afterContentView() {
        titleBar = new TitleBar(this);
        init();
        initView();
        initData();
    }

    protected void init() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /** Shows the base's title bar above the content with this title. */
    public void setTitleText(String title) {
        if (titleBar == null) {
            titleBar = new TitleBar(this);
        }
        titleBar.setTitle(title);
        attachTitleBar();
        setTitle(title);
    }

    private void attachTitleBar() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (titleBar.getParent() != null || content == null || content.getChildCount() == 0) {
            return;
        }
        View page = content.getChildAt(0);
        content.removeView(page);
        LinearLayout wrapper = new LinearLayout(this);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapper.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(wrapper, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Activity results that fragments or hosts forward to this activity. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** Back handling that subclasses override; the default closes the activity as usual. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    public Context getContext() {
        return this;
    }

    /** Whether the screen may be closed by the host (e.g. a slide-back); true by default. */
    public boolean isCloseable() {
        return true;
    }

    /** The video area is 16:9 until the screen sets another ratio. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setAspectRatio(16f / 9);
    }

    /** Hook for screens with a video area whose aspect ratio changes; nothing by default. */
    protected void setAspectRatio(float ratio) {
    }

    /** Sets the width:height ratio of the screen's video area (see setAspectRatio). */
    public void setVideoRatio(float ratio) {
        setAspectRatio(ratio);
    }

    /** Called when the activity is really going away (finishing); nothing by default. */
    protected void onFinishing(boolean immediately) {
    }

    /** The added fragment of that class, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragment(Class<T> fragmentClass) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    /** Hook for screens that show or close a bottom content view; nothing by default. */
    public void updateBottomContent(View view, boolean close) {
    }

    public boolean supportSlideBack() {
        return false;
    }

    public boolean shouldInterceptSlideBack() {
        return false;
    }
}
