/*
 * Builds the sheet in code instead of from a layout. builder() creates the dialog, the title row,
 * the items container and the cancel row. It must therefore run before setTitle, setCancelable,
 * setCanceledOnTouchOutside, addSheetItem or show, since each of these uses a field that builder()
 * fills. Tapping an item or the cancel row dismisses the dialog.
 */
package com.mellanex.yc.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellanex.yc.R;

/**
 * A sheet of choices at the bottom of the screen, with a title and a cancel row:
 * new ActionSheetDialog(ctx).builder().setTitle(..), then addSheetItem(..) per choice, then show().
 * A choice's listener hears its 1-based position in the order the items were added.
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue(Color.rgb(0x03, 0x7B, 0xFF));

		private final int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private TextView title;
	private LinearLayout items;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		sheet.setBackgroundColor(Color.WHITE);
		// The title row starts hidden and only becomes visible once setTitle gives it text, so a
		// sheet without a title has no empty row.
		title = row(Color.GRAY);
		title.setVisibility(View.GONE);
		sheet.addView(title);
		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		sheet.addView(items);
		// The cancel row is added after the items container, so it stays the last row however many
		// items are added later.
		TextView cancel = row(Color.DKGRAY);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sheet.addView(cancel);

		dialog = new Dialog(context, R.style.mystyle);
		dialog.setContentView(sheet);
		Window window = dialog.getWindow();
		// Bottom gravity with match-parent width and wrap-content height pins the sheet to the
		// bottom edge at full width, as tall as its rows.
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(String text) {
		title.setText(text);
		title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The position is read from the child count before the new row is added: the first item
		// gets 1 and the third gets 3. The value is fixed for each item when it is added.
		final int which = items.getChildCount() + 1;
		TextView item = row(color.color);
		item.setText(text);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet is dismissed first, and the listener hears the position afterwards.
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		items.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView row(int textColor) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setTextSize(17);
		row.setTextColor(textColor);
		// Padding is 14 dp turned into pixels: at density 2.0 that is 28 px on every side.
		int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
		row.setPadding(pad, pad, pad, pad);
		return row;
	}
}
