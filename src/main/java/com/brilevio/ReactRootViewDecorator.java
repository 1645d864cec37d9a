/*
 * Wraps a ReactRootView so callers can get its root tag and React context through callbacks that
 * run immediately when the value is ready, or later once it becomes available. findRootTag reads
 * the tag right away, or waits for the view to attach to a React instance. findReactContext uses
 * the current context, or registers an instance listener that removes itself after its first call.
 * contextListenerMap links each waiting callback to its listener so that removal is possible.
 * getJSModuleName delegates to the view.
 */
package com.brilevio;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;

import java.util.concurrent.ConcurrentHashMap;

/**
 * RNRootView 信息装饰器
 */
public class ReactRootViewDecorator implements IReactRootView {
  private final ReactRootView reactRootView;
  /**
   * key为IReactContext实例 value为ReactInstanceManager.ReactInstanceEventListener实例
   */
  private ConcurrentHashMap contextListenerMap = new ConcurrentHashMap();

  public ReactRootViewDecorator(ReactRootView reactRootView) {
    this.reactRootView = reactRootView;
  }

  @Override
  public void findRootTag(IReactRootView.IRootTag callback) {
    int reactTag = reactRootView.getRootViewTag();
    // A tag of zero or less means the view is not yet attached, so the tag is read again on
    // attach.
    if (reactTag > 0) {
      callback.handleRootTag(reactTag);
    } else {
      reactRootView.setEventListener(new ReactRootView.ReactRootViewEventListener() {
        @Override
        public void onAttachedToReactInstance(ReactRootView rootView) {
          int reactTag = reactRootView.getRootViewTag();
          callback.handleRootTag(reactTag);
        }
      });
    }
  }

  @Override
  public void findReactContext(IReactRootView.IReactContext callback) {
    ReactInstanceManager instanceManager = reactRootView.getReactInstanceManager();
    // With no instance manager the callback is never invoked.
    if (instanceManager == null) return;

    ReactContext ctx = instanceManager.getCurrentReactContext();
    if (ctx != null) {
      callback.handleReactContext(ctx);
    } else {
      ReactInstanceManager.ReactInstanceEventListener listener = new ReactInstanceManager.ReactInstanceEventListener() {
        @Override
        public void onReactContextInitialized(ReactContext reactContext) {
          callback.handleReactContext(reactContext);

          // ReactContext init完成后移除监听事件
          if (contextListenerMap.containsKey(callback)) {
            Object object = contextListenerMap.get(callback);
            if (object != null) {
              instanceManager.removeReactInstanceEventListener((ReactInstanceManager.ReactInstanceEventListener)object);
              contextListenerMap.remove(callback);
            }
          }
        }
      };

      instanceManager.addReactInstanceEventListener(listener);
      // Stored after registration so the listener can find and remove itself once it has delivered
      // the context.
      contextListenerMap.put(callback, listener);
    }
  }

  @Override
  public String getJSModuleName() {
    return reactRootView.getJSModuleName();

  }
}
