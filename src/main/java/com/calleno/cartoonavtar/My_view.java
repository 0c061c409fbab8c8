/*
 * Lists saved pictures in a grid and shares the tapped one. SavedImageAdapter supplies the items;
 * if it reports none, a toast says so and the grid stays empty. A tap decodes the item's file,
 * inserts it into the media store through saveBitmapToUri and hands the resulting URI to a share
 * chooser, with a text line pointing at the app's store page. A banner ad is loaded on create and
 * is paused and resumed with the activity, and one screen-view hit goes to the application's
 * tracker.
 */
package com.calleno.cartoonavtar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.calleno.avatarmakerpro.R;
import com.calleno.cartoonavtar.util.BitmapUtils;
import com.calleno.cartoonavtar.util.SavedImageAdapter;

import java.io.ByteArrayOutputStream;

public class My_view extends Activity
{
	GridView savedGrid;
	AdView adView;
	
	/**
	 * Inserts the bitmap into the shared media store and returns the URI of the new entry, or null
	 * when the store can't take it. Every call adds another entry titled "Title", even for the
	 * same bitmap.
	 */
	public Uri saveBitmapToUri(Context context, Bitmap inImage) 
	{
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	    String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
	    return path == null ? null : Uri.parse(path);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		 // Fullscreen is set on the window before the layout is inflated, so the grid is laid out
		 // without the status bar.
		 getWindow().setFlags(WindowManager. LayoutParams. FLAG_FULLSCREEN, 
				 		WindowManager. LayoutParams. FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_view);
        adView = (AdView)findViewById(R.id.adView);
         
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
		
		savedGrid = (GridView)findViewById(R.id.savelist);
		
		// Final because the click listener below reads its items by the tapped position.
		final SavedImageAdapter savedAdapter = new SavedImageAdapter(getApplicationContext());
		
		savedGrid.setAdapter(savedAdapter);
		
		if(savedAdapter.getCount()<=0){Toast.makeText(getApplicationContext(), "There are no saved pictures", Toast.LENGTH_SHORT).show();}
		
		savedGrid.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,	int position, long arg3) 
			{
				Intent iShare = new Intent(Intent.ACTION_SEND);
				iShare.setType("image/jpeg");
				iShare.putExtra(Intent.EXTRA_TEXT, "I love "+getApplicationContext().getString(R.string.app_name)+" App. Try it \n"
						+ "http://play.google.com/store/apps/details?id="+getPackageName());
				

				Bitmap image = BitmapUtils.decodeSampledBitmap(savedAdapter.items.get(position).getPath(), 500, 500);
				Uri picture = saveBitmapToUri(getApplicationContext(), image);
				// A null URI means the media store refused the insert; the user is told and no
				// chooser opens.
				if (picture == null) {
					Toast.makeText(getApplicationContext(), "Could not share the picture", Toast.LENGTH_SHORT).show();
					return;
				}
				iShare.putExtra(Intent.EXTRA_STREAM, picture);
				startActivity(Intent.createChooser(iShare, "Share Image"));
			}
		});
		// The cast requires the app's Application class to be Controller; any other class throws
		// ClassCastException here.
		Tracker tracker = ((Controller) getApplication()).getTracker(
				Controller.TrackerType.APP_TRACKER);
		tracker.enableAdvertisingIdCollection(true);
		tracker.setScreenName("Saved Avatar Screen");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
        // The ad is paused and resumed alongside the activity.
        adView.pause();
	}
	@Override
	protected void onResume() {
		super.onResume();
        adView.resume();
	}
}
