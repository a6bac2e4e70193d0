package com.zalnera.androidphone.sport.ui.home.ui.fragment;

public class BetterLifecycleFragment extends android.support.v4.app.Fragment {}
