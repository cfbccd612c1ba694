/*
 * Event-name strings used when reporting events. They are public and not final, so any code can
 * reassign one at runtime, and later reports will use the new name.
 */
package com.solmetor.eyudomesticsdk;

public class EyuReportEventName {

    //登录上报数据
    public static String EYU_LOGIN                  = "af_login";				//登录上报数据
    public static String EYU_CUSTOM_CREATE_ROLE    = "custom_create_role";		//创建角色上报数据
    public static String EYU_ENTER_SERVER          = "enter_server";		    //进入游戏
    public static String EYU_LEVEL_ACHIEVED        = "level_achieved";	        //角色升级上报数据
    public static String EYU_PURCHASE              = "af_purchase";			//支付回调打点
    public static String EYU_COMPLETE_REGISTRATION = "af_complete_registration";	//注册账号
    public static String EYU_AF_LEVEL_ACHIEVED      = "af_level_achieved";
    public static String EYU_SHARE    = "af_share";
    public static String EYU_INVITE   = "af_invite";
    public static String EYU_BONUS_CLAIMED   = "custom_bonus_claimed";



}
