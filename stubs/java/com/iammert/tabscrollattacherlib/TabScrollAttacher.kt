// Stand-in for the TabScrollAttacher library (not served), written from this app's calls: ties a TabLayout to a
// RecyclerView whose sections start at the given adapter positions (tab i <-> section starting at offsets[i]).
// Selecting a tab scrolls its section to the top (smoothly when configured); scrolling the list by hand selects the
// tab of the section shown first.
package com.iammert.tabscrollattacherlib

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout

class TabScrollAttacher(
    private val tabLayout: TabLayout,
    private val recyclerView: RecyclerView,
    private val tabStartIndexOffsets: List<Int>,
    configure: Configuration.() -> Unit = {}
) {

    class Configuration {
        var scrollSmoothly: Boolean = false
    }

    private val configuration = Configuration().apply(configure)

    /** True from a tab-driven scroll until the user touches the list again. */
    private var scrollingFromTab = false
    private var selectingFromScroll = false

    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) = scrollToSection(tab.position)
        override fun onTabReselected(tab: TabLayout.Tab) = scrollToSection(tab.position)
        override fun onTabUnselected(tab: TabLayout.Tab) {}
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) scrollingFromTab = false
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!scrollingFromTab) selectTabOfFirstVisibleItem()
        }
    }

    fun attach() {
        tabLayout.addOnTabSelectedListener(tabListener)
        recyclerView.addOnScrollListener(scrollListener)
    }

    fun detach() {
        tabLayout.removeOnTabSelectedListener(tabListener)
        recyclerView.removeOnScrollListener(scrollListener)
    }

    private fun scrollToSection(tabIndex: Int) {
        if (selectingFromScroll) return
        val position = tabStartIndexOffsets.getOrNull(tabIndex) ?: return
        scrollingFromTab = true
        val layoutManager = recyclerView.layoutManager
        when {
            configuration.scrollSmoothly && layoutManager != null ->
                layoutManager.startSmoothScroll(object : LinearSmoothScroller(recyclerView.context) {
                    override fun getVerticalSnapPreference() = SNAP_TO_START
                    override fun getHorizontalSnapPreference() = SNAP_TO_START
                }.apply { targetPosition = position })
            layoutManager is LinearLayoutManager -> layoutManager.scrollToPositionWithOffset(position, 0)
            else -> recyclerView.scrollToPosition(position)
        }
    }

    private fun selectTabOfFirstVisibleItem() {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return
        val section = tabStartIndexOffsets.indexOfLast { it <= first }
        if (section < 0 || section >= tabLayout.tabCount || section == tabLayout.selectedTabPosition) return
        selectingFromScroll = true
        tabLayout.getTabAt(section)?.select()
        selectingFromScroll = false
    }
}
