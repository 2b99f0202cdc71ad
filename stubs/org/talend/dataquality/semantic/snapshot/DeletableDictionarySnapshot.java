// Stand-in for the outside dictionary library's snapshot: a folder that can be deleted.
package org.talend.dataquality.semantic.snapshot;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import org.springframework.util.FileSystemUtils;

public class DeletableDictionarySnapshot {

    private final Path folder;

    public DeletableDictionarySnapshot(Path folder) {
        this.folder = folder;
    }

    public DeletableDictionarySnapshot bind() {
        return this;
    }

    /** Deletes the folder with all it holds; a missing folder is no error. */
    public void delete() {
        try {
            FileSystemUtils.deleteRecursively(folder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
