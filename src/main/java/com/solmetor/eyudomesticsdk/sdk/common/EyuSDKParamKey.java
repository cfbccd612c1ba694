/*
 * Defines snake_case string keys for role and server details, plus the ext and position keys, as
 * constants with no behavior.
 */
package com.solmetor.eyudomesticsdk.sdk.common;

public class EyuSDKParamKey {
    public static final String EXT = "ext";
    public static final String ROLE_ID = "role_id";
    public static final String SERVER_ID = "server_id";
    public static final String ROLE_NAME = "role_name";
    public static final String ROLE_LEVEL = "role_level";
    public static final String VIP_LEVEL = "vip_level";
    public static final String POSITION = "position";
    public static final String SERVER_NAME = "server_name";
}
