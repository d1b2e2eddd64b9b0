/*
 * A TabScrollAttacher configuration block that leaves the received configuration unchanged.
 */
package com.drasalor.booksalonandspa.ui.activity

import com.iammert.tabscrollattacherlib.TabScrollAttacher

private object TabAttacherConfigurer : (TabScrollAttacher.Configuration) -> Unit {
    override fun invoke(configuration: TabScrollAttacher.Configuration) {
    }
}
