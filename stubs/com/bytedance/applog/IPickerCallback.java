// Stand-in for the Volcengine AppLog SDK's IPickerCallback: a plain JVM replacement, not the real
// SDK. com.brilevio.RangersAppLogPicker looks it up by name.
package com.bytedance.applog;

import org.json.JSONObject;

public interface IPickerCallback {
  void success(JSONObject params);

  void failed(String message);
}
