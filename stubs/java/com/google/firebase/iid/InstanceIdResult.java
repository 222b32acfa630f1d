package com.google.firebase.iid;

/**
 * Stand-in for Firebase's instance id result (the served AndroidX 19.x line needs a Firebase
 * project): the id and token of this installation.
 */
public interface InstanceIdResult {

    String getId();

    String getToken();
}
