/*
 * Integer codes for horizontal (0) and vertical (1) orientation.
 */
package com.rentafen.broker.widget.filterbar.util;

/**
 * 功能描述：方向常量
 */

public class OrientationConstants {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
}
