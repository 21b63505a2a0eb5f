/*
 * Download folder on external storage, ending in a slash so names can be appended.
 */
package com.brivatec.mtravel.utils;

import android.os.Environment;

public interface DownloadConstants {
    String downloadDir= Environment.getExternalStorageDirectory() + "/mTravel Downloads/";
}
