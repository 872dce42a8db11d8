/*
 * Eagerly built process-wide singleton holding the platform user name, server ID and platform type
 * of a networked login; fields start null and setters overwrite them without synchronization.
 */
package com.obtalor.gamecenter.sdk.acc;

/**
 * @des 联网登录的用户数据
 */
public class AccUserLoginData {
	private static final AccUserLoginData instance = new AccUserLoginData();
	private String platUserName;
	private String serverID;
	private String platType;

	public static AccUserLoginData getInstance() {
		return instance;
	}

	public String getPlatUserName() {
		return platUserName;
	}

	public void setPlatUserName(String platUserName) {
		this.platUserName = platUserName;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getPlatType() {
		return platType;
	}

	public void setPlatType(String platType) {
		this.platType = platType;
	}
}
