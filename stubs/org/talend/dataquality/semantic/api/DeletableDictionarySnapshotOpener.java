// Stand-in for the outside dictionary library's snapshot opener.
package org.talend.dataquality.semantic.api;

import java.nio.file.Paths;

import org.talend.dataquality.semantic.snapshot.DeletableDictionarySnapshot;

public class DeletableDictionarySnapshotOpener {

    private final String indexFolder;

    public DeletableDictionarySnapshotOpener(String indexFolder) {
        this.indexFolder = indexFolder;
    }

    /** The snapshot of the folder under the index folder. */
    public DeletableDictionarySnapshot openDeletableDictionarySnapshot(String folder) {
        return new DeletableDictionarySnapshot(Paths.get(indexFolder, folder));
    }
}
