/*
 * Exposes the extension-field JSON string that ExtendFieldUtils reads and rewrites.
 */
package com.dorrolin.icop.pubapp.platform.extendfield;

public interface ExtendibleObject {

    String getExtSegment();

    void setExtSegment(String extSegment);
}
