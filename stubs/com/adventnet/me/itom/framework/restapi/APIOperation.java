package com.adventnet.me.itom.framework.restapi;

/** Stand-in for the API framework's description of an operation; the dispatcher only hands it on. */
public class APIOperation {
}
