// Stand-in for a library type that the first commit names under a short generated name: the drawable that LayerProperties.a receives.
package com.airbnb.lottie;

public class a_2 {
}
