/*
 * Logical connective joining query conditions: AND or OR.
 */
package com.dorrolin.icop.pubapp.platform.query;

public enum Logic {
     AND, OR
}
