/*
 * Declares one no-argument method that returns a String, and nothing else.
 */
package com.dorrolin.icop.orgcenter.dubbox;

public interface OnlineDubbxProvider  {

    String onlineDubboxProviderTest();
}
