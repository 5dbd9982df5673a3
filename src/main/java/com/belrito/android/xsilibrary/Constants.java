/*
 * Defines integer codes for call-configuration features: a zero code, a block in the 200s and a
 * separate block in the 400s. XsiServiceName maps readable feature titles to these codes and turns
 * some of the codes back into service names.
 */
package com.belrito.android.xsilibrary;

public final class Constants {

  public static final int CALLCONFIG_MSG_SUPPORTED = 0;
  public static final int CALLCONFIG_MSG_DONOTDISTURB = 200;
  public static final int CALLCONFIG_MSG_CALLFWDALWAYS = 201;
  public static final int CALLCONFIG_MSG_CALLFWDNOANSWER = 202;
  public static final int CALLCONFIG_MSG_CALLFWDBUSY = 203;
  public static final int CALLCONFIG_MSG_CALLFWDNOTREACHABLE = 204;
  public static final int CALLCONFIG_MSG_REMOTEOFFICE = 205;
  public static final int CALLCONFIG_MSG_CALLINGIDBLOCKING = 206;
  public static final int CALLCONFIG_MSG_BROADWORKSANYWHERE = 207;
  public static final int CALLCONFIG_MSG_BROADWORKSMOBILITY = 208;
  public static final int CALLCONFIG_MSG_SIMRINGPERSONAL = 211;
  public static final int CALLCONFIG_MSG_CALLWAITING = 212;
  public static final int CALLCONFIG_MSG_SEQRING = 213;
  public static final int CALLCONFIG_MSG_VOICE_MESSAGING = 214;
  /**
   * Shares the 200s block with the CALLCONFIG_MSG codes. Both featureNames and getNameForType use
   * it for third-party voice mail.
   */
  public static final int THIRD_PARTY_VOICE_MESSAGE_SUPPORT = 215;
  public static final int CALLCONFIG_MSG_CALLCENTER = 216;
  public static final int CALLCONFIG_MSG_BASICCALLLOGS = 217;
  public static final int CALLCONFIG_MSG_ENHANCEDCALLLOGS = 218;
  public static final int CALLCONFIG_CALL_RECORDING = 219;
  /**
   * Declared out of numeric order: its value 210 sits between the mobility code and the
   * simultaneous-ring code.
   */
  public static final int CALLCONFIG_MSG_LICENSE19 = 210;
  public static final int CALLCONFIG_MSG_VOICE_GREETINGS = 220;
  public static final int CALLCONFIG_MSG_VOICE_MESSAGES = 221;

  public static final int CALLCONFIG_MSG_ACTIVESYNC = 401;
  public static final int CALLCONFIG_MSG_LDAP = 402;

}
