package com.mivaro.sports.modulepublic.widget;

public class SurfaceViewAnimation {}
