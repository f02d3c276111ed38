/*
 * Reply data of getBannerList: a bannerList whose entries hold one image string; the list is null
 * when absent.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

import java.util.List;

public class ServiceBannerListBean extends BaseBean {
    private List<BannerBean> bannerList;

    public List<BannerBean> getBannerList () {
        return bannerList;
    }

    /**
     * It is static nested so Gson can build it without an outer instance.
     */
    public static class BannerBean {
        private String image;

        public String getImage () {
            return image;
        }
    }
}
