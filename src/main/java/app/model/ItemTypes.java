/*
 * Constants 1 to 3; assigning one to an int, as ActiveOrder.getType does, unboxes it.
 */
package app.model;

/**
 * Row types of the store list, as boxed Integers. Compare them with equals() when matching
 * other Integer values.
 */
public class ItemTypes {

    public static final Integer STORE = 1;
    public static final Integer ACTIVE_ORDER = 2;
    public static final Integer HEADER = 3;

    public ItemTypes() {
    }
}
