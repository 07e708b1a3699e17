/*
 * Empty deprecated class with no members; it holds no configuration.
 */
package com.dorrolin.icop.data.jpa;

@Deprecated
public class JpaConfiguration { 
}
