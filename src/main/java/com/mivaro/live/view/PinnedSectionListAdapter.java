package com.mivaro.live.view;

public interface PinnedSectionListAdapter {}
