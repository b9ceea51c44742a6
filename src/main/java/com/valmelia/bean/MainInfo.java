/*
 * Serializable so SplashActivity can put a list of modules into an Intent extra for MainActivity.
 * Only plain getters and setters are shown; nothing here splits the packed icon or remark strings.
 */
package com.valmelia.bean;

import java.io.Serializable;

/**
 * 首页模块：名称(cMDTPYE)、加载类型(lOADTYPE)、地址(uRLADR)、图标("未选中;选中")、备注("名称>地址;名称>地址")和V1~V5
 */
public class MainInfo implements Serializable {
	/**
	 * SplashActivity drops any module whose v1 equals "1" before opening the home page.
	 */
	private String v1;
	private String v2;
	private String v3;
	private String v4;
	private String v5;
	private String mdico;
	private String remark;
	private String cMDTPYE;
	private String lOADTYPE;
	private String uRLADR;

	public String getV1() {
		return v1;
	}

	public void setV1(String v1) {
		this.v1 = v1;
	}

	public String getV2() {
		return v2;
	}

	public void setV2(String v2) {
		this.v2 = v2;
	}

	public String getV3() {
		return v3;
	}

	public void setV3(String v3) {
		this.v3 = v3;
	}

	public String getV4() {
		return v4;
	}

	public void setV4(String v4) {
		this.v4 = v4;
	}

	public String getV5() {
		return v5;
	}

	public void setV5(String v5) {
		this.v5 = v5;
	}

	public String getMdico() {
		return mdico;
	}

	public void setMdico(String mdico) {
		this.mdico = mdico;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getcMDTPYE() {
		return cMDTPYE;
	}

	public void setcMDTPYE(String cMDTPYE) {
		this.cMDTPYE = cMDTPYE;
	}

	public String getlOADTYPE() {
		return lOADTYPE;
	}

	public void setlOADTYPE(String lOADTYPE) {
		this.lOADTYPE = lOADTYPE;
	}

	public String getuRLADR() {
		return uRLADR;
	}

	public void setuRLADR(String uRLADR) {
		this.uRLADR = uRLADR;
	}
}
