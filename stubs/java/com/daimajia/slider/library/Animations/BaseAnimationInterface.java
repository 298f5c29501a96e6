// Stand-in for daimajia AndroidImageSlider (its release calls a Picasso API that is gone): only the members this app calls.
package com.daimajia.slider.library.Animations;

/** An animation of a slide's own views; the stand-in runs none. */
public interface BaseAnimationInterface {
}
