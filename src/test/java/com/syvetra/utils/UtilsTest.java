package com.syvetra.utils;

import static org.junit.Assert.assertEquals;

import com.syvetra.activation.LicenseXmlHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import javax.xml.parsers.SAXParserFactory;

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
    public void licenceTimeAtNoonIsReadAsNoon() throws Exception {
        String xml = "<License><InternetDateTime>2031-07-14T12:30:15</InternetDateTime></License>";
        LicenseXmlHandler handler = new LicenseXmlHandler();
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), handler);

        Calendar noon = Calendar.getInstance();
        noon.clear();
        noon.set(2031, Calendar.JULY, 14, 12, 30, 15);
        assertEquals(noon.getTimeInMillis(), handler.getInfo().getExpirationTime());
    }

    @Test
    public void fileCountIncludesEverySubfolder() throws Exception {
        File root = tmp.newFolder("sdcard");
        new File(root, "DCIM/Camera").mkdirs();
        new File(root, "Download/empty").mkdirs();
        for (String name : new String[] {"a.txt", "DCIM/b.jpg", "DCIM/Camera/c.jpg", "DCIM/Camera/d.jpg", "Download/e.apk"}) {
            new FileOutputStream(new File(root, name)).close();
        }
        assertEquals(5, SystemUtils.countFiles(root.getPath()));
    }
}
