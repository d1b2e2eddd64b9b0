/*
 * Adds one TabLayout tab per ServiceModel, labelled with its title and inserted at the same index
 * the model has in the list.
 */
package com.drasalor.booksalonandspa.salon_detail.tab

import com.google.android.material.tabs.TabLayout
import com.drasalor.booksalonandspa.salon_detail.ServiceModel

object TabLoader {

    fun loadTabs(tabLayout: TabLayout,tabItems : List<ServiceModel>) {
        for ((index, tabModel) in tabItems.withIndex()) {
            val tab = tabLayout.newTab()
            tab.text = tabModel.title
            tabLayout.addTab(tab, index)
        }
    }
}
