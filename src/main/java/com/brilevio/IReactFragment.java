package com.brilevio;

import androidx.fragment.app.Fragment;

public interface IReactFragment {
  Fragment getFragment();

  /** The fragment's root view, or null when its view holds none. */
  IReactRootView getReactRootView();

  boolean isReactFragment();
}
