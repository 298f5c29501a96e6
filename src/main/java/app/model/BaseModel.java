package app.model;

/**
 * Base of list items. Subclasses either override getType() or set the public type field. The
 * default is THIRD_CODE.
 */
public class BaseModel {
    public int type = ResultCodes.THIRD_CODE;

    public BaseModel(){
    }

    public int getType(){

        return type;
    }
}
