package com.evrorex.tp005.Article;

/**
 * The "show" reply: the article's link path on the site.
 */
public class ArticleshowBean {
    public String linkurl;
}
