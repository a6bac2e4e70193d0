package com.mivaro.sport.dlna;

/** skeleton */
public class DlnaLogicManager {
}
