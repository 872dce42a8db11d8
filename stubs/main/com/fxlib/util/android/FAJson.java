// Stand-in for the fxlib utility library's FAJson (outside code, not to be had here): a JSON asset, read by
// dotted paths such as "charges.chargePoint_1".
package com.fxlib.util.android;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONObject;

public class FAJson {
	private JSONObject root = new JSONObject();

	public FAJson(Context context, String assetPath) {
		try (InputStream in = context.getAssets().open(assetPath)) {
			root = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** the value at the path, null when missing */
	private Object opt(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
		}
		return node;
	}

	public String optString(String path) {
		Object value = opt(path);
		return value == null ? "" : String.valueOf(value);
	}

	public JSONObject optJSONObject(String path) {
		Object value = opt(path);
		return value instanceof JSONObject ? (JSONObject) value : null;
	}
}
