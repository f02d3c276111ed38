/*
 * Handles push broadcasts from the JPush SDK by branching on the intent action. Registration
 * events are ignored, and custom messages and received notifications are only logged. When a
 * notification is opened, its extra is parsed as JSON into a PushPayload, and the payload picks
 * the screen to launch. Type "1" opens the call detail screen and type "2" the report detail
 * screen, each given the payload id as a long. A null payload or a null type falls back to
 * MainActivity.
 */
package com.test.callpolice.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.test.callpolice.ui.MainActivity;
import com.test.callpolice.ui.MyCallDetailActivity;
import com.test.callpolice.ui.MyReportDetailActivity;
import com.test.callpolice.util.Logger;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo("****************************************");
        Logger.logInfo("我进入了 ------ MyJPushMessageReceiver");
        Logger.logInfo("****************************************");
        Bundle bundle = intent.getExtras();
        Log.d("JPush", "onReceive - " + intent.getAction());

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // 注册事件不做处理
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            System.out.println("收到了自定义消息。消息内容是：" + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.logInfo("收到了通知。消息内容是："
                    + bundle.getString("cn.jpush.android.EXTRA"));

            System.out.println("收到了通知。消息内容是："
                    + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) { //点击了通知才会进这里

            String msg = bundle.getString("cn.jpush.android.EXTRA");

            Logger.logInfo("点开了通知。消息内容是："
                    + bundle.getString("cn.jpush.android.EXTRA"));
            System.out.println("点开了通知。消息内容是："
                    + bundle.getString("cn.jpush.android.EXTRA"));

            Gson gson = new Gson();
            // The extra is read as JSON such as {"type":"2","id":"15"}, which routes to
            // MyReportDetailActivity with the long 15 under JUMP_KEY_REPORT_DETIAL_ID.
            PushPayload  payload = gson.fromJson(msg, PushPayload.class);

            if (payload!=null&&payload.getType()!=null){

                // A payload whose type is present but is neither "1" nor "2" starts no screen,
                // unlike a missing type, which goes to MainActivity.
                if(payload.getType().equals("1")){
                // 打开自定义的Activity
                Intent i = new Intent(context, MyCallDetailActivity.class);
                i.putExtra("JUMP_KEY_CALL_DETIAL_ID", Long.parseLong(payload.getId()));
                // A receiver's context is not an Activity, so NEW_TASK is needed to start one from
                // here; CLEAR_TOP removes screens above an existing instance of the target.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                }else if(payload.getType().equals("2")){
                    Intent i = new Intent(context, MyReportDetailActivity.class);
                    i.putExtra("JUMP_KEY_REPORT_DETIAL_ID", Long.parseLong(payload.getId()));
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }else {
                Logger.logInfo("异常数据是："
                        + bundle.getString("cn.jpush.android.EXTRA"));
                Intent i = new Intent(context, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

        } else {
            Log.d("JPush", "Unhandled intent - " + intent.getAction());
        }
    }
}
