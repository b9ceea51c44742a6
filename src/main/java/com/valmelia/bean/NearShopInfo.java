/*
 * Mutable holder for a nearby shop or an ad entry. BoomMenuButton reads picture, title and url to
 * build each popup row and opens url on click; the location, contact and other fields only have
 * setters.
 */
package com.valmelia.bean;

import java.util.ArrayList;

/**
 * 附近商家，也用来放广告（只有图片和链接）
 */
public class NearShopInfo {
	private ArrayList<String> list_picture;
	private String picture;
	private String distance;
	private String title;
	private String url;
	private String add;
	private String tel;
	private String direction;
	private String latLonPoint;
	private String snippet;
	private String shopLng;
	private String shopLat;
	private String type;
	private String shopInfoStr;

	public void setList_picture(ArrayList<String> list_picture) {
		this.list_picture = list_picture;
	}

	/**
	 * Passed to BitmapUtils as the row image and to JumpInterfaceUtil on click.
	 */
	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * BoomMenuButton calls isEmpty on this and shows "广告" for an empty title, so it must not be
	 * null when shown there.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setAdd(String add) {
		this.add = add;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setLatLonPoint(String latLonPoint) {
		this.latLonPoint = latLonPoint;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setShopLng(String shopLng) {
		this.shopLng = shopLng;
	}

	public void setShopLat(String shopLat) {
		this.shopLat = shopLat;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setShopInfoStr(String shopInfoStr) {
		this.shopInfoStr = shopInfoStr;
	}
}
