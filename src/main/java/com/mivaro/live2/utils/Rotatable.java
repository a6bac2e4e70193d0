package com.mivaro.live2.utils;

public interface Rotatable {}
