package com.evrorex.tp005.domain;

/**
 * A general reply or entry: status and message of a server answer, or a named thumbnail.
 */
public class TongYongBean {
    public String status, msg, thumb, name;
}
