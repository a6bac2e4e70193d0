/*
 * Holds the shared query parameters that requests can merge in. DEFAULT_PARAMS carries the phone
 * platform and the app version from BuildInfo. SPORT_PARAMS carries the sport platform and no
 * version. Both maps are filled once, when the interface is initialized, so ppi is read only at
 * that moment.
 */
package com.mivaro.live;

import android.text.TextUtils;

import com.zalnera.module.login.Invocation.PPUserAccessManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求所用的公共参数定义。
 */
public interface ApiConstants {

	// 平台标识
	static final String PLATFORM = "aphone";
	static final String PLATFORM_SPORT = "aphonesport";
	// 应用标识
	static final String APP_PLATFORM = "aph";
	// appid
	static final String APP_ID = "PPTVSPORTSNO1";
	// APP版本号的Key字段
	static final String APP_VER_KEY = "appver";
	static final String FORMAT_KEY = "format";
	// json数据返回格式
	public static final String FORMAT_JSON = "json";

	Map<String, String> DEFAULT_PARAMS = new HashMap<String, String>() {{
		put("platform", (PLATFORM));
		put("appplt", (APP_PLATFORM));
		put("appid", (APP_ID));
		put(APP_VER_KEY, BuildInfo.versionName);
		// ppi is added only if non-empty at initialization; a null or empty value leaves the key
		// out entirely.
		String ppi = PPUserAccessManager.getAccess().getPPI();
		if (!TextUtils.isEmpty(ppi)) {
			put("ppi", ppi);
		}
	}};

	static final Map<String, String> SPORT_PARAMS = new HashMap<String, String>() {{
		put("platform", (PLATFORM_SPORT));
		put("appplt", (APP_PLATFORM));
		put("appid", (APP_ID));
		String ppi = PPUserAccessManager.getAccess().getPPI();
		if (!TextUtils.isEmpty(ppi)) {
			put("ppi", ppi);
		}
	}};
}
