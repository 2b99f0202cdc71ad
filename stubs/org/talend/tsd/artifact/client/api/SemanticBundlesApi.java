// Stand-in for the artifact service's generated client.
package org.talend.tsd.artifact.client.api;

import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class SemanticBundlesApi {

    private final RestTemplate restTemplate;

    private final String basePath;

    public SemanticBundlesApi(RestTemplate restTemplate, String basePath) {
        this.restTemplate = restTemplate;
        this.basePath = basePath;
    }

    public ResponseEntity<Void> preSignedUrlWithHttpInfo(Long version) {
        return restTemplate.getForEntity(basePath + "/semantic-bundles/{version}/pre-signed-url", Void.class, version);
    }
}
