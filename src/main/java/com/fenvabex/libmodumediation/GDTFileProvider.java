package com.fenvabex.libmodumediation;

import android.support.v4.content.FileProvider;

/**
 * FileProvider subclass for the GDT ad SDK.
 */
public class GDTFileProvider extends FileProvider {}
