/*
 * Result holder for interface calls: a result code, a message, a return code and 28 output slots.
 * Every field starts as "", so getters return "" for anything never filled. Slots are written by
 * index through setVsOutData and read through one getter per slot; slots 5, 12, 13 and 14 have no
 * getter.
 */
package com.valmelia.bean;

import java.util.Arrays;

/**
 * 接口返回的结果：vnResult为"0"表示成功，vsOutData0~27为各项数据
 */
public class UpdateInfo {
	private String vnResult = "";
	private String vsResultmsg = "";
	private String returnCode = "";
	/**
	 * Fixed at 28 slots, indexes 0 to 27; setVsOutData with any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final String[] vsOutData = new String[28];

	public UpdateInfo() {
		// Fills every slot with "" so a slot the response never set reads as empty, not null.
		Arrays.fill(vsOutData, "");
	}

	public String getVnResult() {
		return vnResult;
	}

	public void setVnResult(String vnResult) {
		this.vnResult = vnResult;
	}

	public String getVsResultmsg() {
		return vsResultmsg;
	}

	public void setVsResultmsg(String vsResultmsg) {
		this.vsResultmsg = vsResultmsg;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	/**
	 * Any value is stored as given, including null; for example setVsOutData(3, "x") makes
	 * getVsOutData3 return "x".
	 */
	public void setVsOutData(int index, String value) {
		vsOutData[index] = value;
	}

	public String getVsOutData0() {
		return vsOutData[0];
	}

	public String getVsOutData1() {
		return vsOutData[1];
	}

	public String getVsOutData2() {
		return vsOutData[2];
	}

	public String getVsOutData3() {
		return vsOutData[3];
	}

	public String getVsOutData4() {
		return vsOutData[4];
	}

	public String getVsOutData6() {
		return vsOutData[6];
	}

	public String getVsOutData7() {
		return vsOutData[7];
	}

	public String getVsOutData8() {
		return vsOutData[8];
	}

	public String getVsOutData9() {
		return vsOutData[9];
	}

	public String getVsOutData10() {
		return vsOutData[10];
	}

	public String getVsOutData11() {
		return vsOutData[11];
	}

	public String getVsOutData15() {
		return vsOutData[15];
	}

	public String getVsOutData16() {
		return vsOutData[16];
	}

	public String getVsOutData17() {
		return vsOutData[17];
	}

	public String getVsOutData18() {
		return vsOutData[18];
	}

	public String getVsOutData19() {
		return vsOutData[19];
	}

	public String getVsOutData20() {
		return vsOutData[20];
	}

	public String getVsOutData21() {
		return vsOutData[21];
	}

	public String getVsOutData22() {
		return vsOutData[22];
	}

	public String getVsOutData23() {
		return vsOutData[23];
	}

	public String getVsOutData24() {
		return vsOutData[24];
	}

	public String getVsOutData25() {
		return vsOutData[25];
	}

	public String getVsOutData26() {
		return vsOutData[26];
	}

	public String getVsOutData27() {
		return vsOutData[27];
	}
}
