/*
 * Posts a JSON body, built from the basic parameters plus the caller's fields, and returns the
 * reply text decoded as UTF-8.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import com.obtalor.gamecenter.sdk.offline.net.BasicParams;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

public class HttpClientUtil {
	/**
	 * POST JSON：基础参数之上放入json的字段
	 * @return 服务器返回的数据
	 */
	public static String postJSON(String url, JSONObject json) throws Exception {
		// Caller fields are put after the basic ones, so on a shared key the caller's value is
		// sent.
		JSONObject body = BasicParams.getBasicParams();
		if (json != null) {
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				body.put(key, json.get(key));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// A reply with an error status makes getInputStream throw IOException, which reaches the
		// caller.
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
