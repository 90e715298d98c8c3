/*
 * Shows one saved image full screen; the grid screen picks it and passes its absolute path through
 * Constants.ImageName. onCreate loads that file into the ImageView and attaches a banner ad,
 * requesting it only when a network is up. The share button hands the same path to a system
 * chooser as an image stream. The delete button asks for confirmation, removes the file, then
 * closes both this screen and the grid screen stored in ShowActivity.mContext.
 */
package com.solnotor.passportsizephotomaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import associates.Constants;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class MyGallery extends Activity implements View.OnClickListener
{
	/**
	 * Path taken from Constants.ImageName in onCreate; the delete handler later removes this same
	 * file.
	 */
	File myfile;
	ImageView myImageView;
	ImageView Share;
	Dialog dialog;
	RelativeLayout addlayout;
	ImageView Delet;
	LinearLayout mylayout;
	private AdView adview;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_gallery);
		myImageView=(ImageView) findViewById(R.id.imageview);
		Share=(ImageView)findViewById(R.id.Share);
		Delet=(ImageView)findViewById(R.id.Delete);
		addlayout=(RelativeLayout) findViewById(R.id.addgallery);
		
		adview=new AdView(this);
		adview.setAdSize(AdSize.FULL_BANNER);
		adview.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		addlayout.addView(adview);
		// The ad view is always attached, but a request is sent and the container shown only when
		// isonline reports a connection.
		if(isonline())
		{
			AdRequest adrequest=new AdRequest.Builder().build();
			adview.loadAd(adrequest);
			addlayout.setVisibility(View.VISIBLE);
			addlayout.bringToFront();
		}
		
		
		Share.setOnClickListener(this);
		Delet.setOnClickListener(this);
        
		mylayout=(LinearLayout)findViewById(R.id.linearTopone);
		Delet.setOnClickListener(this);
		Share.setOnClickListener(this);
		myfile=new File(Constants.ImageName);
		try 
		{
			// A missing file leaves the ImageView empty, and a read failure is only logged.
			if(myfile.exists())
			{
				FileInputStream in=new FileInputStream(myfile);
				myImageView.setImageBitmap(BitmapFactory.decodeStream(in));
				in.close();
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * True when an active network exists and is connected or connecting; a null active network
	 * counts as offline.
	 */
	boolean isonline()
	{
		ConnectivityManager conmanager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo NetInfo=conmanager.getActiveNetworkInfo();
		return (NetInfo!=null && NetInfo.isConnectedOrConnecting());
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.Share:
			
			Intent shareIntent=new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpg");
			// Shares a file URI built from the current Constants.ImageName, not from myfile.
			shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(Constants.ImageName)));
		
			startActivity(Intent.createChooser(shareIntent,"Share image using"));
			break;
			
		case R.id.Delete:
			AlertDialog.Builder myBuilder=new AlertDialog.Builder(this);
			myBuilder.setTitle("Do you Realy want to Delete it Yes/No");
			myBuilder.setMessage("Yes will result permanent Deletion of Image From memory");
			myBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(myfile.exists())
					{
						myfile.delete();
					}
					// Closing the grid screen too means it is rebuilt from disk the next time it
					// opens, so its old bitmap list no longer shows the deleted image.
					MyGallery.this.finish();
					((Activity)ShowActivity.mContext).finish();
					dialog.dismiss();
				}
			});
			myBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() 
			{
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			});
			myBuilder.create();
			myBuilder.show();
			
			break;
			}
		
	}

}
