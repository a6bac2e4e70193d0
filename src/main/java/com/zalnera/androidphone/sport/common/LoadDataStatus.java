package com.zalnera.androidphone.sport.common;

public class LoadDataStatus {}
