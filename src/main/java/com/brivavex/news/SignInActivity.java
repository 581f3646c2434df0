/*
 * Sign-in screen that validates an email and/or mobile number and registers them through a SOAP
 * RegisterUser call on a background task. On success it stores LEVEL 1 in the default preferences
 * and opens HomePage, clearing the activities above it and finishing this one. Skip reaches
 * HomePage the same way but stores nothing. The Terms and Facebook buttons both run
 * validateFacebook, which only checks the accept box.
 */
package com.brivavex.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.brivavex.news.webservice.JSONParser;
import com.quavavo.lib_project.CommonUtil;
import com.quavavo.lib_project.WebCommunicator;
import com.quavavo.lib_project.custom.MyAsyncTask;

public class SignInActivity extends AppCompatActivity {

	private Button btTerm;

	private Button btSkip;

	private Button btFacebook, btSubmit;
	private CheckBox cbAccept;
	private EditText etEmail, etMobile;
	ProgressDialog pd;
	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		toolbar = GlobalData.initToolBar(this, "Sign In");
		initComponent();
	}

	private void initComponent() {
		btSkip = findViewById(R.id.btSkip);
		btSkip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SignInActivity.this, HomePage.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		});
		btTerm = findViewById(R.id.btTerm);
		btTerm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				validateFacebook();
			}
		});
		btSubmit = findViewById(R.id.btSubmit);
		btFacebook = findViewById(R.id.btFacebook);
		btSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				validateAndSubmit();
			}
		});
		btFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				validateFacebook();
			}
		});
		etEmail = findViewById(R.id.etEmail);
		etMobile = findViewById(R.id.etMobile);
		cbAccept = findViewById(R.id.cbAccept);
		// The accept box is set checked and disabled here, so the user cannot change it from this
		// screen.
		cbAccept.setChecked(true);
		cbAccept.setClickable(false);
		cbAccept.setFocusable(false);
		cbAccept.setEnabled(false);
	}

	private void validateFacebook() {
		if (!cbAccept.isChecked()) {
			Toast.makeText(this, "Please accept Term and Conditions",
					Toast.LENGTH_LONG).show();
			return;
		}

	}

	private void validateAndSubmit() {
		String email = etEmail.getText().toString();
		String mobile = etMobile.getText().toString();
		// At least one of the two fields must be non-empty; the email text is not checked for
		// format.
		if (email.equals("") && mobile.equals("")) {
			Toast.makeText(this, "Please enter mobile number or email",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Only the length is checked: "" passes, as does any 10-character entry, while "98765" is
		// rejected.
		if (mobile.length() == 0 || mobile.length() == 10) {

		} else {
			Toast.makeText(this, "Please enter valide 10 digit mobile number",
					Toast.LENGTH_LONG).show();
			return;
		}

		if (!cbAccept.isChecked()) {
			Toast.makeText(this, "Please accept Term and Conditions",
					Toast.LENGTH_LONG).show();
			return;
		}
		// The params alternate keys and values; name, type and device are sent empty.
		new RegistrationTask()
				.execute(new String[] { "name", "", "mobile", mobile, "email",
						email, "imei", GlobalData.getIMEI(this), "type", "",
						"device", "" });
	}

	class RegistrationTask extends
			MyAsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(SignInActivity.this, "", "Loading...");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed and the field cleared before the reply is parsed, so it
			// closes on failure too.
			if (pd != null) {
				pd.dismiss();
				pd = null;
			}
			// Only an "ok" reply counts as registered. A "fail" reply, or the fallback JSON that a
			// thrown exception leaves, shows its message as a toast and keeps this screen.
			if (JSONParser.parseResult(SignInActivity.this, result)) {
				SharedPreferences setting = PreferenceManager
						.getDefaultSharedPreferences(SignInActivity.this);
				SharedPreferences.Editor edit = setting.edit();
				edit.putInt("LEVEL", 1);
				edit.commit();
				startActivity(new Intent(SignInActivity.this, HomePage.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}

		}

		@Override
		protected String doInBackground(String... params) {
			// The result starts as the network error constant, so a thrown SOAP call still hands
			// parseResult a value.
			String result = GlobalData.ERR_NETWORK_SLOW_OR_NO_CONNECTION;
			try {
				result = WebCommunicator
						.setWebServiceSOAPCall(
								"http://news.example/NewTest/service.php?wsdl",
								"http://news.example/NewTest/service.php/",
								"http://news.example/NewTest/service.php/",
								"RegisterUser", params);
			} catch (Exception e) {

			}
			CommonUtil.printMessage(result);

			return result;
		}
	}

}
