package app.model;

/**
 * Boxed Integer constants. Compare them with equals() when matching other Integer values.
 */
public class ResultCodes {

    public static final Integer FIRST_CODE = 1;
    public static final Integer SECOND_CODE = 2;
    public static final Integer THIRD_CODE = 3;

    public ResultCodes() {
    }
}
