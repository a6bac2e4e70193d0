/*
 * Connects PlayHistoryDao to the player's watch-history actions. find and delete key the history
 * by category and fall back to pageName when category is empty, while save stamps the item with
 * the current time. query returns findHistory's list as an Object.
 */
package com.mivaro.live2.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;
import com.mivaro.cache.PlayHistoryDao;
import com.mivaro.live2.entity.HistoryVideoBean;
import com.mivaro.sports.module_live_services.service.actions.RequestActions;

import java.util.Date;
import java.util.List;

public class HistoryVideoBridge implements RequestActions<PlayerVideoModel, List<HistoryVideoBean>> {

  @Override
  public Object query(Context context, String category, String pageName) {
    return findHistory(context, category, pageName);
  }

  @Override
  public void save(Context context, PlayerVideoModel item) {
    PlayHistoryDao.saveWatchHistory(item, new Date());
  }

  @Override
  public List<HistoryVideoBean> findHistory(Context context, String category, String pageName) {
    // For example, category "" with pageName "home" looks up "home", while category "live" ignores
    // pageName.
    return PlayHistoryDao.findHistoryBeans(TextUtils.isEmpty(category) ? pageName : category);
  }

  @Override
  public void delete(Context context, String category, String pageName) {
    // Uses the same key rule as findHistory, so a delete removes the entries a lookup would
    // return.
    PlayHistoryDao.deleteHistory(TextUtils.isEmpty(category) ? pageName : category);
  }
}
