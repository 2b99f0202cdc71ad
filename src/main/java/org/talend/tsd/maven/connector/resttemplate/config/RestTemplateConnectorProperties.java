package org.talend.tsd.maven.connector.resttemplate.config;

public class RestTemplateConnectorProperties {

    /** Personal access token, sent as bearer. */
    private String pat;

    public String getPat() {
        return pat;
    }

    public void setPat(String pat) {
        this.pat = pat;
    }
}
