package com.adventnet.me.opmanager.utils;

/** Stand-in for the host's loggers: each writes one line to standard error with its name. */
public enum OpManagerLogger {
    EE_APILOG, EE_APIERR;

    public void log(String message, int level) {
        System.err.println(name() + " [" + level + "] " + message);
    }

    public void fail(String message, Throwable cause) {
        System.err.println(name() + " [FAIL] " + message + (cause == null ? "" : " : " + cause));
    }
}
