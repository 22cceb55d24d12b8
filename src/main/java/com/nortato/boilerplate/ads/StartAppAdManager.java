/*
 * Declares an empty class with no fields or methods.
 */
package com.nortato.boilerplate.ads;

public class StartAppAdManager {
}
