package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting kit, which no registry here serves. It reports
 * nothing; Fabric.with accepts it as a kit.
 */
public class Crashlytics {
}
