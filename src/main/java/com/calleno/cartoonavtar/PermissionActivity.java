/*
 * Gates the app on storage permissions: it asks through PermissionHelper and, once they are
 * granted, opens SplashAcivity and finishes so back does not return here. When the first check
 * does not report success, the answer arrives in onRequestPermissionsResult.
 */
package com.calleno.cartoonavtar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.calleno.avatarmakerpro.R;

import util.PermissionHelper;

public class PermissionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager. LayoutParams. FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_permission);

		// A true result is taken as already granted, so the splash opens without waiting for a
		// callback.
		if(PermissionHelper.requestStoragePermissions(PermissionActivity.this,PermissionActivity.this,true))
		{
		    startActivity(new Intent(PermissionActivity.this,SplashAcivity.class));
		    finish();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) 
	{
	    switch (requestCode)
	    {
		    case 123:
		        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED )
		        {
		            startActivity(new Intent(PermissionActivity.this,SplashAcivity.class));
		            finish();
		        }
		        else
		        {
		        	// Any denial asks again, passing false where onCreate passed true.
		        	PermissionHelper.requestStoragePermissions(getApplicationContext(),PermissionActivity.this,false);
		        }
		        break;
	    }
	}
	
}
