// Stand-in for the Intercom support-chat SDK (io.intercom.android.sdk.push.IntercomPushClient):
// keeps the push token it is given and recognises pushes addressed to the support chat (data key
// "receiver" = "intercom_sdk"); with no chat in this build such a push shows nothing.
package io.intercom.android.sdk.push;

import android.app.Application;

import java.util.Map;

public class IntercomPushClient {

    private static volatile String token;

    public void sendTokenToIntercom(Application application, String token) {
        IntercomPushClient.token = token;
    }

    public boolean isIntercomPush(Map<String, String> data) {
        return data != null && "intercom_sdk".equals(data.get("receiver"));
    }

    /**
     * Empty in this stub, so the push shows nothing; Intercom's own client displays it as a
     * notification.
     */
    public void handlePush(Application application, Map<String, String> data) {
    }
}
