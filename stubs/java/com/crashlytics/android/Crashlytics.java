package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit (served by no registry here): it reports nothing.
 */
public class Crashlytics {
}
