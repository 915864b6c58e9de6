/*
 * Loads the last saved location reply from the cache file and hands the parsed result to the host.
 */
package unnamed;

class LocationCacheTask extends FileLoader {

    final BaiduLocator owner;

    LocationCacheTask(BaiduLocator owner, String path, String assetPath) {
        super(path, assetPath);
        this.owner = owner;
    }

    @Override
    protected void onLoaded(String content, boolean isFromAsset) {
        // load last location from cache:
        LocationInfo locationInfo = BaiduLocator.parseLocation(content);
        // An empty or unparseable cache reaches the host as null.
        owner.locationHost.cacheLocation(locationInfo);
    }

}
