// Stand-in for Getui's push SDK PushManager: a plain JVM replacement, not the real SDK. It keeps the
// badge number and the feedback messages it is given, and makes a client id once.
package com.igexin.sdk;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
  private static final PushManager INSTANCE = new PushManager();
  private int badgeNum;
  private String clientId;
  private final List<Object[]> feedbackMessages = new ArrayList<>();

  public static PushManager getInstance() {
    return INSTANCE;
  }

  public synchronized void setBadgeNum(Context context, int num) {
    badgeNum = num;
  }

  public synchronized String getClientid(Context context) {
    if (clientId == null) {
      clientId = UUID.randomUUID().toString().replace("-", "");
    }
    return clientId;
  }

  public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
    feedbackMessages.add(new Object[] {taskId, messageId, actionId});
    return true;
  }

  public synchronized int getBadgeNum() {
    return badgeNum;
  }

  /** Each entry is {taskId, messageId, actionId}, in the order sent. */
  public synchronized List<Object[]> getFeedbackMessages() {
    return new ArrayList<>(feedbackMessages);
  }
}
