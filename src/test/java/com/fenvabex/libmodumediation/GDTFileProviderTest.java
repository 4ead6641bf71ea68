/*
 * Checks the FileProvider mapping declared in the manifest: a file under GDTDOWNLOAD in external
 * storage gets a content URI under gdt_sdk_download_path with the APK MIME type, and a file
 * elsewhere is refused.
 */
package com.fenvabex.libmodumediation;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.fenvabex.RoboTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** Robolectric installs the manifest's provider: nothing is registered here. */
public class GDTFileProviderTest extends RoboTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File storage = Environment.getExternalStorageDirectory();

    @Test
    public void downloadedFileGetsAContentUri() {
        Uri uri = FileProvider.getUriForFile(context, "com.fenvabex.fileprovider",
                new File(storage, "GDTDOWNLOAD/game.apk"));
        assertEquals("content://com.fenvabex.fileprovider/gdt_sdk_download_path/game.apk", uri.toString());
        // FileProvider derives the type from the .apk extension.
        assertEquals("application/vnd.android.package-archive", context.getContentResolver().getType(uri));
    }

    @Test(expected = IllegalArgumentException.class)
    public void fileOutsideThePathsIsRefused() {
        // No configured path covers other/, so getUriForFile throws IllegalArgumentException.
        FileProvider.getUriForFile(context, "com.fenvabex.fileprovider", new File(storage, "other/game.apk"));
    }
}
