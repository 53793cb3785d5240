package com.belderex.bean;

/**
 * The answer of the Register call: Result "1" when the account was saved.
 */
public class RegisterResultBean {
    public String Result;
}
