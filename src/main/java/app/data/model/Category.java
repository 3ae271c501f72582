/*
 * Plain holder for a category's id and name, filled by AppComponent.
 */
package app.data.model;

/** One row of the categories table. */
public class Category {
    public int id;
    public String name;
}
