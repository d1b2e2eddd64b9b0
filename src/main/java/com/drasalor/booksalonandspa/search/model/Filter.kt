/*
 * A titled filter option with a status and an id, toggled by isSelected.
 */
package com.drasalor.booksalonandspa.search.model

class Filter(
    val title: String,
    val status: String,
    var isSelected: Boolean = false,
    val filterId: String
)
