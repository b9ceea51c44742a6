/*
 * Two company lists with getters only; either is null when never filled.
 */
package com.valmelia.bean;

import java.util.List;

/**
 * 关注更多：已关注(custs)和未关注(uncusts)的企业
 */
public class ListmoreDataBean {
    private List<listCompanyBean> custs;
    private List<listCompanyBean> uncusts;

    public List<listCompanyBean> getCusts() {
        return custs;
    }

    public List<listCompanyBean> getUncusts() {
        return uncusts;
    }
}
