/*
 * Holds fixed string keys for event reporting. There is one event name and keys for user, role,
 * server, money and time values, plus labels for login and payment failures. Callers read these
 * constants directly; the class has no behavior or state.
 */
package com.solmetor.eyudomesticsdk.sdk.common;

public class EyuEventParamKey {
    /**
     * Unlike the other constants, this value names the event itself rather than a parameter field.
     */
    public static final String EVENTNAME="EventRouter";

    public static final String USERID="userID";

    public static final String VIPLV="vipLv";

    public static final String BALANCE="balance";

    public static final String ROLEID="roleID";

    public static final String LOGINSTART="loginStart";

    public static final String LOGINFAIL="loginFail";

    public static final String ROLELV="roleLv";

    public static final String NICKNAME="nickName";

    public static final String PAYINITFAIL="payInitFail";

    public static final String PAYORDERFAIL="payOrderFail";

    public static final String PAYCANCEL="payCancel";

    public static final String PAYFAIL="payFail";

    public static final String ERRORMSG="errorMsg";

    public static final String PARTYNAME="partyName";

    public static final String SERVERNAME="serverName";

    public static final String SERVERID="serverID";

    public static final String CREATETIME="createTime";

    public static final String MONEY="money";

    public static final String UPDATETIME="updateTime";

}
