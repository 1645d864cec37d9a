package com.brilevio;

import android.app.Activity;

public interface IReactActivity {
  Activity getActivity();

  /** The activity's root view, or null when it shows none. */
  IReactRootView getReactRootView();

  boolean isReactActivity();
}
