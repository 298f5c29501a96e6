package app.model;

/**
 * Base of list items. Subclasses either override getType() or set the public type field. The
 * default is HEADER.
 */
public class BaseModel {
    public int type = ItemTypes.HEADER;

    public BaseModel(){
    }

    public int getType(){

        return type;
    }
}
