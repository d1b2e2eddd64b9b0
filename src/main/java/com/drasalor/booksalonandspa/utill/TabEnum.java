package com.drasalor.booksalonandspa.utill;

/**
 * <p>
 * A simple BottomNevigation Enum
 */
public class TabEnum {
    public enum TAB_SELECTION {
        /**
         * Bottom navigation tabs. ordinal() and values() follow declaration order, so reordering
         * changes them.
         */
        HOME, SEARCH, APPOINTMENT,BOOKONLINE,PROFILE
    }


}
