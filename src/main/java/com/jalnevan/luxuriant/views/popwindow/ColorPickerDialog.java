/*
 * Builds a dialog of colour swatches in code. Twelve fixed colours are laid out six to a row, each
 * as a 40 dp rounded square. The swatch equal to initialColor gets a grey border, and a click
 * passes that swatch's colour to the listener and closes the dialog.
 */
package com.jalnevan.luxuriant.views.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 选颜色的对话框：两行色块，当前颜色带边框，点一个色块回调该颜色并关闭
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	/**
	 * Every entry is an opaque ARGB value. An initialColor with a different alpha, or one not in
	 * this list, marks no swatch.
	 */
	private static final int[] COLORS = { Color.BLACK, 0xFF666666, 0xFF999999, 0xFFE53935, 0xFFF39800, 0xFFFFD600,
			0xFF3CB371, 0xFF00ACFF, 0xFF2E86DE, 0xFF7B1FA2, 0xFFE91E63, 0xFF795548 };
	private static final int COLUMNS = 6;

	public ColorPickerDialog(Context context, int initialColor, String title, final OnColorChangedListener listener) {
		super(context);
		setTitle(title);
		float density = context.getResources().getDisplayMetrics().density;
		int size = (int) (40 * density);
		int margin = (int) (4 * density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(margin * 3, margin * 3, margin * 3, margin * 3);
		LinearLayout row = null;
		for (int i = 0; i < COLORS.length; i++) {
			// A new row starts at indices 0 and 6, so row is never null when a swatch is added.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(context);
				content.addView(row);
			}
			final int color = COLORS[i];
			View swatch = new View(context);
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(color);
			// margin also serves as the corner radius and the border width, 4 dp each.
			gd.setCornerRadius(margin);
			if (color == initialColor) {
				// 当前颜色
				gd.setStroke(margin, Color.LTGRAY);
			}
			swatch.setBackground(gd);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.colorChanged(color);
					dismiss();
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(margin, margin, margin, margin);
			row.addView(swatch, lp);
		}
		setContentView(content);
	}
}
