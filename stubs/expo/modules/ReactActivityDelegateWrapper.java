// Stand-in for React Native (not the real library): Expo's wrapper, which forwards each lifecycle call
// to the wrapped delegate.
package expo.modules;

import android.content.Intent;
import android.os.Bundle;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import javax.annotation.Nullable;

public class ReactActivityDelegateWrapper extends ReactActivityDelegate {
  private final ReactActivityDelegate delegate;

  public ReactActivityDelegateWrapper(ReactActivity activity, boolean isNewArchitectureEnabled,
      ReactActivityDelegate delegate) {
    super(activity, delegate.getMainComponentName());
    this.delegate = delegate;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) { delegate.onCreate(savedInstanceState); }
  @Override public void onResume() { delegate.onResume(); }
  @Override public void onPause() { delegate.onPause(); }
  @Override public void onDestroy() { delegate.onDestroy(); }
  @Override public void onNewIntent(Intent intent) { delegate.onNewIntent(intent); }
  @Override public void onBackPressed() { delegate.onBackPressed(); }
  @Override public ReactInstanceManager getReactInstanceManager() { return delegate.getReactInstanceManager(); }
  @Override public @Nullable String getMainComponentName() { return delegate.getMainComponentName(); }
}
