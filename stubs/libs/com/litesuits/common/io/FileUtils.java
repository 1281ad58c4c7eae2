// Stand-in for LiteCommon (not served by any registry): only the members this app calls.
package com.litesuits.common.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

public class FileUtils {
    public static String readFileToString(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
    }

    /** Replaces the file's content with the text, making missing parent folders. */
    public static void write(File file, CharSequence data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        Files.write(file.toPath(), String.valueOf(data).getBytes(Charset.defaultCharset()));
    }
}
