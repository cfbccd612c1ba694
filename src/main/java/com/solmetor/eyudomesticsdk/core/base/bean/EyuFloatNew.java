/*
 * Holds two static counters, msgNum and giftNum, both starting at zero.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

public class EyuFloatNew {
    ;public static int msgNum = 0;
    public static int giftNum = 0;//礼物
}
