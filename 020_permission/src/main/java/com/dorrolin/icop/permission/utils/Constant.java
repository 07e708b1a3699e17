/*
 * Mutable static SSH server settings, read by StandardNfsHelper each time it opens a connection.
 */
package com.dorrolin.icop.permission.utils;

public class Constant {
	public static String serverIp;
	public static int serverPort;
	public static String userName;
	public static String userPass;
}
