/*
 * Holds one account's identity, login times and server-supplied feature switches, filled field by
 * field by the network layer and sorted newest login first.
 */
package com.obtalor.gamecenter.sdk.offline.models;

/**
 * 
 * @des 账号信息实体
 */
public class Account implements Comparable<Account> {
	public long loginTime;
	
	public long lastLoginTime;
	/** 用户名 */
	public String username;
	/** 昵称 */
	public String nickname;
	/** 快速登陆的 token */
	public String token;
	/** 注册时间 */
	public long regTime;

	public boolean openPreventAddiction = true;
	public boolean showcolsebutton = true;
	public boolean DLcontrol = true;
	/** 游客时长 */
	public int guestTime = 60;
	public boolean AZSMRZcontrol = true;
	public int SmsLoadControl = 0;
	/** 强制网络连接方式 */
	public int forceNetConnType = 0;
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * 按最近登陆时间倒序排序，时间相同时按昵称排序
	 */
	@Override
	public int compareTo(Account another) {
		if (lastLoginTime > another.lastLoginTime) {
			return -1;
		}
		// Equal login times fall back to nickname order, so a null nickname on either account
		// throws a NullPointerException.
		if (lastLoginTime == another.lastLoginTime) {
			return nickname.compareTo(another.nickname);
		}
		return 1;
	}

}
