package com.mivaro.sports.module_live_services.service.actions;

import android.content.Context;

/**
 * The watch history: save an item T, find the history as R.
 */
public interface RequestActions<T, R> {

    Object query(Context context, String category, String pageName);

    void save(Context context, T item);

    R findHistory(Context context, String category, String pageName);

    void delete(Context context, String category, String pageName);
}
