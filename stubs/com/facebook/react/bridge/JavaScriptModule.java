// Stand-in for React Native (not the real library): marks an interface implemented on the JS side.
package com.facebook.react.bridge;

public interface JavaScriptModule {}
