// Stand-in for the Intercom support-chat SDK (io.intercom.android.sdk.Intercom), kept out of the
// build: the client keeps the identified user and attributes in memory. The chat itself is not
// part of this build: opening the conversation list only marks it as open.
package io.intercom.android.sdk;

import io.intercom.android.sdk.identity.Registration;

import java.util.HashMap;
import java.util.Map;

public class Intercom {

    public enum Visibility {
        VISIBLE, GONE
    }

    private static final Intercom client = new Intercom();

    private Registration registration;
    private final Map<String, Object> attributes = new HashMap<>();
    private Visibility launcherVisibility = Visibility.VISIBLE;
    private int bottomPadding;
    private boolean conversationsListOpen;

    public static Intercom client() {
        return client;
    }

    public synchronized void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
    }

    public synchronized void updateUser(UserAttributes userAttributes) {
        attributes.putAll(userAttributes.getAttributes());
    }

    public synchronized void logout() {
        registration = null;
        attributes.clear();
    }

    public void setLauncherVisibility(Visibility visibility) {
        this.launcherVisibility = visibility;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public synchronized void displayConversationsList() {
        conversationsListOpen = true;
    }

    /**
     * Empty here; the SDK opens the conversation of the push that launched the app.
     */
    public void handlePushMessage() {
    }
}
