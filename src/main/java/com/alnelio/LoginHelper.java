/*
 * Holds the login state shared by the whole app in the instance that instance() returns. Its
 * volatile fields make a value set on one thread visible on others. It also makes Handlers for the
 * main thread and runs a blocking HTTP GET.
 */
package com.alnelio;

import android.content.Context;
import android.os.Handler;

import com.quicksdk.entity.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/*
 * 当前在线账号及登录状态, 整个应用共用一个
 */
public final class LoginHelper {
	private static final LoginHelper helper = new LoginHelper();

	private volatile UserInfo onlineUser;
	private volatile boolean login;

	public static LoginHelper instance() {
		return helper;
	}

	public UserInfo getOnlineUser() {
		return onlineUser;
	}

	public void setOnlineUser(UserInfo user) {
		onlineUser = user;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	// 主线程的Handler
	public Handler getHandler(Context context) {
		// Each call makes a new Handler on the main looper, so work posted from any thread runs on
		// the UI thread.
		return new Handler(context.getMainLooper());
	}

	// 调试状态下不做登录验证
	public boolean isDebug() {
		return false;
	}

	// GET请求, 返回内容, 失败时为null
	public static String executeHttpGet(String url) {
		// Blocks until the whole body is read, decoded as UTF-8; any IOException, including a
		// failed connect, gives null.
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
