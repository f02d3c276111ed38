/*
 * Request parameters for a list query, adding a help-category id and a title to the fields
 * inherited from BasePList.
 */
package com.test.callpolice.net.request;

public class PBusinessConsultList extends BasePList {

    private Integer helpCategoryId;
    
    private String title;

    /**
     * Returns int from an Integer field, so calling this before setHelpCategoryId throws
     * NullPointerException during unboxing.
     */
    public int getHelpCategoryId () {
        return helpCategoryId;
    }

    public String getTitle () {
        return title;
    }

    public void setHelpCategoryId (Integer helpCategoryId) {
        this.helpCategoryId = helpCategoryId;
    }

    public void setTitle (String title) {
        this.title = title;
    }
    
}
