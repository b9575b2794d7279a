/*
 * An empty type: it declares no fields, constructors or methods of its own.
 */
package com.evrorex.tp005.Article;

public class ArticleListBean {
}
