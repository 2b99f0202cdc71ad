/*
 * Mutable settings bean for a dictionary provider: the folder that holds index copies, plus the
 * size and expiry of the index cache, which start at the CacheProperties defaults.
 */
package org.talend.tsd.dictionary.provider.config;

import org.talend.tsd.utils.CacheProperties;

public class DictionaryProviderProperties {

    private String indexFolder;

    private CacheProperties indexCache = new CacheProperties();

    public String getIndexFolder() {
        return indexFolder;
    }

    public void setIndexFolder(String indexFolder) {
        this.indexFolder = indexFolder;
    }

    public CacheProperties getIndexCache() {
        return indexCache;
    }

    public void setIndexCache(CacheProperties indexCache) {
        this.indexCache = indexCache;
    }
}
