/*
 * Holds the name of the external folder used for icon files.
 */
package com.alnera.app.constants;

public class FilePaths {
    public static String EXTERNAL_ICON_DIRECTORY = "Icons";

}
