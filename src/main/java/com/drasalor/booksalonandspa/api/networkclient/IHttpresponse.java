/*
 * A callback that receives a response body as a string, together with a method string.
 */
package com.drasalor.booksalonandspa.api.networkclient;

public interface IHttpresponse {

    public void httpResponse(String method,String response);
}
