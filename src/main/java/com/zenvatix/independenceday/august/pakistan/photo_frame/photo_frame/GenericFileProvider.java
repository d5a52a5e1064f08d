/*
 * An empty FileProvider subclass used for sharing files by URI.
 */
package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
