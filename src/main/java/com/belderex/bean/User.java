package com.belderex.bean;

/**
 * The signed-in user of the old screens (MyApplication.myUser).
 */
public class User {
}
