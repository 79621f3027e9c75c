/*
 * SybenorEventListener whose onEvent ignores every status and payload, for calls that need a
 * listener.
 */
package com.sybenor.bucketlist.post;

import com.sybenor.bucketlist.base.SybenorEventListener;

class NoOpListener implements SybenorEventListener {
    public NoOpListener() {}

    @Override
    public void onEvent(int statusCode, Object data) {
    }
}
