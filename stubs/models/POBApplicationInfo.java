// Stand-in for the PubMatic OpenWrap SDK's application info, under the package the code imports.
package models;

import java.net.URL;

public class POBApplicationInfo {
    private URL storeURL;

    public void setStoreURL(URL storeURL) {
        this.storeURL = storeURL;
    }
}
