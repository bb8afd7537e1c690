/*
 * Empty base type; MyCollectionListData extends it.
 */
package com.music.star.tag.data;

public class MyCollectionData {
}
