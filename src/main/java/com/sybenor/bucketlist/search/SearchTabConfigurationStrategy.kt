/*
 * Labels search tabs when a TabLayoutMediator links a TabLayout to its pager, giving pages 0 to 3
 * fixed titles.
 */
package com.sybenor.bucketlist.search

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

object SearchTabConfigurationStrategy : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, pos: Int) {
        // Other positions match no branch, so this sets no text for them.
        when (pos) {
            0 -> tab.text = "Top"

            1 -> tab.text = "Brands"

            2 -> tab.text = "Products"

            3 -> tab.text = "Users"
        }
    }
}
