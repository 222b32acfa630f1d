package com.google.firebase.iid;

/**
 * Stand-in for Firebase's instance id result (the served AndroidX 19.x line needs a Firebase
 * project). The app reads nothing of it.
 */
public interface InstanceIdResult {
}
