/*
 * Stand-in helper of the replacements of outside servers: the error of a member that no caller
 * in this repository uses, so the replacement does not serve it.
 */
package com.dorrolin.icop.stubs;

public final class NotServed {

    private NotServed() {
    }

    public static UnsupportedOperationException error() {
        return new UnsupportedOperationException("not served by this program's stand-in of the outside server");
    }
}
