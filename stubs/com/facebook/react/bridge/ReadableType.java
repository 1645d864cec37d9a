// Stand-in for React Native (not the real library): the type of a bridge map or array value.
package com.facebook.react.bridge;

public enum ReadableType { Null, Boolean, Number, String, Map, Array }
