/*
 * Plain holder with public fields and no accessors; ints default to zero.
 */
package com.belvivio.me.bean;

public class VideoEntity {
	public int ID;
	public String filePath;
	public String title;
	public int size;
	public int duration;
}
