package com.brilevio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactRootView;

/**
 * Activity 信息装饰器
 */
public class ReactActivityDecorator implements IReactActivity {
  private final Activity activity;

  public ReactActivityDecorator(Activity activity) {
    this.activity = activity;
  }

  /**
   * First ReactRootView met depth-first in view and its children, or null (also for a null view).
   */
  static IReactRootView findReactRootView(View view) {
    if (view instanceof ReactRootView) {
      return new ReactRootViewDecorator((ReactRootView) view);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        IReactRootView found = findReactRootView(group.getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Override
  public Activity getActivity() {
    return activity;
  }

  @Override
  public IReactRootView getReactRootView() {
    return findReactRootView(activity.getWindow().getDecorView());
  }

  /**
   * Only a ReactActivity counts: a native activity whose fragment holds a root view stays a native
   * page, and the fragment is tracked on its own.
   */
  @Override
  public boolean isReactActivity() {
    return activity instanceof ReactActivity;
  }
}
