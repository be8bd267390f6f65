/*
 * Integer what-codes for MainActivity's main-thread handler: bar updates, login results, account
 * change and game start.
 */
package com.alnelio;

/*
 * 常用的Message的ID
 */

public final class MessageId {
	public static final int MESSAGE_BAR_VALUE = 1000;
	public static final int MESSAGE_LOGIN = 2000;
	public static final int MESSAGE_LOGIN_FAILED = 3000;
	public static final int MESSAGE_LOGIN_CHANGE = 4000;
	public static final int MESSAGE_INIT_GAME = 5000;
}
