// Stand-in for the GeYan one-tap sign-in SDK's callback (not the real one).
package com.g.gysdk;

public interface GyCallBack {
  void onSuccess(GYResponse response);

  void onFailed(GYResponse response);
}
