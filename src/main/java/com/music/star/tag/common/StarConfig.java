/*
 * Holds a fixed false flag and one mutable static tab tag that starts as "real".
 */
package com.music.star.tag.common;

public class StarConfig {
    public static final boolean ISSTRICTMODE = false;
    public static String curruntTabTag = "real";
}
