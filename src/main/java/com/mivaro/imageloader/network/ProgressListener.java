package com.mivaro.imageloader.network;

public interface ProgressListener {}
