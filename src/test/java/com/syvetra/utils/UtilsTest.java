/*
 * Builds a temporary tree of five empty files across nested folders, plus one empty folder, and
 * expects SystemUtils.countFiles to report 5.
 */
package com.syvetra.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileCountIncludesEverySubfolder() throws Exception {
        File root = tmp.newFolder("sdcard");
        new File(root, "DCIM/Camera").mkdirs();
        new File(root, "Download/empty").mkdirs();
        for (String name : new String[] {"a.txt", "DCIM/b.jpg", "DCIM/Camera/c.jpg", "DCIM/Camera/d.jpg", "Download/e.apk"}) {
            new FileOutputStream(new File(root, name)).close();
        }
        // The total is 5 rather than 5 plus the four folders, so folders, including
        // Download/empty, add nothing, while the files two levels down in DCIM/Camera do count.
        assertEquals(5, SystemUtils.countFiles(root.getPath()));
    }
}
