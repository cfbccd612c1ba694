/*
 * Holds a player's first login time, time played, allowed play time and an adult flag, with a
 * toString for logging.
 */
package com.solmetor.eyudomesticsdk.core.base.bean;

import com.google.gson.annotations.SerializedName;

public class PlayerTime {


    /**
     * firstLoginTime 玩家首次登陆时间
     * playTime       当前玩家游戏已经游玩的时间
     * limitTime      当前游戏允许游玩的时长
     * isAdult        是否成年
     */

    @SerializedName("firstLoginTime")
    public long firstLoginTime;
    @SerializedName("playTime")
    public long playTime;
    @SerializedName("limitTime")
    public long limitTime;
    /**
     * An int, not a boolean, so the JSON value is numeric.
     */
    @SerializedName("isAdult")
    public int isAdult;


    @Override
    public String toString() {
        return "PlayerTime{" +
                "firstLoginTime=" + firstLoginTime +
                ", playTime=" + playTime +
                ", limitTime=" + limitTime +
                ", isAdult=" + isAdult +
                '}';
    }
}
