/*
 * Holds a bank id and its description as two public, mutable strings.
 */
package com.drasalor.booksalonandspa.api.model;

public class BankModel {
    public String id="";
    public String desc="";

    public BankModel(String id, String desc) {
        this.id = id;
        this.desc = desc;
    }
}
