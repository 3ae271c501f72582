/*
 * Plain holder for a feeds row, mapped column by column in FeedDatabase.
 */
package app.data.model;

/** One row of the feeds table. Feed row 1 is the app's own feed config, which the remote config updates. */
public class FeedConfig {
    public int id;
    public int type;
    public int categoryId;
    public String appName;
    public String feedUrl;
    public String siteUrl;

    public FeedConfig() {
    }

    /**
     * categoryId is left at 0 here; FeedDatabase sets it separately.
     */
    public FeedConfig(int id, int type, String appName, String feedUrl, String siteUrl) {
        this.id = id;
        this.type = type;
        this.appName = appName;
        this.feedUrl = feedUrl;
        this.siteUrl = siteUrl;
    }
}
