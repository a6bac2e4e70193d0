/*
 * Serializable record of one push message with public, mutable fields that are read and written
 * directly; the fixed serialVersionUID keeps serialized instances compatible as long as it stays
 * unchanged.
 */
package com.mivaro.push.entity;

import java.io.Serializable;

public class PushInfo implements Serializable {
	private static final long serialVersionUID = 180437594462584142L;
	public String id;
	public String newsTitle;
	public String newsBody;
	public int type;
	public int read;
	public boolean bright;
	public boolean play;
	public int ring;
	public boolean vibration;// 震动
	public boolean notify_server;// 是否推送到通知中心
	public String url;
	public String videoid;
	public String channelid;
	public String sectionId;
	public String indate;// 消息创建时间
}
