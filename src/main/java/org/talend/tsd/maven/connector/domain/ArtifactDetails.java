/*
 * Immutable value naming a Maven-style artifact by group, artifact id and numeric version.
 * Equality and hashing cover all three fields, so two instances built from the same values act as
 * the same key in hash-based maps and caches.
 */
package org.talend.tsd.maven.connector.domain;

import java.util.Objects;

public class ArtifactDetails {

    private final String groupId;

    private final String artifactId;

    private final Long version;

    public ArtifactDetails(String groupId, String artifactId, Long version) {
        this.groupId = groupId;
        this.artifactId = artifactId;
        this.version = version;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public Long getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so an ArtifactDetails never equals a SemanticArtifactDetails
        // that has the same three fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ArtifactDetails that = (ArtifactDetails) o;
        return Objects.equals(groupId, that.groupId) && Objects.equals(artifactId, that.artifactId) && Objects.equals(version, that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(groupId, artifactId, version);
    }
}
