package app.discount;

import app.model.FoodCountListener;

/**
 * Holds what screens outside the food menu need to reach it.
 */
public class AppContainer {
    // told when a food's count changes elsewhere; set by FoodFragment
    public static FoodCountListener foodCountListener;
}
