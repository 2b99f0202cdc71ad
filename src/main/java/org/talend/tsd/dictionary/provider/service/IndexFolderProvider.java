package org.talend.tsd.dictionary.provider.service;

import java.util.UUID;

import org.talend.tsd.maven.connector.domain.SemanticArtifactDetails;

public class IndexFolderProvider {

    /** A new folder name, relative to the index folder, on every call. */
    public String nextFolder(SemanticArtifactDetails artifactDetails) {
        return artifactDetails.getArtifactId() + "-" + artifactDetails.getVersion() + "-" + UUID.randomUUID();
    }
}
