package com.mivaro.live2.view;

public class ScaleTransformer implements android.support.v4.view.ViewPager.PageTransformer { public void transformPage(android.view.View v, float p){} }
