/*
 * Reads the label's text, colour, font, length limit and line limit from the starting intent, then
 * offers two horizontal rows, one of colours and one of fonts. Picking a cell changes color or
 * font and restyles the input through showStyle. Typing updates the remaining-characters counter.
 * The OK button packs text, color and font into the result, and any other button just finishes.
 */
package com.dalvonix.lockscreen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.torrilin.data.AFListAdapter;
import com.dalvonix.lockscreen.R;
import com.dalvonix.lockscreen.data.ColorData;
import com.dalvonix.lockscreen.services.FontManager;
import com.dalvonix.lockscreen.view.ColorItemView;
import com.dalvonix.lockscreen.view.FontItemView;
import com.dalvonix.lockscreen.view.HorizonalLinearView;

import java.util.ArrayList;
import java.util.List;

/**
 * Label editor: edits a label's text within its limits and picks its colour and font. Returns
 * "text", "color" and "font" (a FontManager font name) with RESULT_OK.
 */
public class LabelEditActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher {

	private EditText input;
	private TextView number;
	private HorizonalLinearView colorView;
	private HorizonalLinearView fontView;
	private int maxLength;
	private int color;
	private String font;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.label_edit);

		Intent intent = getIntent();
		// A missing "color" extra gives 0.
		color = intent.getIntExtra("color", 0);
		font = intent.getStringExtra("font");
		// A limit of 0 means no limit: no length filter is installed and the counter stays empty.
		maxLength = intent.getIntExtra("max_length", 0);

		input = (EditText) findViewById(R.id.label_edit_input);
		number = (TextView) findViewById(R.id.label_edit_number);
		if (maxLength > 0) {
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		input.setMaxLines(intent.getIntExtra("max_lines", 0));
		// The watcher is added before setText so that afterTextChanged also runs for the starting
		// text and the counter is right from the start. For example, a limit of 20 with the text
		// "Hello" shows 15.
		input.addTextChangedListener(this);
		input.setText(intent.getStringExtra("text"));
		showStyle();

		List<ColorData> colorList = new ArrayList<ColorData>();
		// There is one ColorData per entry of the font_colors resource, in resource order, so a
		// cell's position is its index in that array.
		for (int c : getResources().getIntArray(R.array.font_colors)) {
			colorList.add(new ColorData(c));
		}
		AFListAdapter colors = new AFListAdapter(this, ColorItemView.class);
		colors.addAll(colorList);
		AFListAdapter fonts = new AFListAdapter(this, FontItemView.class);
		fonts.addAll(FontManager.getInstance().getFontList());

		colorView = (HorizonalLinearView) findViewById(R.id.color_choose_view);
		fontView = (HorizonalLinearView) findViewById(R.id.font_choose_view);
		colorView.setAdapter(colors);
		fontView.setAdapter(fonts);
		colorView.setOnItemClickListener(this);
		fontView.setOnItemClickListener(this);
		// The rows build their cells only once they have a size.
		colorView.post(new Runnable() {
			public void run() {
				colorView.notifyDataSetChange();
				fontView.notifyDataSetChange();
			}
		});

		findViewById(R.id.label_edit_ok).setOnClickListener(this);
		findViewById(R.id.label_edit_cancel).setOnClickListener(this);
	}

	private void showStyle() {
		input.setTextColor(color);
		input.setTypeface(FontManager.getInstance().getTypeFaceByName(this, font));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked cell's parent tells which row it came from. Any cell whose parent is not
		// colorView is taken as a font cell.
		if (view.getParent() == colorView) {
			color = ((ColorData) colorView.getAdapter().getItem(position)).getColor();
		} else {
			font = ((FontData) fontView.getAdapter().getItem(position)).getName();
		}
		showStyle();
	}

	/** Cancel and back finish with the default RESULT_CANCELED. */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.label_edit_ok) {
			// If no cell was picked, color and font are returned unchanged from the starting
			// extras.
			setResult(RESULT_OK, new Intent().putExtra("text", input.getText().toString())
					.putExtra("color", color).putExtra("font", font));
		}
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The counter shows maxLength minus the current length. For example, 20 - 5 gives "15".
		number.setText(maxLength > 0 ? String.valueOf(maxLength - s.length()) : "");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
