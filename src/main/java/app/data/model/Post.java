/*
 * Plain holder for a post's text columns, filled by parsePosts and the posts DAO.
 */
package app.data.model;

/** One entry of a feed: a row of the posts table. */
public class Post {
    public String feedUrl;
    public String title;
    public String link;
    public String summary;
    public String date;
}
