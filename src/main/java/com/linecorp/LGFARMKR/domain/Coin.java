/*
 * Mutable holder for a result made of two string fields and four pairs of amount and balance
 * values. Access is through plain getters and setters with no validation.
 */
package com.linecorp.LGFARMKR.domain;

public class Coin {
    /**
     * String fields stay null until set.
     */
    private String rtncd;
    private String rtnpayseq;
    /**
     * Primitive long fields default to 0, so an unset amount cannot be told apart from a real
     * zero. Unlike Balance, these getters never return null.
     */
    private long chrg1amt;
    private long chrg2amt;
    private long chrg3amt;
    private long chrg4amt;
    private long chrg1bal;
    private long chrg2bal;
    private long chrg3bal;
    private long chrg4bal;

    public String getRtncd() {
        return rtncd;
    }

    public void setRtncd(String rtncd) {
        this.rtncd = rtncd;
    }

    public String getRtnpayseq() {
        return rtnpayseq;
    }

    public void setRtnpayseq(String rtnpayseq) {
        this.rtnpayseq = rtnpayseq;
    }

    public long getChrg1amt() {
        return chrg1amt;
    }

    public void setChrg1amt(long chrg1amt) {
        this.chrg1amt = chrg1amt;
    }

    public long getChrg2amt() {
        return chrg2amt;
    }

    public void setChrg2amt(long chrg2amt) {
        this.chrg2amt = chrg2amt;
    }

    public long getChrg3amt() {
        return chrg3amt;
    }

    public void setChrg3amt(long chrg3amt) {
        this.chrg3amt = chrg3amt;
    }

    public long getChrg4amt() {
        return chrg4amt;
    }

    public void setChrg4amt(long chrg4amt) {
        this.chrg4amt = chrg4amt;
    }

    public long getChrg1bal() {
        return chrg1bal;
    }

    public void setChrg1bal(long chrg1bal) {
        this.chrg1bal = chrg1bal;
    }

    public long getChrg2bal() {
        return chrg2bal;
    }

    public void setChrg2bal(long chrg2bal) {
        this.chrg2bal = chrg2bal;
    }

    public long getChrg3bal() {
        return chrg3bal;
    }

    public void setChrg3bal(long chrg3bal) {
        this.chrg3bal = chrg3bal;
    }

    public long getChrg4bal() {
        return chrg4bal;
    }

    public void setChrg4bal(long chrg4bal) {
        this.chrg4bal = chrg4bal;
    }
}
