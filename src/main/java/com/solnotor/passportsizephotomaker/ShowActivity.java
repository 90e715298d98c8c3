/*
 * Shows the images stored in the app's folder on external storage as a grid, and opens MyGallery
 * for the one the user taps. onCreate adds a banner ad, reads the folder's file paths into
 * PathImages, and decodes each file into MyImagesForGrid for GridAdapter. The tapped path reaches
 * MyGallery through the static Constants.ImageName, and this activity stores itself in the static
 * mContext. A click handler can also save a rendering of mylayout as a JPEG in the same folder and
 * then close the screen.
 */
package com.solnotor.passportsizephotomaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import associates.Constants;
import associates.GridAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShowActivity extends Activity implements View.OnClickListener
{

	RelativeLayout mylayout;
	File rootPath;

	Button mybutton;
	ImageView finalphoto;
	ImageView previous;
	ImageView next;
	File []listFile;
	int previousimage;
	int currentimage;
	ArrayList<String>PathImages=new ArrayList<String>();
	ArrayList<Bitmap>MyImagesForGrid;
	AdView adview;
	public static Context mContext;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show);
		
		RelativeLayout addlayout=(RelativeLayout) findViewById(R.id.addlayoutgallery);
		adview=new AdView(this);
		adview.setAdSize(AdSize.FULL_BANNER);
		adview.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adrequest=new AdRequest.Builder().build();
		adview.loadAd(adrequest);
		addlayout.addView(adview);
		// The ad is requested and attached whatever the network state. Only the visibility and
		// z-order of its container depend on isonline.
		if(isonline())
		{
			addlayout.setVisibility(View.VISIBLE);
			addlayout.bringToFront();
		}
			
		
		// Order matters: ReadFolder fills PathImages, then GetImageFromStorage decodes them into
		// MyImagesForGrid. The grid position is used as an index into PathImages, so the two lists
		// must stay one entry per file in the same order.
		ReadFolder();
		MyImagesForGrid=new ArrayList<Bitmap>();
		
		GetImageFromStorage();
		// The folder is created only after ReadFolder has run, so on a first run the grid comes up
		// empty.
		rootPath=new File(Environment.getExternalStorageDirectory()+File.separator,Constants.FolderName);
		if(rootPath.exists()==false)
		{
			rootPath.mkdir();
			
		}
	
		GridView MyGrid=(GridView)findViewById(R.id.gridview);
		MyGrid.setAdapter(new GridAdapter(ShowActivity.this, MyImagesForGrid));
		MyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				// The grid position indexes PathImages directly. Constants.ImageName is set before
				// MyGallery starts so that activity can read it.
				Constants.ImageName=PathImages.get(position);
				startActivity(new Intent(ShowActivity.this,MyGallery.class));
				mContext=ShowActivity.this;
			}
		});
		
		
	}

	boolean isonline()
	{
		ConnectivityManager conmanager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo NetInfo=conmanager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so null counts as offline.
		return (NetInfo!=null && NetInfo.isConnectedOrConnecting());
	}
	
	public void ReadFolder()
	{
		
		File Myfile=new File(Environment.getExternalStorageDirectory()+File.separator,Constants.FolderName);
		if(Myfile.isAbsolute())
		{
			listFile=Myfile.listFiles();
			// the folder may not exist yet or be unreadable
			if(listFile==null)
			{
				return;
			}
			for (int i = 0; i < listFile.length; i++) 
			{
				// Every entry listFiles returns is added, directories included. The order is
				// whatever listFiles gives, which is not guaranteed to be sorted.
				PathImages.add(listFile[i].getAbsolutePath());
			}
		
		}
	}
	void GetImageFromStorage()
	{
		for(int i=0;i<PathImages.size();i++)
		{
			FileInputStream Myinput;
			File MyFile=new File(PathImages.get(i));
			try
			{
				Myinput=new FileInputStream(MyFile);
				BitmapFactory.Options options = new BitmapFactory.Options();
				Rect myrect=new Rect(100,50,50,50);
				// inSampleSize 1 decodes each file at full resolution, so every stored image is
				// held whole in memory for the grid. If decodeStream cannot decode a file it
				// returns null, and that null is still added.
				options.inSampleSize = 1;
				options.inJustDecodeBounds=false;
				Bitmap recievebitmap=BitmapFactory.decodeStream(Myinput, myrect, options);
				MyImagesForGrid.add(recievebitmap);
				Myinput.close();
			}
			catch (IOException e) 
			{
				// A file that cannot be opened is skipped and gets no grid entry.
				e.printStackTrace();
			}
		}
		
	}

	public String GetstoragePath() // builds a timestamped image file name
	{
		// The name has the form PhotoKit, then eight date digits, an underscore, four time digits,
		// then the epoch milliseconds and .jpg. The milliseconds keep two saves within the same
		// minute apart.
		String TimeStamp=new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
		String ImageName="PhotoKit"+TimeStamp + System.currentTimeMillis() + ".jpg";
		return ImageName;
	}


	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.imgbtnDemo:
			// The drawing cache must be enabled before getDrawingCache returns the view's
			// rendering.
			mylayout.setDrawingCacheEnabled(true);
			
		Bitmap	mybitmap=Bitmap.createBitmap(mylayout.getDrawingCache());
			
          String ImageName=GetstoragePath();
          
          try 
          {
        	if(rootPath.exists())	
        	{
 			File ForStoreImage=new File(rootPath,ImageName);
 			
 			Constants.toedit=ImageName;
 			// If a file with this name already exists, it is deleted and nothing is written.
 			if(ForStoreImage.exists()==false)
 			{
 				FileOutputStream mystream=new FileOutputStream(ForStoreImage);
 				mybitmap.compress(Bitmap.CompressFormat.JPEG, 90, mystream);
 				mystream.flush();
 				mystream.close();
 			}
 			else
 			{
 				ForStoreImage.delete();
 			}
 		}

 	}

 	catch (IOException e) 
 	{
 		e.printStackTrace();
 	}
 	// finish runs whether or not the write succeeded.
 	finish();
			break;

		}
		
	}
	
}
