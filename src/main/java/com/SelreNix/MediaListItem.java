/*
 * Plain holder for one media row: thumbnail, file name, description, and show-delete and selected
 * flags.
 */
package com.SelreNix;

import android.graphics.Bitmap;

public class MediaListItem {
	
	  public Bitmap bmp = null;
	  public String fileName;
	  public String description;
	  public boolean isShowDelete = false;
	  public boolean isSelected = false;
	
}
