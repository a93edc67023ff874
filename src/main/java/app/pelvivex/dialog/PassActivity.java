/*
 * Prompts for a password under the caller's "title" and masks the typing. OK with an empty field
 * shows a toast and stays open, and OK with text returns it as "input" with RESULT_OK.
 */
package app.pelvivex.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.pelvivex.lssongsyfood.BaseActivity;
import app.pelvivex.lssongsyfood.R;

/**
 * Asks for the clerk's password under the caller's "title"; OK returns it as "input".
 */
public class PassActivity extends BaseActivity implements View.OnClickListener {

	private EditText txtInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("title"));
		txtInput = (EditText) findViewById(R.id.txtInput);
		txtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		findViewById(R.id.btnOk).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnOk) {
			String input = txtInput.getText().toString();
			if (input.equals("")) {
				Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
				return;
			}
			setResult(RESULT_OK, new Intent().putExtra("input", input));
		}
		// Cancel also ends here, but without setResult, so the caller gets RESULT_CANCELED.
		finish();
	}
}
