/*
 * Shows a dialog built from the loading_progress layout; onCreate looks up its message text and
 * close button, which the setters then change.
 */
package app.pelvivex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import app.pelvivex.lssongsyfood.R;

/**
 * 自定义加载进度条对话框
 */
public class LoadingProgress extends Dialog {

	private String message;
	
	public TextView tvMessage;
	
	public ImageButton closeBtn;
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
		// tvMessage is set only in onCreate, so call this after the dialog has been created, for
		// example after show().
		tvMessage.setText(this.message);
	}

	public void setCloseBtnVisible(int visible) {
		// Takes a View visibility constant such as View.GONE.
		closeBtn.setVisibility(visible);
	}
	
	public LoadingProgress(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_progress);
		tvMessage = (TextView) findViewById(android.support.design.R.id.message);
		closeBtn = (ImageButton)findViewById(R.id.closeBtn);
	}
}
