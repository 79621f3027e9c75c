package com.sybenor.bucketlist.base;

/**
 * Generic callback. What data holds depends on the integer event type.
 */
public interface SybenorEventListener {
  /**
   * @param eventType type of the event
   * @param data can be anything based on the requirements later can be mapped to required model for
   * processing
   */
  void onEvent(int eventType, Object data);
}
