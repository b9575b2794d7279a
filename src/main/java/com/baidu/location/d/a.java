package com.baidu.location.d;

/**
 * Constants of the HTTPS helper h: its log tag and its connect and read timeouts in milliseconds.
 */
public class a {
    public static final String a = "https";
    public static final int b = 12000;
    public static final int c = 12000;
}
