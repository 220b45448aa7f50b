/*
 * Holds log tag prefixes, one per plugin area. Classes that implement the interface, such as the
 * logger, use TAG unqualified and put the tag before each message's text.
 */
package com.veldatro.plugins.utilities;

public interface RGDebugTags {
	/* **********************************************************
	 * Debugging tags Intf
	 */
	public static final String TAG = "RG_Utils_Nat: ";
	public static final String TAG_PUSH_NOTI = "RG_PushNotification_Nat: ";
	public static final String TAG_RGA = "RG_Analytics_Nat: ";
	public static final String TAG_IAP_VERIFICATION = "RG_IAPVerification_Nat: ";
	public static final String TAG_ASSET_BUNDLE = "RG_AssetBundle_Nat: ";
	public static final String TAG_SOCIAL_SHARE = "RG_Social_Share_Nat: ";
	/** Tag for Pricing tool Manager **/
	public static final String TAG_PRICING_TOOL = "RG_PricingTool_Nat: ";
	public static final String TAG_GAME_VARIABLES = "RG_GameVariables_Nat: ";
	/* End of Debugging tags Intf */
}
