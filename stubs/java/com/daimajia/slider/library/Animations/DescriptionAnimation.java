// Stand-in for daimajia AndroidImageSlider (its release calls a Picasso API that is gone): only the members this app calls.
package com.daimajia.slider.library.Animations;

/** The description bar animation; here the description simply stays shown. */
public class DescriptionAnimation implements BaseAnimationInterface {
}
