/*
 * Concrete provider that adds nothing to CachedDictionaryProvider: the constructor passes the
 * artifact service, settings, folder-name generator and snapshot opener straight through, so all
 * fetching, caching and clearing is inherited.
 */
package org.talend.tsd.dictionary.provider.service;

import org.talend.dataquality.semantic.api.DeletableDictionarySnapshotOpener;
import org.talend.tsd.dictionary.provider.config.DictionaryProviderProperties;
import org.talend.tsd.maven.connector.service.ArtifactService;

public class DictionaryProvider extends CachedDictionaryProvider {

    public DictionaryProvider(ArtifactService artifactService, DictionaryProviderProperties properties, IndexFolderProvider indexFolderProvider,
                              DeletableDictionarySnapshotOpener dictionarySnapshotOpener) {
        super(artifactService, properties, indexFolderProvider, dictionarySnapshotOpener);
    }
}
