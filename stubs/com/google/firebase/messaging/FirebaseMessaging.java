// Stand-in for Firebase's FirebaseMessaging (com.google.firebase.messaging.FirebaseMessaging), written from this app's calls: topics are kept in memory.
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseMessaging {
    public static final List<String> topics = new ArrayList<>();
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
