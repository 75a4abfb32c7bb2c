/*
 * Treats a null string and a zero-length string alike as empty; whitespace counts as content.
 */
package com.alnera.app.utils;

public class Common {
    public static boolean isEmpty(String in) {
        return (in == null) || (in.length() == 0);
    }
}
