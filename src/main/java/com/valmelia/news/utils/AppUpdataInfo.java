/*
 * Holds a version title and its release-notes text, both fixed at construction and read through
 * getters.
 */
package com.valmelia.news.utils;

public class AppUpdataInfo {
	private String title;
	private String context;

	public AppUpdataInfo(String title, String context) {
		this.title = title;
		this.context = context;
	}

	public String getTitle() {
		return title;
	}

	public String getContext() {
		return context;
	}
}
