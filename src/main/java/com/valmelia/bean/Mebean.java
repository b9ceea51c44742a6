/*
 * Serializable name and url pair, so instances can travel in Intent extras like MainInfo.
 */
package com.valmelia.bean;

import java.io.Serializable;

/**
 * 备注里的页面：名称和地址
 */
public class Mebean implements Serializable {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
