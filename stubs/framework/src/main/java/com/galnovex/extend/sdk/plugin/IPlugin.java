/*
 * Stand-in for the maker's plug-in SDK interface: an implementation of an extension point, run
 * by ExtendEngineScan with the point's input.
 */
package com.galnovex.extend.sdk.plugin;

public interface IPlugin<P, R> {

	R execute(P info);
}
