/*
 * Declares a single no-argument operation that returns a String.
 */
package com.dorrolin.icop.usercenter.service;

public interface OnlineDubboxConsumer {

    public String onlineDubboxConsumerTest();

}
