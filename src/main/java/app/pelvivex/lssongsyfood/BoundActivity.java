/*
 * Settings screen that loads the server IP, service port, IIS port, room PC name and a pay-way
 * option from SystemInfo and shows the app version. Pressing login validates the fields and saves
 * them before closing. Validation stops at the first bad field with a toast, and nothing is saved
 * unless every check passes.
 */
package app.pelvivex.lssongsyfood;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.pelvivex.utils.SystemInfo;
import app.pelvivex.utils.Tools;

public class BoundActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText txtSrvIP;
	private EditText txtSrvPort;
	private EditText txtIisPort;
	private EditText txtPcName;
	private TextView txt_verName;

	private CheckBox cbConfirmInputFoodNeedChoicePayWay;

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_bound);

		txt_verName = (TextView)findViewById(R.id.txt_verName);
		txtSrvIP = (EditText)findViewById(R.id.txtSrvIP);
		txtSrvPort = (EditText)findViewById(R.id.txtSrvPort);
		txtIisPort = (EditText)findViewById(R.id.txtIisPort);
		txtPcName = (EditText)findViewById(R.id.txtPcName);
		cbConfirmInputFoodNeedChoicePayWay = (CheckBox)findViewById(R.id.cbConfirmInputFoodNeedChoicePayWay);

		txtSrvIP.setText(SystemInfo.getServerIp());
		txtSrvPort.setText(SystemInfo.getServerPort());
		txtIisPort.setText(SystemInfo.getIisPort());
		txtPcName.setText(SystemInfo.getPCName());
		cbConfirmInputFoodNeedChoicePayWay.setChecked(SystemInfo.getConfirmInputFoodNeedChoicePayWay());
		this.findViewById(R.id.btnLogin).setOnClickListener(this);

		try{
		    // If the package lookup fails, the version label is simply left unset.
		    PackageInfo pkg = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			txt_verName.setText("当前版本 V" + pkg.versionName);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}


	/**
	 * Checks run in order: IP, service port, IIS port, then PC name. Saving happens only after all
	 * of them pass. IP and ports are stored as typed, while the PC name is trimmed only for the
	 * emptiness test; "  pc1 " is saved with its spaces.
	 */
	private boolean checkInput(){
		if(!Tools.isIP(txtSrvIP.getText().toString())){
			Toast.makeText(BoundActivity.this, "服务器ip地址输入不合法!", Toast.LENGTH_SHORT).show();
			return false;
		}

		if(!Tools.isNumeric(txtSrvPort.getText().toString())){
			Toast.makeText(BoundActivity.this, "酒水服务端口必须为数字!", Toast.LENGTH_SHORT).show();
			return false;
		}

		if(!Tools.isNumeric(txtIisPort.getText().toString())){
			Toast.makeText(BoundActivity.this, "IIS端口必须为数字!", Toast.LENGTH_SHORT).show();
			return false;
		}

		if(txtPcName.getText().toString().trim().equals("")){
			Toast.makeText(BoundActivity.this, "房台计算机名不允许为空!", Toast.LENGTH_SHORT).show();
			return false;
		}

		SystemInfo.setServerIp(txtSrvIP.getText().toString());
		SystemInfo.setServerPort(txtSrvPort.getText().toString());
		SystemInfo.setIisPort(txtIisPort.getText().toString());
		SystemInfo.setPcName(txtPcName.getText().toString());
		SystemInfo.setConfirmInputFoodNeedChoicePayWay(cbConfirmInputFoodNeedChoicePayWay.isChecked());

		return true;
	}

	@Override
	public void onClick(View v) {
		// A tap is dropped whenever Tools.isFastClick returns true, so validation does not run for
		// it.
		if(Tools.isFastClick()){
			return ;
		}

		switch (v.getId()){
			case R.id.btnLogin:
				
				if(checkInput()){
					// The screen closes only on success, which leaves the user on the form to
					// correct the field named in the toast.
					finish();
				}

				break;
		}
	}
}
