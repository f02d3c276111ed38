/*
 * Reply data of queryProvinceCodeList: a list under provinceCodeList whose entries carry only a
 * name; the list is null if the key is absent.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

import java.util.List;

public class ProvidenceCodeListBean extends BaseBean {
    private List<ProvinceCodeListBean> provinceCodeList;

    public List<ProvinceCodeListBean> getProvinceCodeList () {
        return provinceCodeList;
    }

    public static class ProvinceCodeListBean {
        private String name;

        public String getName () {
            return name;
        }
    }
}
