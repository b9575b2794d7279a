/*
 * A plain cart row that fastjson turns to and from JSON through its getters and setters when
 * CartService stores or reads it. Every field is a String that starts as the empty string, so a
 * fresh bean holds no nulls; numbers such as the quantity and prices are kept as text and parsed
 * by whoever needs them. Each getter and setter just reads or writes its field, with no checks.
 */
package com.evrorex.tp005.shoppingcart;

import java.io.Serializable;

/**
 * A cart row: item, quantity a, tier limits a1-a3 and prices p1-p3, spec names n1-n3, values m1-m3
 * and ids s1-s3, the server's row key, the selection flag and the shown spec label.
 */
public class CartBean implements Serializable {
    /**
     * The cart's key: CartService stores one row for each distinct itemid.
     */
    private String itemid = "";
    private String title = "";
    private String price = "";
    private String thumb = "";
    /**
     * The quantity as decimal text; CartService.add parses it and writes it back one higher, so it
     * must hold a whole number before an item is added twice.
     */
    private String a = "";
    private String a1 = "";
    private String a2 = "";
    private String a3 = "";
    private String p1 = "";
    private String p2 = "";
    private String p3 = "";
    private String n1 = "";
    private String n2 = "";
    private String n3 = "";
    private String m1 = "";
    private String m2 = "";
    private String m3 = "";
    private String s1 = "";
    private String s2 = "";
    private String s3 = "";
    /**
     * The server's row key, separate from itemid; CartService does not use it.
     */
    private String key = "";
    /**
     * Selection is kept as text, not a boolean; the empty default is what a fresh bean holds.
     */
    private String flag = "";
    private String type = "";

    public String getItemid() {
        return itemid;
    }

    /**
     * Changing itemid of a bean already stored makes the next add() look under the new id, not the
     * old one.
     */
    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getA() {
        return a;
    }

    /**
     * No parsing happens here; a non-number is stored as given and fails only when CartService.add
     * parses it.
     */
    public void setA(String a) {
        this.a = a;
    }

    public String getA1() {
        return a1;
    }

    public void setA1(String a1) {
        this.a1 = a1;
    }

    public String getA2() {
        return a2;
    }

    public void setA2(String a2) {
        this.a2 = a2;
    }

    public String getA3() {
        return a3;
    }

    public void setA3(String a3) {
        this.a3 = a3;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP3() {
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getN1() {
        return n1;
    }

    public void setN1(String n1) {
        this.n1 = n1;
    }

    public String getN2() {
        return n2;
    }

    public void setN2(String n2) {
        this.n2 = n2;
    }

    public String getN3() {
        return n3;
    }

    public void setN3(String n3) {
        this.n3 = n3;
    }

    public String getM1() {
        return m1;
    }

    public void setM1(String m1) {
        this.m1 = m1;
    }

    public String getM2() {
        return m2;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    public String getM3() {
        return m3;
    }

    public void setM3(String m3) {
        this.m3 = m3;
    }

    public String getS1() {
        return s1;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getS3() {
        return s3;
    }

    public void setS3(String s3) {
        this.s3 = s3;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
