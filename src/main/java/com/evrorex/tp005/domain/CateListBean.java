package com.evrorex.tp005.domain;

import java.io.Serializable;

/**
 * An article tab: its title and HTML content, its server id, and whether it is selected.
 */
public class CateListBean implements Serializable {
    public String id, title, content;
    public boolean flag;
}
