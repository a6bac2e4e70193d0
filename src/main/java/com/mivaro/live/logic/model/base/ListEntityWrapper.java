package com.mivaro.live.logic.model.base;

/** Holds a list entity for code that passes rows around wrapped. */
public interface ListEntityWrapper {
    ListEntity getEntity();
}
