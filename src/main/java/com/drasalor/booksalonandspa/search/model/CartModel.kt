/*
 * A selectable title and price pair, with every field defaulted.
 */
package com.drasalor.booksalonandspa.search.model

class CartModel(var isSelected: Boolean = false, var title: String = "", var price: String = "")
