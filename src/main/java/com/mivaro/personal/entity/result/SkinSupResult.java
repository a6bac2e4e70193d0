package com.mivaro.personal.entity.result;

import com.android.volley.request.BaseResult;

public class SkinSupResult extends BaseResult {

    public SkinSupEntity data;

    /**
     * Apart from skinId and the two type codes, every field is a string. The int fields default to
     * 0 when absent.
     */
    public class SkinSupEntity {
        //皮肤ID
		public int skinId;
		//皮肤版本号
		public String skinVersion;
		//活动名称
		public String activityName;
		//活动开始时间
		public String startTime;
		//活动结束时间
		public String endTime;
		//节目ID
		public String programId;
		//赛事信息
		public String matchInfo;
		//皮肤下载链接
		public String skinDownloadUrl;
		//跳转链接
		public String jumpUrl;
		//时间轴展示时间
		public String matchTime;
		//跳转类型
		public int jumpType;
		//活动类型
		public int activityType;

    }
}
