/*
 * Holds the screen width and height in pixels; both stay 0 until a picker screen stores them.
 */
package com.fg.imgpicker;

/**
 * Screen size in pixels, stored by the picker screens when they open.
 */
public class Constant
{
    public static int displayWidth = 0 ;
    public static int displayHeight = 0 ;
}
