/*
 * Unpacks a ZIP stream entry by entry into an output directory, making directories for directory
 * entries and missing parents for files, then copying each file's bytes. Names are resolved and
 * canonicalized before writing. Any entry that lands outside the target directory throws an
 * IOException, which stops the unzip.
 */
package com.bellenor.more;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtil {
    public static void unzip(ZipInputStream zipInputStream, String outputDirectory) throws IOException {
        while (true) {
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            if (zipEntry == null) {
                return;
            }
            if (zipEntry.isDirectory()) {
                resolveEntry(outputDirectory, zipEntry.getName()).mkdir();
            } else {
                File localFile = resolveEntry(outputDirectory, zipEntry.getName());
                if (!localFile.getParentFile().exists()) {
                    localFile.getParentFile().mkdirs();
                }
                // createNewFile does nothing if the file exists; FileOutputStream then truncates
                // it, so an existing file is overwritten.
                localFile.createNewFile();
                OutputStream fos = new FileOutputStream(localFile);
                try {
                    while (true) {
                        int i = zipInputStream.read();
                        if (i == -1) {
                            break;
                        }
                        fos.write(i);
                    }
                } finally {
                    fos.close();
                }
            }
        }
    }

    private static File resolveEntry(String outputDirectory, String name) throws IOException {
        String base = new File(outputDirectory + File.separator).getCanonicalPath();
        File file = new File(outputDirectory + File.separator + name);
        String path = file.getCanonicalPath();
        // A canonical base ends with a separator only at the filesystem root; elsewhere one is
        // appended so that /data/more2/f does not pass as inside /data/more.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + name);
        }
        return file;
    }

}
