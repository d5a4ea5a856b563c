/*
 * Holds one grid cell's image and text views, which IconGridViewAdapter stores as the cell's tag.
 */
package com.bribetor.renrentong.activity.shareFriend;

import android.widget.ImageView;
import android.widget.TextView;

public class IconHolder {
	public ImageView imgIcon;
	public TextView txtIcon;
}
