/*
 * Company entry read by AttentionMoreAdapter for each row's name, logo and button. setAttention
 * flips the flag in place, which the next bind shows as the other button style.
 */
package com.valmelia.bean;

/**
 * 企业
 */
public class listCompanyBean {
    private String companyId;
    private String companyName;
    private String logo;
    private String homePageUrl;
    private boolean attention;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogo() {
        return logo;
    }

    public String getHomePageUrl() {
        return homePageUrl;
    }

    public boolean isAttention() {
        return attention;
    }

    public void setAttention(boolean attention) {
        this.attention = attention;
    }
}
