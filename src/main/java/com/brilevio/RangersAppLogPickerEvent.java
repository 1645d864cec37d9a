package com.brilevio;

/**
 * One pending picker request: its id, root tag, callback, timeout and start time in milliseconds.
 */
public class RangersAppLogPickerEvent {
  private String eventID;
  private int rootTag;
  private Object callback;
  private Long timeout;
  private long startTime;

  public String getEventID() {
    return eventID;
  }

  public void setEventID(String eventID) {
    this.eventID = eventID;
  }

  public void setRootTag(int rootTag) {
    this.rootTag = rootTag;
  }

  public Object getCallback() {
    return callback;
  }

  public void setCallback(Object callback) {
    this.callback = callback;
  }

  public Long getTimeout() {
    return timeout;
  }

  public void setTimeout(Long timeout) {
    this.timeout = timeout;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }
}
