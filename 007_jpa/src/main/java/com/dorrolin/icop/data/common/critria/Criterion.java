package com.dorrolin.icop.data.common.critria;

/** A query condition: a property comparison or two conditions joined. */
public interface Criterion {
}
