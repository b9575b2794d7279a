package com.evrorex.tp005.shoppingcart;

/**
 * A recommended item of the goods list: tier limits a1-a3 and prices p1-p3, spec names n1-n3 and
 * the chosen spec of each in attr1-attr3.
 */
public class MallBean {
    public String itemid, title, price, thumb, a1, a2, a3, p1, p2, p3, n1, n2, n3;
    public Attr attr1 = new Attr(), attr2 = new Attr(), attr3 = new Attr();

    public static class Attr {
        public String name = "", id = "";
    }
}
