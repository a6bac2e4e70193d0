package com.mivaro.live2.utils;

public class TypefaceSpan {}
