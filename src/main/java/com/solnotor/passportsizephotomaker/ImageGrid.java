/*
 * Shows the bitmaps queued in associates.Constants.forgrid in a grid and saves the whole layout as
 * one JPEG sheet when the button is pressed. onCreate copies the first NumberofPhotos entries into
 * a local list, clears the shared list, and creates the app folder if needed. onClick snapshots
 * the layout, writes it under a time-stamped name in that folder, records the name in
 * Constants.toedit and closes the activity.
 */
package com.solnotor.passportsizephotomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import associates.GridAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageGrid extends Activity implements OnClickListener {

    ImageView previous, next, finalphoto;
    ArrayList<String> PathImages = new ArrayList<String>();
    int previousimage,currentimage;
    /**
     * Local copy of the queued bitmaps, handed to GridAdapter.
     */
    ArrayList<Bitmap> MyImagesForGrid;
    File rootPath, listFile[];
    public static Context mContext;
    Button mybutton;
    RelativeLayout mylayout;
    AdView adview;

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_grid);

        mybutton = (Button) findViewById(R.id.imgbtnDemo);
        mylayout = (RelativeLayout) findViewById(R.id.linearmain);

        RelativeLayout addlayout = (RelativeLayout) findViewById(R.id.addlayoutm);
        adview = new AdView(this);
        adview.setAdSize(AdSize.FULL_BANNER);
        adview.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adrequest = new AdRequest.Builder().build();
        adview.loadAd(adrequest);

        addlayout.addView(adview);

        if(isonline())
        {
        addlayout.setVisibility(View.VISIBLE);
        addlayout.bringToFront();
        }

        mybutton.setOnClickListener(this);

        MyImagesForGrid = new ArrayList<Bitmap>();
        associates.Constants.mygallery = true;
        // forgrid must hold at least NumberofPhotos entries, or get(i) throws
        // IndexOutOfBoundsException; clearing it afterwards keeps these entries from being shown
        // again on a later visit.
        for (int i = 0; i < associates.Constants.NumberofPhotos; i++) {
            MyImagesForGrid.add(associates.Constants.forgrid.get(i));
        }


        associates.Constants.forgrid.clear();

        // mkdir creates only the last folder level; the save in onClick is skipped if the folder
        // still does not exist.
        rootPath = new File(Environment.getExternalStorageDirectory() + File.separator, associates.Constants.FolderName);              // set root path
        if (!rootPath.exists())
            rootPath.mkdir();

        final GridView MyGrid = (GridView) findViewById(R.id.gridview);
        MyGrid.setAdapter(new GridAdapter(getApplicationContext(), MyImagesForGrid));
    }

    /**
     * True only when an active network exists and is connected or connecting.
     */
    boolean isonline() {
	ConnectivityManager conmanager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo NetInfo=conmanager.getActiveNetworkInfo();
	if(NetInfo != null && NetInfo.isConnectedOrConnecting())
		return true;
	return false;
	}

    public String GetstoragePath()                                                                      // create a file name with a time stamp
    {
        String TimeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date()); // Find the time to save to in the filename
        String ImageName = "PassPhoto" + TimeStamp + System.currentTimeMillis() + ".jpg";
        return ImageName;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
           
            case R.id.imgbtnDemo:
            	// The drawing cache holds the grid as it is drawn now, so the saved sheet matches
            	// the screen.
            	mylayout.setDrawingCacheEnabled(true);
                Bitmap mybitmap=Bitmap.createBitmap(mylayout.getDrawingCache());
               
                 String ImageName=GetstoragePath();
                 try
        			{
           				if (rootPath.exists())                                                 // path is present from global variable
           				{
           					File ForStoreImage = new File(rootPath, ImageName);   // set name for new store image
           					// toedit is set before any write is attempted, so later reads by name
           					// look for this sheet.
           					associates.Constants.toedit= ImageName;          // give name in global for future progress

           					if (ForStoreImage.exists())                                               // if file already present
           						ForStoreImage.delete();                                               // delete previously stored file
           					else
           					{
           						FileOutputStream mystream = new FileOutputStream(ForStoreImage);  // open stream to save
           						// JPEG quality 90 out of 100.
           						mybitmap.compress(Bitmap.CompressFormat.JPEG, 90, mystream);     // by using high quality image resolution
           						mystream.flush();
           						mystream.close();
           					}
           				}
        			}
	        	catch (IOException e) 
	        	{
        			e.printStackTrace();
        			// The sheet stays open, so a failed save is not taken for a saved one.
        			Toast.makeText(getApplicationContext(), "Cannot Save", Toast.LENGTH_LONG).show();
        			return;
	        	} //---------complete file store on storage--------------------------
                // Reached after the try block ends without an exception; the catch returns early
                // and keeps the activity open.
                this.finish();
                break;

        }
    }

}
