/*
 * Declares an empty public class with no fields or methods.
 */
package com.rentafen.android.decorate;

public class Placeholder {

}
