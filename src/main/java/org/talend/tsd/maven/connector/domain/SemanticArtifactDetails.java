package org.talend.tsd.maven.connector.domain;

/**
 * A tenant's dictionary jar: the tenant is the artifactId, and a null version is the default
 * dictionary.
 */
public class SemanticArtifactDetails extends ArtifactDetails {

    public static final String GROUP_ID = "org.talend.tsd.dictionary";

    public SemanticArtifactDetails(String tenantId, Long version) {
        super(GROUP_ID, tenantId, version);
    }
}
