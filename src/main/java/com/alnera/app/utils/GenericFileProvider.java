/*
 * An empty FileProvider subclass, giving the app a provider class of its own.
 */
package com.alnera.app.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
