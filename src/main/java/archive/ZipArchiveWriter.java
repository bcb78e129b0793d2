/*
 * Opens a zip file on construction and writes its entries under a folder. Callers call extractAll
 * and then close, which releases the ZipFile. A missing or invalid zip makes the constructor
 * throw.
 */
package archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Opens a downloaded zip and extracts it into a folder.
 */
public final class ZipArchiveWriter {
    public final ZipFile zipFile;

    public ZipArchiveWriter(File file) throws IOException {
        this.zipFile = new ZipFile(file);
    }

    /**
     * Writes every entry under the given folder, keeping the paths inside the zip; files already
     * there are overwritten.
     */
    public final void extractAll(String folder) throws IOException {
        // The canonical root has symbolic links and dot segments resolved, so it can be compared
        // directly with each canonical target.
        File root = new File(folder).getCanonicalFile();
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            File target = new File(root, entry.getName()).getCanonicalFile();
            // An entry name like "../x" would land outside the folder.
            if (!target.getPath().startsWith(root.getPath() + File.separator)) {
                throw new IOException("Bad zip entry " + entry.getName());
            }
            if (entry.isDirectory()) {
                target.mkdirs();
                continue;
            }
            // Parent folders are created because a file entry may come before its directory entry,
            // or have none at all.
            target.getParentFile().mkdirs();
            try (InputStream input = zipFile.getInputStream(entry);
                 OutputStream output = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
            }
        }
    }

    public final void close() throws IOException {
        zipFile.close();
    }
}
