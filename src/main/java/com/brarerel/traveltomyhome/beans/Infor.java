/*
 * Static, mutable app-wide values: two version numbers, the app name, and a url that starts null.
 */
package com.brarerel.traveltomyhome.beans;

public class Infor {
	public static int localVersion = 0;
	public static int serverVersion = 2;
	public static String appName = "旅游到我家";
	public static String url = null;
}
