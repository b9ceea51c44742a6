/*
 * Holds one saved page. myid holds the row _id that DBManager fills in, and id is stored in the
 * share_id column.
 */
package com.valmelia.mysql;

/**
 * 收藏的页面
 */
public class Person {
	public int myid;
	public String title;
	public String content;
	public String url;
	public String id;
	public String img;

	public Person(String title, String content, String url, String id, String img) {
		this.title = title;
		this.content = content;
		this.url = url;
		this.id = id;
		this.img = img;
	}
}
