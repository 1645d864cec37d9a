/*
 * Follows which Activity or React Fragment is showing, using lifecycle callbacks, so it can send
 * show and hide events for React pages with referrer details. onPaused only records the page being
 * left. The next onResumed calls checkPageHide, which sends the hide events and returns the page
 * that was left; triggerPageShow then uses that page as the referrer. A stack of weak references
 * and pageInfoMap hold each shown page's key, title or rootTag, together with params merged in
 * from JavaScript. A page already in pageInfoMap counts as a return, and the stack is trimmed back
 * to it. All of this state lives in the one instance returned by getInstance.
 */
package com.brilevio;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class RangersAppLogNavStack {
  private final static String TAG = "RangersAppLogNavStack";
  /**
   * Created lazily by the first getInstance call.
   */
  private static RangersAppLogNavStack instance;
  /**
   * Activity reported by onPaused and held until the next resume, so its hide event is sent only
   * when another page shows; it is reset to null once handled.
   */
  private Activity pausedActivity;
  /**
   * For each Activity, the React fragments that were paused but not yet hidden; weak keys let
   * entries go once their Activity is collected.
   */
  private Map<Activity, Set<Fragment>> pausedFragmentMap = new WeakHashMap<>();

  /**
   * 页面栈，弱引用
   */
  private LinkedList<WeakReference> stack = new LinkedList<>();
  
  /**
   * 记录 Page 相关信息，生命周期与 Page 同步
   */
  private WeakHashMap<Object, Map> pageInfoMap = new WeakHashMap<>();

  /**
   * 最后一个页面的信息，用于页面返回之后的refer参数
   */
  private Map<String, Object> lastPageInfo;
  /**
   * Page hidden most recently; together with lastPageInfo, it becomes the referrer when a
   * different, earlier page is shown again.
   */
  private WeakReference lastPageRef;

  private RangersAppLogNavStack() {
  }

  public static RangersAppLogNavStack getInstance() {
    if (instance == null) {
      instance = new RangersAppLogNavStack();
    }
    return instance;
  }

  /**
   * Turns a recorded page's info into refer_* fields, with missing strings becoming "" and
   * refer_react_tag added only when a rootTag was stored. A null page or an unrecorded page gives
   * null. Example: info {rootTag=11} gives refer_page_key "", refer_page_title "",
   * refer_page_manual_key "", referrer_page_path "" and refer_react_tag 11.
   */
  private Map<String, Object> getReferPageInfo(Object referPage) {
    if (referPage == null) {
      return null;
    }
    Map pageInfo = pageInfoMap.get(referPage);
    if (pageInfo == null) {
      return null;
    }
    String refer_page_key = (String) pageInfo.get("page_key");
    String refer_page_title = (String) pageInfo.get("page_title");
    String refer_page_manual_key = (String) pageInfo.get("page_manual_key");
    String referrer_page_path = (String) pageInfo.get("page_path");
    Integer referReactTag = (Integer) pageInfo.get("rootTag");

    Map<String, Object> result = new HashMap<>();
    result.put("refer_page_key", refer_page_key == null ? "" : refer_page_key);
    result.put("refer_page_title", refer_page_title == null ? "" : refer_page_title);
    result.put("refer_page_manual_key", refer_page_manual_key == null ? "" : refer_page_manual_key);
    result.put("referrer_page_path", referrer_page_path == null ? "" : referrer_page_path);
    if (referReactTag != null) {
      result.put("refer_react_tag", referReactTag);
    }
    return result;
  }

  /**
   * Pops entries off the top until the top one refers to page, dropping each popped page's info as
   * it goes. If page is not on the stack at all, the stack ends up empty.
   */
  private void updateStack(Object page) {
    while (stack.size() > 0) {
      // 获取页面栈中最后一条记录
      WeakReference last = stack.getLast();
      if (last == null) {
        // 记录丢失，从页面栈中删除当前记录
        stack.removeLast();
        continue;
      }
      // 判断页面栈中最后一个Activity/Fragment是否是当前真正显示的页面，如果是则Stack正常，否则删除
      if (last.get() == page) {
        break;
      }
      stack.removeLast();
      pageInfoMap.remove(last.get());
    }
  }

  /**
   * Always hides the paused Activity, if there is one, but only the paused fragments that belong
   * to nextActivity; both are cleared once hidden. It returns the page that was handled last, so a
   * fragment takes precedence over the Activity as the referrer. Among several fragments, the one
   * returned follows HashSet iteration order.
   */
  private Object checkPageHide(Activity nextActivity) {
    Object unpausePage = null;
    if (pausedActivity != null) {
      IReactActivity activity = new ReactActivityDecorator(pausedActivity);
      triggerPageHide(activity.getActivity(), activity.getReactRootView());
      unpausePage = pausedActivity;
      pausedActivity = null;
    }

    Set<Fragment> unpausedFragments = pausedFragmentMap.get(nextActivity);
    if (unpausedFragments != null && !unpausedFragments.isEmpty()) {
      for (Fragment fragment : unpausedFragments) {
        unpausePage = fragment;
        IReactFragment iReactFragment = new ReactFragmentDecorator(fragment);
        triggerPageHide(iReactFragment.getFragment(), iReactFragment.getReactRootView());
      }
      unpausedFragments.clear();
    }

    return unpausePage;
  }

  /**
   * Example: class com.example.app.MainActivity in package com.example.app gives "MainActivity". A
   * nested class gives "Outer$Inner", because getName keeps the $ separator.
   */
  private String getPageKey(Object page) {
    // 页面类名
    String packageName = page.getClass().getPackage().getName();
    String className = page.getClass().getName();

    int pkgLength = packageName.length();
    // 如果package名是类名的前缀且后面紧跟"."，则连着"."一起去掉
    return className.startsWith(packageName) && className.length() > pkgLength && className.charAt(pkgLength) == '.' ?
      className.substring(pkgLength + 1) :
      className;
  }

  private String getPageTitle(Object page) {
    if (page instanceof Activity) {
      // 页面标题
      return ((Activity) page).getTitle().toString();
    } else {
      // Fragments always get an empty title, so their show events carry no page_title.
      return "";
    }
  }

  private boolean isReactPage(Object page) {
    if (page instanceof Activity) {
      return new ReactActivityDecorator((Activity)page).isReactActivity();
    } else if (page instanceof Fragment) {
      return new ReactFragmentDecorator((Fragment)page).isReactFragment();
    } else {
      return false;
    }
  }

  //////////////////////////////
  /////////   Activity
  //////////////////////////////

  /**
   * Activity 恢复到前台
   *
   * @param activity
   */
  public void onResumed(Activity activity) {
    try {
      Activity lastPausedActivity = pausedActivity;
      // If no other page resumed after this Activity paused, nothing is sent and pausedActivity
      // stays set.
      if (activity == lastPausedActivity) {
        return;
      }

      // Passing the paused Activity also flushes the fragments paused inside it. The page returned
      // becomes the referrer for the show event.
      Object unpausePage = checkPageHide(lastPausedActivity);

      IReactActivity iReactActivity = new ReactActivityDecorator(activity);
      triggerPageShow(iReactActivity.getActivity(), iReactActivity.getReactRootView(), unpausePage);
    } catch (Exception e) {
      Log.e(TAG, "Activity Resumed", e);
    }
  }

  /**
   * 活动准备去开始或恢复另一个活动
   *
   * @param activity
   */
  public void onPaused(Activity activity) {
    // Only records the Activity; its hide event waits for the next resume, so pausing and resuming
    // the same Activity sends nothing.
    pausedActivity = activity;
  }


  //////////////////////////////
  /////////   Fragment
  //////////////////////////////

  /**
   * Fragment 恢复
   *
   * @param fragment
   */
  public void onResumed(Fragment fragment) {
    try {
      IReactFragment iReactFragment = new ReactFragmentDecorator(fragment);
      if (!iReactFragment.isReactFragment()) {
        return;
      }

      Set<Fragment> fragments = pausedFragmentMap.get(fragment.getActivity());
      // A fragment still in its Activity's paused set is treated as never having left: no events
      // are sent, and it stays in the set.
      if (fragments != null && fragments.contains(fragment)) {
        return;
      }

      Activity unpausePage = pausedActivity;
      // checkPageHide always hides the paused Activity. This choice only selects whose paused
      // fragments are flushed: the fragment's own Activity when it holds paused siblings,
      // otherwise the paused Activity.
      if (fragments != null && !fragments.isEmpty()) {
        unpausePage = fragment.getActivity();
      }
      Object referPage = checkPageHide(unpausePage);

      triggerPageShow(iReactFragment.getFragment(), iReactFragment.getReactRootView(), referPage);
    } catch (Exception e) {
      Log.e(TAG, "Fragment Resumed", e);
    }
  }

  /**
   * 暂停/切换
   *
   * @param fragment
   */
  public void onPaused(Fragment fragment) {
    try {
      if (!(new ReactFragmentDecorator(fragment).isReactFragment())) {
        return;
      }

      Set<Fragment> fragments = pausedFragmentMap.get(fragment.getActivity());
      // Creates the set for this Activity on the fragment's first pause.
      if (fragments == null) {
        fragments = new HashSet<>();
        pausedFragmentMap.put(fragment.getActivity(), fragments);
      }

      fragments.add(fragment);
    } catch (Exception e) {
      Log.e(TAG, "Fragment Paused", e);
    }
  }

  //////////////////////////////
  /////////   React Native
  //////////////////////////////

  /**
   * 更新 React 页面中的参数（由 JS 端 HOC 收集）
   *
   * @param rootTag
   * @param params
   */
  public void updateRNParams(int rootTag, ReadableMap params) {
    // Walks from newest to oldest and merges params into every stacked page whose stored rootTag
    // matches. A page whose rootTag has not been recorded yet gets nothing, because recording
    // happens only after findRootTag answers in triggerPageShow.
    Iterator<WeakReference> stateIterator = stack.descendingIterator();
    // 从后到前遍历
    while (stateIterator.hasNext()) {
      WeakReference reference = stateIterator.next();
      if (reference == null) {
        continue;
      }

      Object page = reference.get();
      if (page == null) {
        continue;
      }

      Map pageInfo = pageInfoMap.get(page);
      if (pageInfo == null) {
        continue;
      }

      // 如果 rootTag 相等，则将参数添加进入 page 信息表中
      Integer pageReactTag = (Integer) pageInfo.get("rootTag");
      if (pageReactTag != null && rootTag == pageReactTag) {
        Iterator<Map.Entry<String, Object>> paramIterator = params.getEntryIterator();
        while (paramIterator.hasNext()) {
          Map.Entry<String,Object> kv = paramIterator.next();
          pageInfo.put(kv.getKey(), kv.getValue());
        }
      }
    }
  }

  //////////////////////////////
  /////////   触发事件
  //////////////////////////////

  /**
   * 触发页面显示
   * @param page
   * @param reactRootView
   * @param referPage
   */
  private void triggerPageShow(Object page, IReactRootView reactRootView, Object referPage) {
    try {
      // Referrer info comes from the page just left. It is null when there is none, or when that
      // page was never recorded.
      Map<String, Object> referInfo = getReferPageInfo(referPage);
      boolean isBackToPage = false;

      if (pageInfoMap.containsKey(page)) {
        // 如果页面曾经显示过，则上次显示的信息就是当前refer页面信息
        isBackToPage = true;
        // When the page hidden last is a different page, its saved info is the referrer. When the
        // same page shows again right after hiding, there is no referrer.
        if (lastPageRef != null && lastPageRef.get() != page) {
          // 如果当前页面不是上次显示的页面，则使用上次显示的信息作为refer
          referInfo = lastPageInfo;
        } else {
          referInfo = null;
        }

        // 页面跳转，更新页面栈
        updateStack(page);
      }

      // A new page with no root view is recorded at once with its key and title. React pages are
      // recorded only after their rootTag resolves.
      if (!isBackToPage && reactRootView == null) {
        // 保存页面信息
        HashMap pageInfo = new HashMap();
        pageInfo.put("page_key", getPageKey(page));
        pageInfo.put("page_title", getPageTitle(page));

        // 新增页面栈记录，这里的页面栈是混合栈，即native和react不区分
        stack.add(new WeakReference(page));

        // 切换页面，更新页面信息
        pageInfoMap.put(page, pageInfo);
      }

      // React pages send a show event with is_back, a non-empty title and the refer fields. The
      // page is recorded with its rootTag only once both the context and the tag are available, and
      // only on its first show, so a return keeps its stack entry and the params collected for it.
      if (isReactPage(page) && reactRootView != null) {
        // Example: a React Activity titled "Home" shown again after another page gives
        // is_back=true, page_title "Home", plus that page's refer_* fields.
        HashMap extraParams =  new HashMap();
        extraParams.put("is_back", isBackToPage);
        String title = getPageTitle(page);
        if (title != null && title.length() > 0) {
          extraParams.put("page_title", title);
        }
        if (referInfo != null) {
          extraParams.putAll(referInfo);
        }

        // 统计页面事件，为 React 页面单独处理
        reactRootView.findReactContext((reactContext -> {
          RangersAppLogEmitter emitter = ((ReactApplicationContext) reactContext).getNativeModule(RangersAppLogEmitter.class);
          reactRootView.findRootTag((rootTag) -> {
            emitter.sendPageShowEvent(reactRootView, extraParams);
            // This is checked inside the callback because the rootTag may arrive after another
            // show has already recorded the page.
            if (pageInfoMap.containsKey(page)) {
              return;
            }

            // 保存页面信息
            HashMap pageInfo = new HashMap();
            pageInfo.put("rootTag", rootTag);

            // 新增页面栈记录，这里的页面栈是混合栈，即native和react不区分
            stack.add(new WeakReference(page));

            // 切换页面，更新页面信息
            pageInfoMap.put(page, pageInfo);
          });
        }));
      }
    } catch (Exception e) {
      Log.e(TAG, "onResumed", e);
    }
  }

  /**
   * 发送页面隐藏事件，并记录当前页面的refer信息
   * @param page
   * @param reactRootView
   */
  private void triggerPageHide(Object page, IReactRootView reactRootView) {
    try {
      // Only React pages with a root view send a hide event. The referrer snapshot below is taken
      // for every page.
      if (reactRootView != null && isReactPage(page)) {
        reactRootView.findReactContext((reactContext -> {
          RangersAppLogEmitter emitter = ((ReactApplicationContext) reactContext).getNativeModule(RangersAppLogEmitter.class);
          emitter.sendPageHideEvent(reactRootView, null);
        }));
      }

      // 记录当前页面的refer信息
      lastPageInfo = getReferPageInfo(page);
      lastPageRef = new WeakReference(page);
    } catch (Exception e) {
      Log.e(TAG, "onPaused", e);
    }
  }
}
