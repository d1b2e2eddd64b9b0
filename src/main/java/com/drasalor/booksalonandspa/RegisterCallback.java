/*
 * Callback type with a single method that receives a message string.
 */
package com.drasalor.booksalonandspa;

public interface RegisterCallback {
    void registerSubmit(String msg);
}
