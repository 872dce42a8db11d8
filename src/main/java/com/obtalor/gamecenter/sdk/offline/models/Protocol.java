/*
 * A server reply: a head with status and message, plus a typed body.
 */
package com.obtalor.gamecenter.sdk.offline.models;

/**
 * @des 协议：协议头和协议体
 */
public class Protocol<T> {
	public Head head;
	public T body;

	/** 协议头：状态和消息 */
	public static class Head {
		public int status;
		public String msg;
	}
}
