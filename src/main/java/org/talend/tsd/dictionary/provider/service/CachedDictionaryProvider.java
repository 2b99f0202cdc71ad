/*
 * Serves dictionary snapshots per tenant and optional version from a Caffeine cache that is
 * bounded in size and expires entries after a period without access. On a miss, the loader asks
 * the folder provider for a folder. When a version is given, it extracts the versioned artifact
 * into that folder through the artifact service, then opens the folder as a deletable snapshot.
 * The removal listener deletes every snapshot that leaves the cache, whether by eviction, expiry
 * or clearCache, and callers receive the result of bind() on the cached snapshot.
 */
package org.talend.tsd.dictionary.provider.service;

import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.LoadingCache;
import com.github.benmanes.caffeine.cache.RemovalListener;

import io.prometheus.client.cache.caffeine.CacheMetricsCollector;

import jakarta.annotation.Nonnull;
import jakarta.annotation.Nullable;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.talend.dataquality.semantic.api.DeletableDictionarySnapshotOpener;
import org.talend.dataquality.semantic.snapshot.DeletableDictionarySnapshot;
import org.talend.tsd.dictionary.provider.config.DictionaryProviderProperties;
import org.talend.tsd.maven.connector.domain.SemanticArtifactDetails;
import org.talend.tsd.maven.connector.service.ArtifactService;
import org.talend.tsd.utils.CacheProperties;
import org.talend.tsd.utils.TemporaryFolder;

public abstract class CachedDictionaryProvider {

    private final ArtifactService artifactService;

    private final DictionaryProviderProperties properties;

    private final LoadingCache<SemanticArtifactDetails, DeletableDictionarySnapshot> cache;

    private final IndexFolderProvider indexFolderProvider;

    private final DeletableDictionarySnapshotOpener dictionarySnapshotOpener;

    public CachedDictionaryProvider(ArtifactService artifactService, DictionaryProviderProperties properties, IndexFolderProvider indexFolderProvider,
                                    DeletableDictionarySnapshotOpener dictionarySnapshotOpener) {
        this.artifactService = artifactService;
        this.properties = properties;
        this.dictionarySnapshotOpener = dictionarySnapshotOpener;
        // Runs on each removal from the cache, so snapshots evicted for size, expired or
        // invalidated are deleted.
        RemovalListener<SemanticArtifactDetails, DeletableDictionarySnapshot> removalListener = (key, value, cause) -> value.delete();
        final CacheProperties cacheProp = properties.getIndexCache();
        final CacheProperties.DurationProperty cacheExpiration = cacheProp.getExpiration();
        // recordStats keeps the hit and miss counts that register exposes to Prometheus. The
        // loader fromMaven is only called on a get, so assigning indexFolderProvider after the
        // build is enough.
        cache = Caffeine.newBuilder()
                .recordStats()
                .maximumSize(cacheProp.getSize())
                .expireAfterAccess(cacheExpiration.getDuration(), cacheExpiration.getUnit())
                .removalListener(removalListener)
                .build(this::fromMaven);
        this.indexFolderProvider = indexFolderProvider;
    }

    public DeletableDictionarySnapshot getBy(@Nonnull String tenantId, @Nullable Long version) {
        final SemanticArtifactDetails artifactDetails = new SemanticArtifactDetails(tenantId, version);
        // The first request for a key loads through fromMaven; later requests for an equal key
        // reuse the cached snapshot until it is evicted or expires.
        return cache.get(artifactDetails).bind();
    }

    public DeletableDictionarySnapshot getDefault(@Nonnull String tenantId) {
        return getBy(tenantId, null);
    }

    private DeletableDictionarySnapshot fromMaven(SemanticArtifactDetails artifactDetails) {
        final String dictFolder = indexFolderProvider.nextFolder(artifactDetails);
        retrieveCustomDict(artifactDetails, dictFolder);
        return dictionarySnapshotOpener.openDeletableDictionarySnapshot(dictFolder);
    }

    private void retrieveCustomDict(SemanticArtifactDetails artifactDetails, String dictFolder) {
        // A null version skips the download, so the snapshot is opened from whatever the folder
        // provider's folder already holds.
        if (null != artifactDetails.getVersion()) {
            Path targetFolder = Paths.get(properties.getIndexFolder(), dictFolder);
            artifactService.getAndExtract(artifactDetails, new TemporaryFolder(targetFolder));
        }
    }

    public void register(CacheMetricsCollector collector) {
        collector.addCache("tsd.index.cache", cache);
    }

    public void clearCache() {
        cache.invalidateAll();
    }


}
