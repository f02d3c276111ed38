/*
 * Gson target for an opened notification's JSON extra, holding a type code and an id as strings.
 */
package com.test.callpolice.push;

public class PushPayload {
    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
