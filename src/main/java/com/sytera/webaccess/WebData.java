package com.sytera.webaccess;

/**
 * One field of a request sent by WebAccess: its name and value.
 */
public class WebData {
	public String name;
	public String value;

	/**
	 * Neither field may be null when sent, as WebAccess URL-encodes both.
	 */
	public WebData(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
