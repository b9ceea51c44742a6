/*
 * Ad data holder; of its five string fields only link and url have getters, the other three only
 * have setters.
 */
package com.valmelia.bean;

/**
 * 广告
 */
public class GuanggaoInfo {
	private String adtype;
	private String id;
	private String link;
	private String name;
	private String url;

	public void setAdtype(String adtype) {
		this.adtype = adtype;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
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
