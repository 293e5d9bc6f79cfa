package com.pelrevex.plugin.xls_output.tools;

import android.support.v4.content.FileProvider;

/**
 * 解决安卓7.0的适配
 */
public class CustomFileProvider extends FileProvider {
}
