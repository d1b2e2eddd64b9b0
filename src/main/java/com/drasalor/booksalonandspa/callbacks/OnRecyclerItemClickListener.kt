/*
 * Reports the adapter position of a clicked list row.
 */
package com.drasalor.booksalonandspa.callbacks

interface OnRecyclerItemClickListener {
    fun onItemClick(position: Int)
}
