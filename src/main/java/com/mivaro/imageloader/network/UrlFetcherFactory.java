package com.mivaro.imageloader.network;

public class UrlFetcherFactory {}
