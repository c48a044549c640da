/*
 * Holds one shared static value, the name used for the gallery folder.
 */
package com.alvovan.dev.photoLab;

public class Constant {

	public static String galleryFolderName = "gallary";

}
