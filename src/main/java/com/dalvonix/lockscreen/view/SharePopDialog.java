package com.dalvonix.lockscreen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.dalvonix.lockscreen.R;

/**
 * Asks the user to share before a share-locked template opens. The unlock button reports onShare
 * and closes; the close button only closes.
 */
public class SharePopDialog extends Dialog {

	public interface SharePopDialogListener {
		void onShare();
	}

	public SharePopDialog(Context context, final SharePopDialogListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_pop_dlg);

		findViewById(R.id.share_pop_unclock).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onShare();
				dismiss();
			}
		});
		findViewById(R.id.share_pop_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
