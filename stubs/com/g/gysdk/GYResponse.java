// Stand-in for the GeYan one-tap sign-in SDK's response (not the real one).
package com.g.gysdk;

public class GYResponse {
  public static final String RESPONSE_UNKNOWN_ERROR = "-1";
  public static final String RESPONSE_USER_CANCEL = "-2";
  public static final String RESPONSE_NOT_CAPTURED = "-3";
  public static final String RESPONSE_LISTENER_NULL = "-4";

  private final int code;
  private final String msg;
  private final String gyuid;
  private final String operator;
  private final boolean success;

  GYResponse(int code, String msg, String gyuid, String operator, boolean success) {
    this.code = code;
    this.msg = msg;
    this.gyuid = gyuid;
    this.operator = operator;
    this.success = success;
  }

  public int getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public String getGyuid() {
    return gyuid;
  }

  public String getOperator() {
    return operator;
  }

  public boolean isSuccess() {
    return success;
  }
}
