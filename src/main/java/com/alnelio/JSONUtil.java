/*
 * Parses a message from the game into a JSONObject; malformed text throws JSONException.
 */
package com.alnelio;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 游戏传来的消息的JSON处理
 */
public final class JSONUtil {
	public static JSONObject GetJSON(String message) throws JSONException {
		return new JSONObject(message);
	}
}
