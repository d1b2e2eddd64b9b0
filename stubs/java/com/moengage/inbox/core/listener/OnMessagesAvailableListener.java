// Stand-in for the MoEngage inbox's OnMessagesAvailableListener (not served): gets MoEInboxHelper's stored messages.
package com.moengage.inbox.core.listener;

import com.moengage.inbox.core.model.InboxMessage;

import java.util.List;

public interface OnMessagesAvailableListener {
    void onMessagesAvailable(List<InboxMessage> messageList);
}
