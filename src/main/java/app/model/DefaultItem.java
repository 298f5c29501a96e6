/*
 * Adds a single mutable public name field that callers set directly.
 */
package app.model;

/**
 * A header row of a mixed list; keeps the BaseModel default type.
 */
public class DefaultItem extends BaseModel {
    public String name;

    public DefaultItem() {
        super();
    }
}
