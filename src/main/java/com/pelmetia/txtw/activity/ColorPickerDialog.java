package com.pelmetia.txtw.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

/**
 * 选择颜色的对话框: 点一个色块即选定该颜色。
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int[] COLORS = { Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE, Color.RED, 0xFFFF8800,
			Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, 0xFF8800FF, Color.MAGENTA };

	private final OnColorChangedListener mListener;
	private final int mInitialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GridLayout grid = new GridLayout(getContext());
		grid.setColumnCount(4);
		int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
		for (final int color : COLORS) {
			View swatch = new View(getContext());
			swatch.setBackgroundColor(color);
			swatch.setSelected(color == mInitialColor);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.colorChanged(color);
					dismiss();
				}
			});
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = size;
			params.height = size;
			params.setMargins(4, 4, 4, 4);
			grid.addView(swatch, params);
		}
		setContentView(grid);
	}
}
