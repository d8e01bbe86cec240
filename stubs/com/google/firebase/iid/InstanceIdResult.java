/*
 * Stand-in for Firebase's instance id result, which can't be had here: the id and push token that
 * FirebaseInstanceId made up on this machine.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
