package com.zalnera.androidphone.sport.ui.live.listener;

public interface RetryListener {}
