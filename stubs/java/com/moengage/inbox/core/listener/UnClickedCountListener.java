// Stand-in for the MoEngage inbox's UnClickedCountListener (not served): gets the count of unclicked inbox messages.
package com.moengage.inbox.core.listener;

public interface UnClickedCountListener {
    void onCountAvailable(long count);
}
