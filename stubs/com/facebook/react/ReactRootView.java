// Stand-in for React Native (not the real library): the view a React application renders into.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import javax.annotation.Nullable;

public class ReactRootView extends FrameLayout {
  public interface ReactRootViewEventListener {
    void onAttachedToReactInstance(ReactRootView rootView);
  }

  private @Nullable ReactInstanceManager reactInstanceManager;
  private String jsModuleName;
  private int rootViewTag;
  private @Nullable ReactRootViewEventListener eventListener;

  public ReactRootView(Context context) {
    super(context);
  }

  /** Creates the React context if needed, assigns the root tag and tells the event listener. */
  public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
      @Nullable Bundle initialProperties) {
    // initialProperties is ignored here, whereas React Native hands it to the JS component as its
    // props.
    this.reactInstanceManager = reactInstanceManager;
    jsModuleName = moduleName;
    if (reactInstanceManager.getCurrentReactContext() == null) reactInstanceManager.createReactContextInBackground();
    rootViewTag = reactInstanceManager.nextRootTag;
    reactInstanceManager.nextRootTag += 10;
    if (eventListener != null) eventListener.onAttachedToReactInstance(this);
  }

  /** 0 until started. */
  public int getRootViewTag() {
    return rootViewTag;
  }

  public void setEventListener(ReactRootViewEventListener eventListener) {
    this.eventListener = eventListener;
  }

  public @Nullable ReactInstanceManager getReactInstanceManager() {
    return reactInstanceManager;
  }

  public String getJSModuleName() {
    return jsModuleName;
  }
}
