package archive;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipArchiveWriterTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void extractsADownloadedZipIntoTheFolderOfThePartFile() throws Exception {
        File folder = temp.newFolder("databases");
        File part = new File(folder, "sgk1.zip.part");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(part))) {
            zip.putNextEntry(new ZipEntry("sgk1_v2.db"));
            zip.write("grade one".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("img/a.txt"));
            zip.write("image".getBytes(StandardCharsets.UTF_8));
        }

        ZipArchiveWriter archive = new ZipArchiveWriter(part);
        archive.addFolder(part.getParent());
        archive.close();

        assertEquals("grade one", new String(Files.readAllBytes(new File(folder, "sgk1_v2.db").toPath()), StandardCharsets.UTF_8));
        assertEquals("image", new String(Files.readAllBytes(new File(folder, "img/a.txt").toPath()), StandardCharsets.UTF_8));
    }
}
