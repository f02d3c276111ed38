/*
 * Opens the system dialer with the number filled in but does not place the call;
 * FLAG_ACTIVITY_NEW_TASK lets non-Activity contexts start it.
 */
package com.test.callpolice.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneDialer {

    public static void dial(Context context, String phone) {
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
