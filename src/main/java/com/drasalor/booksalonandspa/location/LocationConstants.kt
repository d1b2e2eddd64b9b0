/*
 * Defines keys, each prefixed with one package string, for passing a receiver, location data and
 * results between components, plus integer codes marking failure and success.
 */
package com.drasalor.booksalonandspa.location

object LocationConstants {

    private const val PACKAGE_NAME = "com.drasalor.booksalonandspa.core.location"

    const val RECEIVER = "$PACKAGE_NAME.RECEIVER"
    const val LOCATION_DATA_EXTRA = "$PACKAGE_NAME.LOCATION_DATA_EXTRA"
    const val RESULT_DATA_KEY = "$PACKAGE_NAME.RESULT_DATA_KEY"
    const val RESULT_LOCATION_DATA = "$PACKAGE_NAME.RESULT_LOCATION_DATA"

    const val FAILURE_RESULT = 1

    const val SUCCESS_RESULT = 0


}
