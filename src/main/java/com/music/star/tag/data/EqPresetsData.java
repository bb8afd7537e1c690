/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.music.star.tag.data;

public class EqPresetsData
{
}
