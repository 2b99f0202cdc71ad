package org.talend.tsd;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

public final class TestJars {

    /** Writes a jar at path holding the one entry named entry. */
    public static Path jar(Path path, String entry) throws IOException {
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(path))) {
            out.putNextEntry(new JarEntry(entry));
            out.write(entry.getBytes());
        }
        return path;
    }
}
