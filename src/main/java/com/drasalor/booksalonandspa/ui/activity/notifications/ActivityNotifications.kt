package com.drasalor.booksalonandspa.ui.activity.notifications

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.moengage.inbox.core.MoEInboxHelper
import com.moengage.inbox.core.listener.OnMessagesAvailableListener
import com.moengage.inbox.core.listener.UnClickedCountListener
import com.moengage.inbox.core.model.InboxMessage
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.app.BaseActivity

class ActivityNotifications : BaseActivity(), OnMessagesAvailableListener,
    UnClickedCountListener {

    private lateinit var notificationAdapter: NotificationAdapter
    private var unreadCount = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        initView()
    }

    override fun onResume() {
        super.onResume()
        MoEInboxHelper.getInstance().getUnClickedMessagesCountAsync(this, this)
        loadData()
    }

    private fun loadData() {
        MoEInboxHelper.getInstance().fetchAllMessagesAsync(this, this)
    }

    /**
     * Initialize the views for this activity
     */
    private fun initView() {

        findViewById<ImageView>(R.id.ivback)?.apply {
            setOnClickListener {
                onBackPressed()
            }
        }

        findViewById<RecyclerView>(R.id.notificationList).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.notificationList).addItemDecoration(
            DividerItemDecoration(
                findViewById<RecyclerView>(R.id.notificationList).context,
                DividerItemDecoration.VERTICAL
            )
        )
        notificationAdapter = NotificationAdapter()
        notificationAdapter?.also {
            findViewById<RecyclerView>(R.id.notificationList).adapter = it
        }
        findViewById<SwipeRefreshLayout>(R.id.swipeListLayout).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.swipeListLayout).isRefreshing = false
            loadData()
        }
    }

    /**
     * Show the messages, or the empty message when there are none
     */
    override fun onMessagesAvailable(messageList: List<InboxMessage>) {
        if (messageList.isEmpty()) {
            findViewById<TextView>(R.id.emptyMessage).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.notificationList).visibility = View.GONE

        } else {
            findViewById<TextView>(R.id.emptyMessage).visibility = View.GONE
            findViewById<RecyclerView>(R.id.notificationList).visibility = View.VISIBLE
            notificationAdapter.setData(messageList)
        }

    }

    /**
     * Update the unclicked count for the inbox messages.
     */
    override fun onCountAvailable(count: Long) {
        unreadCount = count
        invalidateOptionsMenu()
    }
}
