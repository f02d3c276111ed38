/*
 * Response with two ints, a new-message flag and a new-message count, both 0 until set.
 */
package com.test.callpolice.net.response;

import com.test.callpolice.net.base.BaseBean;

public class RedPointBean extends BaseBean{
    /**
     * Stored independently, so nothing here keeps the flag in step with the count; a count of 3
     * with a flag of 0 is possible.
     */
    private int isNewMessage;
    private int newMessageCount;
    
    public int getIsNewMessage () {
        return isNewMessage;
    }
    public int getNewMessageCount () {
        return newMessageCount;
    }
    public void setIsNewMessage (int isNewMessage) {
        this.isNewMessage = isNewMessage;
    }
    public void setNewMessageCount (int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }
    
    
}
