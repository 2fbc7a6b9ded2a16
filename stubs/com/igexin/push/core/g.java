// Stand-in for the Getui push SDK's core state (a push server's client): L is the client id.
package com.igexin.push.core;

public class g {
    public static String L;
}
