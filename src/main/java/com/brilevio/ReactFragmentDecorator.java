package com.brilevio;

import androidx.fragment.app.Fragment;

/**
 * Fragment 信息装饰器
 */
public class ReactFragmentDecorator implements IReactFragment {
  private final Fragment fragment;

  public ReactFragmentDecorator(Fragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Fragment getFragment() {
    return fragment;
  }

  @Override
  public IReactRootView getReactRootView() {
    return ReactActivityDecorator.findReactRootView(fragment.getView());
  }

  /** A fragment is a React page while its view holds a root view. */
  @Override
  public boolean isReactFragment() {
    return getReactRootView() != null;
  }
}
