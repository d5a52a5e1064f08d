/*
 * Names the kinds of directory that FileUtils files are placed in.
 */
package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame;

public enum DirType {
    TEXT,
    CAMERA,
    GALLERY
}
