/*
 * Immutable holder of a folder path, used as extraction scratch space.
 */
package org.talend.tsd.utils;

import java.nio.file.Path;

public class TemporaryFolder {

    private final Path path;

    public TemporaryFolder(Path path) {
        this.path = path;
    }

    public Path getPath() {
        return path;
    }
}
