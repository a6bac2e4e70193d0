/*
 * Keeps the live-stream icon configuration in one lazily created instance. requestConfig fetches a
 * common config over the network, stores its icon list and support settings, and saves the whole
 * response as JSON in preferences; a non-"0" retCode or a request error falls back to that saved
 * JSON, which restores only the icon list. findIcon matches entries by icon and position,
 * rereading the cache while the list is empty, and findInitialIcon searches a second list that
 * only the bundled asset file fills. applyIcon shows a local drawable picked from scope and
 * referer, but only while no remote icon list is loaded. A string map holds other temporary
 * values.
 */
package com.mivaro.live2.config;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.google.gson.Gson;
import com.pp.sports.utils.Logger;
import com.pp.sports.utils.PreferenceStore;
import com.mivaro.LiveApplication;
import com.mivaro.live.R;
import com.mivaro.live2.entity.param.GetLiveCommonConfig;
import com.mivaro.live2.entity.result.LiveCommonConfig;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Function:标识管理类
 */
public class IconConfigManager {
    public static final String SCOPE_MEMBER = "20";  //vip标识
    public static final String SCOPE_HOT = "10";    //热点标识
    /**
     * Scopes 30 and 31 map to the same drawable as SCOPE_MEMBER for most referers in
     * iconResourceFor; for referer "0" they are the only scopes that map to a drawable.
     */
    public static final String SCOPE_TYPE_30 = "30";
    public static final String SCOPE_TYPE_31 = "31";

    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static IconConfigManager instance;
    /**
     * Set by a successful request or restored from the preference cache; findIcon reads it under
     * the class lock.
     */
    private List<LiveCommonConfig.DataBean.IconListBean> iconList;
    /**
     * Filled only by loadIconsFromAssets from the bundled JSON file and searched only by
     * findInitialIcon.
     */
    private List<LiveCommonConfig.DataBean.IconListBean> initialIconList;
    /**
     * Set only by a successful request; the cache fallback never restores it, so it stays null
     * after a failed request.
     */
    private LiveCommonConfig.DataBean.Support support;//其他通用配置

    private IconConfigManager() {

    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static IconConfigManager getInstance() {
        if (instance == null) {
            instance = new IconConfigManager();
        }
        return instance;
    }

    /**
     * 支持智能眼镜
     */
    public boolean isSmartEyeEnabled() {
        // Only a successful request sets support, so this stays false until one arrives, even when
        // a config is cached.
        if (support != null && support.getSmartEyeFlag() != null) {
            return support.getSmartEyeFlag().equals("1");
        }
        return false;
    }

    /**
     * 配置信息查询
     */
    public void requestConfig() {
        // Callback for the config request; each outcome either replaces the in-memory lists or
        // falls back to the preference cache.
        ICallBackData callBack = new ICallBackData() {

            @Override
            public void resolveResultData(IResult resultData) {
                // A result of any other type is dropped without the cache fallback.
                if (!(resultData instanceof LiveCommonConfig)) {
                    return;
                }
                final LiveCommonConfig result = (LiveCommonConfig) resultData;
                // Any retCode other than "0" counts as a failure and uses the last saved config
                // instead.
                if (!"0".equals(result.retCode)) {
                    loadIconsFromCache();
                    return;
                }
                // Both fields are swapped under the same class lock that findIcon uses, so a
                // lookup never runs between the two assignments; when data is null, the previous
                // values are kept.
                synchronized (IconConfigManager.class) {
                    if (result.getData() != null) {
                        iconList = result.getData().getIconList();
                        support = result.getData().getSupport();
                    }
                }
                // Persisting happens outside the lock; saveConfig itself skips responses without
                // data.
                saveConfig(result);
            }

            @Override
            public void onRequestError(VolleyError error) {
                loadIconsFromCache();
            }

            @Override
            public Context getContext() {
                return null;
            }
        };
        RequestManager mRequestManager = new RequestManager(callBack, false);
        mRequestManager.sendRequest(new GetLiveCommonConfig());
    }

    private void saveConfig(LiveCommonConfig result) {
        try {
            // Only a response with data and a non-empty icon list is saved, so an empty list never
            // overwrites the previous cache. The whole result is serialized, not just the list,
            // because loadIconsFromCache parses it back as a LiveCommonConfig.
            if (result.getData() != null && !CollectionUtils.isCollectionEmpty(result.getData().getIconList())) {
                String iconsStr = new Gson().toJson(result);
                saveConfigJson(iconsStr);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存
     */
    private void saveConfigJson(String json) {
        PreferenceStore.putString(ICONS_PREF_KEY, json);
    }

    /**
     * One key shared by saveConfigJson and readCachedJson, so save and read always address the
     * same entry.
     */
    private static final String ICONS_PREF_KEY = "LIVE_COMMON_CONFIG_ICONS_PREF";

    /**
     * 配置信息获取
     */
    private void loadIconsFromCache() {
        // Start time for the elapsed-milliseconds log line below.
        long time = System.currentTimeMillis();
        try {
            String json = readCachedJson();
            LiveCommonConfig liveCommonConfig = new Gson().fromJson(json, LiveCommonConfig.class);
            // When parsing gives no object or no data, iconList keeps its current value. Parse
            // errors fall to the catch below and change nothing.
            if (liveCommonConfig != null && liveCommonConfig.getData() != null) {
                // Only the icon list is restored from the cache; support is left as it was.
                iconList = liveCommonConfig.getData().getIconList();
            }
            Logger.log("doubin", "getIconListFromCache " + (System.currentTimeMillis() - time));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取内容
     */
    private String readCachedJson() {
        return PreferenceStore.getString(ICONS_PREF_KEY);
    }

    /**
     * Returns the first non-null entry whose icon and position both equal the arguments.
     * TextUtils.equals treats two nulls as equal, so a null argument matches an entry whose field
     * is also null. Example: for ("x", "top") and a list [null, {x, bottom}, {x, top}], the null
     * is skipped, the second entry fails on position, and the third is returned.
     */
    public LiveCommonConfig.DataBean.IconListBean findIcon(String icon, String position) {
        synchronized (IconConfigManager.class) {
            if (!CollectionUtils.isCollectionEmpty(iconList)) {
                for (int i = 0; i < iconList.size(); i++) {
                    LiveCommonConfig.DataBean.IconListBean iconListBean = iconList.get(i);
                    if (iconListBean == null) {
                        continue;
                    }
                    if (TextUtils.equals(icon, iconListBean.getIcon()) && TextUtils.equals(position, iconListBean.getPosition())) {
                        return iconListBean;
                    }
                }
            } else {
                // An empty or null list triggers a cache reread inside the lock, then one more
                // search. This repeats on every call while the list stays empty.
                loadIconsFromCache();
                if (!CollectionUtils.isCollectionEmpty(iconList)) {
                    for (int i = 0; i < iconList.size(); i++) {
                        LiveCommonConfig.DataBean.IconListBean iconListBean = iconList.get(i);
                        if (iconListBean == null) {
                            continue;
                        }
                        if (TextUtils.equals(icon, iconListBean.getIcon()) && TextUtils.equals(position, iconListBean.getPosition())) {
                            return iconListBean;
                        }
                    }
                }
            }
        }
        // Reached when nothing matches, including when both the list and the cache are empty.
        return null;
    }

    /**
     * Same matching rules as findIcon, but with no cache fallback, so it returns null until
     * loadIconsFromAssets has filled the list.
     */
    public LiveCommonConfig.DataBean.IconListBean findInitialIcon(String icon, String position) {
        synchronized (IconConfigManager.class) {
            if (!CollectionUtils.isCollectionEmpty(initialIconList)) {
                for (int i = 0; i < initialIconList.size(); i++) {
                    LiveCommonConfig.DataBean.IconListBean iconListBean = initialIconList.get(i);
                    if (iconListBean == null) {
                        continue;
                    }
                    if (TextUtils.equals(icon, iconListBean.getIcon()) && TextUtils.equals(position, iconListBean.getPosition())) {
                        return iconListBean;
                    }
                }
            }
        }
        return null;
    }

    private void loadIconsFromAssets() {
        long time = System.currentTimeMillis();
        try {
            String json = CollectionUtils.readAssetFile("live_common_config.json", LiveApplication.getAppContext());
            // Passing through JSONObject makes malformed asset text throw before Gson runs; the
            // throw is caught below and leaves initialIconList unchanged.
            JSONObject obj = new JSONObject(json);
            LiveCommonConfig liveCommonConfig = new Gson().fromJson(obj.toString(), LiveCommonConfig.class);
            if (liveCommonConfig != null && liveCommonConfig.getData() != null) {
                // Assigned under the class lock that findInitialIcon reads under.
                synchronized (IconConfigManager.class) {
                    initialIconList = liveCommonConfig.getData().getIconList();
                }
            }
            Logger.log("doubin", "initJsonData " + (System.currentTimeMillis() - time));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the two lists in place rather than dropping them, so findIcon then sees an empty
     * list and rereads the cache. Support is not cleared.
     */
    public void clearAll() {
        if (iconList != null) {
            iconList.clear();
        }
        if (initialIconList != null) {
            initialIconList.clear();
        }
        if (valueMap != null) {
            valueMap.clear();
        }
    }

    /**
     * Acts only when no remote icon list is loaded and the view is non-null. When no drawable
     * maps, the view is left as it was: not hidden, not changed. Example: scope "20" with referer
     * "1" sets ic_huiyuan and makes the view visible.
     */
    public void applyIcon(String scope, String referer, ImageView icon) {
        if (CollectionUtils.isCollectionEmpty(iconList) && icon != null) {
            int iconResourceFor = iconResourceFor(scope, referer);
            if (iconResourceFor != -1) {
                icon.setImageResource(iconResourceFor);
                icon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The referer picks a drawable and the scope must then match. Most referers accept
     * SCOPE_MEMBER, 30 or 31; referer "1" also accepts SCOPE_HOT; referer "0" accepts only 30 and
     * 31. Comparison ignores case, and a null referer misses every branch and gives -1. Example:
     * referer "0" with scope "20" gives -1, while scope "30" gives ic_mianfei.
     */
    private int iconResourceFor(String scope, String refer) {
        int drawableId = -1;
        if ("0".equalsIgnoreCase(refer)) {
            //免费
            drawableId = -1;
            if (SCOPE_TYPE_30.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_mianfei;
            } else if (SCOPE_TYPE_31.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_mianfei;
            }
        } else if ("1".equalsIgnoreCase(refer)) {
            //会员、热门
            drawableId = -1;
            if (SCOPE_MEMBER.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_huiyuan;
            } else if (SCOPE_HOT.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_remen;
            } else if (SCOPE_TYPE_30.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_huiyuan;
            } else if (SCOPE_TYPE_31.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_huiyuan;
            }
        } else if ("1".equalsIgnoreCase(refer)) {

        } else if (SCOPE_MEMBER.equalsIgnoreCase(refer)) {
            //方言
            drawableId = -1;
            if (SCOPE_MEMBER.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_fangyan;
            } else if (SCOPE_TYPE_30.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_fangyan;
            } else if (SCOPE_TYPE_31.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_fangyan;
            }
        } else if ("13".equalsIgnoreCase(refer)) {
            drawableId = -1;
            if (SCOPE_MEMBER.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_1yuan;
            } else if (SCOPE_TYPE_30.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_1yuan;
            } else if (SCOPE_TYPE_31.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_1yuan;
            }
        } else if ("12".equalsIgnoreCase(refer)) {
            //超级特惠
            drawableId = -1;
            if (SCOPE_MEMBER.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_tehui;
            } else if (SCOPE_TYPE_30.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_tehui;
            } else if (SCOPE_TYPE_31.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_tehui;
            }

        } else if ("11".equalsIgnoreCase(refer)) {
            //心愿
            drawableId = -1;
            if (SCOPE_MEMBER.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_xinying;
            } else if (SCOPE_TYPE_30.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_xinying;
            } else if (SCOPE_TYPE_31.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_xinying;
            }
        } else if ("10".equalsIgnoreCase(refer)) {
            //公益
            drawableId = -1;
            if (SCOPE_MEMBER.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_gongyi;
            } else if (SCOPE_TYPE_30.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_gongyi;
            } else if (SCOPE_TYPE_31.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_gongyi;
            }

        } else if ("9".equalsIgnoreCase(refer)) {
            drawableId = -1;

        } else if ("8".equalsIgnoreCase(refer)) {
            drawableId = -1;

        } else if ("7".equalsIgnoreCase(refer)) {

        } else if ("6".equalsIgnoreCase(refer)) {

        } else if ("5".equalsIgnoreCase(refer)) {

        } else if ("4".equalsIgnoreCase(refer)) {

        } else if ("3".equalsIgnoreCase(refer)) {

        } else if ("2".equalsIgnoreCase(refer)) {
            drawableId = -1;
            if (SCOPE_MEMBER.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_pay;
            } else if (SCOPE_TYPE_30.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_pay;
            } else if (SCOPE_TYPE_31.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_pay;
            }

        } else if ("14".equalsIgnoreCase(refer)) {
            //打折
            drawableId = -1;
            if (SCOPE_MEMBER.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_dazhe;
            } else if (SCOPE_TYPE_30.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_dazhe;
            } else if (SCOPE_TYPE_31.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_dazhe;
            }
        } else if ("15".equalsIgnoreCase(refer)) {
            //抽奖
            drawableId = -1;
            if (SCOPE_MEMBER.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_choujiang;
            } else if (SCOPE_TYPE_30.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_choujiang;
            } else if (SCOPE_TYPE_31.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_choujiang;
            }
        } else if ("16".equalsIgnoreCase(refer)) {
            //互动游戏
            drawableId = -1;
            if (SCOPE_MEMBER.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_hudong;
            } else if (SCOPE_TYPE_30.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_hudong;
            } else if (SCOPE_TYPE_31.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_hudong;
            }
        } else if ("17".equalsIgnoreCase(refer)) {
            //赠送好礼
            drawableId = -1;
            if (SCOPE_MEMBER.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_haoli;
            } else if (SCOPE_TYPE_30.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_haoli;
            } else if (SCOPE_TYPE_31.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_haoli;
            }
        } else if ("19".equalsIgnoreCase(refer)) {
            //单场
            drawableId = -1;
            if (SCOPE_MEMBER.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_danchang;
            } else if (SCOPE_TYPE_30.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_danchang;
            } else if (SCOPE_TYPE_31.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_danchang;
            }
        } else if ("18".equalsIgnoreCase(refer)) {
            //每日打卡
            drawableId = -1;
            if (SCOPE_MEMBER.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_daka;
            } else if (SCOPE_TYPE_30.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_daka;
            } else if (SCOPE_TYPE_31.equalsIgnoreCase(scope)) {
                drawableId = R.drawable.ic_daka;
            }
        } else {
            // Any referer not listed returns -1, which applyIcon treats as nothing to show.
            return -1;
        }
        return drawableId;
    }

    /**
     * A plain HashMap with no locking; getValue returns null for a key never put, and clearAll
     * empties it.
     */
    private Map<String, String> valueMap = new HashMap<>();//用来存储其他临时业务信号值

    public String getValue(String key) {
        return valueMap.get(key);
    }

    public void putValue(String key, String value) {
        valueMap.put(key, value);
    }

}
