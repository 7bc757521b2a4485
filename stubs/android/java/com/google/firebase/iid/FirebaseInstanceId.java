/*
 * getInstanceId turns FirebaseMessaging's already completed token task into an InstanceIdResult.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Stand-in for Firebase's instance id (see FirebaseMessaging's stand-in): this install's
 * messaging token.
 */
public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return FirebaseMessaging.getInstance().getToken().continueWith(task -> new InstanceIdResult(task.getResult()));
    }
}
