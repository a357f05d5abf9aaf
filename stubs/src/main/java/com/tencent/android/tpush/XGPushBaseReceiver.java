// Stand-in for Tencent TPNS push (com.tencent.android.tpush, com.tencent.tpns:tpns 1.x): the app's receiver of push
// events. The push service is a host we don't rebuild: whoever stands in for it broadcasts
// ACTION_PUSH_MESSAGE (a pass-through message) or ACTION_FEEDBACK (extra "TPUSH.FEEDBACK" = one of
// the FEEDBACK_* types) to the receiver, with the extras "title", "content", "custom_content",
// "action_type", "token" and "TPUSH.ERRORCODE"; onReceive hands them to the matching callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Unlike the library's receiver, which the push SDK feeds with its own broadcasts, this one reads
 * plain extras and dispatches only register, unregister, pass-through message, click and show
 * events.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";
    public static final int FEEDBACK_REGISTER = 1;
    public static final int FEEDBACK_UNREGISTER = 2;
    public static final int FEEDBACK_CLICKED = 4;
    public static final int FEEDBACK_SHOWED = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String custom = intent.getStringExtra("custom_content");
        int errorCode = intent.getIntExtra("TPUSH.ERRORCODE", 0);
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(title, content, custom));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            switch (intent.getIntExtra("TPUSH.FEEDBACK", 0)) {
                case FEEDBACK_REGISTER:
                    onRegisterResult(context, errorCode, new XGPushRegisterResult(intent.getStringExtra("token")));
                    break;
                case FEEDBACK_UNREGISTER:
                    onUnregisterResult(context, errorCode);
                    break;
                case FEEDBACK_CLICKED:
                    onNotificationClickedResult(context, new XGPushClickedResult(title, content, custom,
                            intent.getLongExtra("action_type", NotificationAction.clicked.getType())));
                    break;
                case FEEDBACK_SHOWED:
                    onNotificationShowedResult(context, new XGPushShowedResult(title, content, custom));
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetAccountResult(Context context, int errorCode, String data);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String data);

    public abstract void onSetAttributeResult(Context context, int errorCode, String data);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String data);

    public abstract void onQueryTagsResult(Context context, int errorCode, String data, String operateName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);
}
