/*
 * Composes a passport photo from two stacked image views in display: the face photo (Facephoto)
 * and a dress overlay (frontend). The user picks a picture from the gallery, which is sent to the
 * system crop action for a 300x300 square. The result replaces Constants.Photo. A dialog grid
 * offers the fifteen dress drawables, and the chosen one replaces Constants.Frame. Touch gestures
 * move, scale and rotate the touched view through a shared Matrix. Saving captures display's
 * drawing cache, writes it as a JPEG and passes the composite to BackEraz through Constants.Photo.
 */
package com.solnotor.passportsizephotomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import associates.Constants;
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

@SuppressWarnings("deprecation")
public class WorkActivity extends Activity implements View.OnClickListener,View.OnTouchListener,SeekBar.OnSeekBarChangeListener
{
	Bitmap mybitmap;
	AbsoluteLayout mylayout;
	AbsoluteLayout.LayoutParams parm;
	public static Dialog dialog1=null;
	ImageView Camera;
	ImageView Save;
	ImageView frontend;
	ImageView mygallery;
	ImageView Facephoto;
	ImageView Frames;
	public static ImageView MyImage=null;
	RelativeLayout display;
	public static Context mContxt=null;
	ImageView Clear;
	LinearLayout mainlayout;
	LinearLayout ButtonLayout;
	RelativeLayout addlayout;
	private AdView adview;
	
	
	ArrayList<Bitmap>MyImagesForGrid=new ArrayList<Bitmap>();
	int windowwidth;
	int windowheight;
	boolean frontimage=false;
	PointF startpoint=new PointF();
	PointF midPoint=new PointF();
	/**
	 * matrix is the live transform. mymatrix is the snapshot taken when a gesture starts, and each
	 * move rebuilds matrix from it. mode is 0 when idle, 1 while dragging with one finger, and 3
	 * during a two-finger pinch.
	 */
	Matrix matrix=new Matrix();
	Matrix mymatrix=new Matrix();
	int mode=0;
	float scale=0;
	/**
	 * The finger distance when the second pointer went down; it is the denominator of the pinch
	 * scale.
	 */
	float space;
	int counter=0;
	boolean flage=false;
	boolean cotfront=false;
	boolean backimage=false;
	Bitmap Frame1;
	Bitmap image1;
	double angle;
	double oldangle;
	double newangle;
	int pak;
	float oldspace;
	Bitmap bmOverlay;
	
	/**
	 * The dress grid position indexes this array. CreateBimap builds thumbnails in the same order,
	 * so the two stay aligned.
	 */
	int []frame={R.drawable.cot1,R.drawable.cot2,R.drawable.cot3,R.drawable.cot4,R.drawable.cot5,R.drawable.cot6,R.drawable.cot7,R.drawable.cot8,R.drawable.cot14,
			R.drawable.cot28,R.drawable.cot29,R.drawable.cot30,R.drawable.cot31,R.drawable.cot32,R.drawable.cot33   };
	File rootPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_work);
	
		display=(RelativeLayout)findViewById(R.id.meralayout);
		
		Facephoto=(ImageView)findViewById(R.id.fontphoto);
		frontend=(ImageView)findViewById(R.id.imagephoto);
		ButtonLayout=(LinearLayout)findViewById(R.id.LinearTop);
		mygallery=(ImageView) findViewById(R.id.mygalley);
		Clear=(ImageView)findViewById(R.id.Clear);
		Save=(ImageView)findViewById(R.id.Gallery);
		Frames=(ImageView)findViewById(R.id.Frames);
		// Constants.Photo and Constants.Frame must already hold bitmaps when this activity starts.
		Facephoto.setImageBitmap(Constants.Photo);
		Facephoto.bringToFront();
		addlayout=(RelativeLayout) findViewById(R.id.addlayout1);
		adview=new AdView(this);
		adview.setAdSize(AdSize.BANNER);
		adview.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		
		// Unlike ShowActivity, the ad view is attached and loaded only when a network is
		// available.
		if(isonline())
		{
			addlayout.addView(adview);// adding add view to main layout
			AdRequest adrequest=new AdRequest.Builder().build();
			adview.loadAd(adrequest);
			addlayout.setVisibility(View.VISIBLE);
			addlayout.bringToFront();
		}
		
		Frames.setOnClickListener(this);
		Clear.setOnClickListener(this);
		Save.setOnClickListener(this);
		mygallery.setOnClickListener(this);
		
		frontend.setImageBitmap(Constants.Frame);
		frontend.setOnTouchListener(this);
		Facephoto.setOnTouchListener(this);
		windowwidth=getWindowManager().getDefaultDisplay().getWidth();
		windowheight=getWindowManager().getDefaultDisplay().getHeight();
		
		
		
		rootPath=new File(Environment.getExternalStorageDirectory()+File.separator,Constants.FolderName);
			if(rootPath.exists()==false)
			{
				rootPath.mkdir();
				
			}
	
		}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the gallery pick, which is forwarded to Crop. Request code 3 is the
		// crop result.
		if(resultCode==RESULT_OK)
		{
			if(requestCode==0)
			{
				Uri uri=data.getData();
				Crop(uri);
			}
			
			if(requestCode==3)
			{
				Bundle bundle=data.getExtras();
			    // With return-data set, the crop activity returns the cropped bitmap inline under
			    // the "data" extra.
			    Constants.Photo =bundle.getParcelable("data");
			    Facephoto.setImageBitmap(Constants.Photo);
				display.invalidate();
				flage=false;
			}
			
		}
	}
	void Crop(Uri uri)
	{
	       // Asks for a 1:1 region scaled to 300x300 and returned inline. The bitmap comes back
	       // through onActivityResult with request code 3.
	       Intent cropIntent = new Intent("com.android.camera.action.CROP");
	       cropIntent .setDataAndType(uri, "image/*");
	       cropIntent.putExtra("crop", "true");
	       cropIntent.putExtra("aspectX", 1);
	       cropIntent.putExtra("aspectY", 1);
	       cropIntent.putExtra("outputX", 300);
	       cropIntent.putExtra("outputY",300);
	       cropIntent.putExtra("return-data", true);
	       startActivityForResult(cropIntent, 3);
	}
	
	@Override
	public void onClick(View v) 
	{

		switch(v.getId())
		{
		case R.id.mygalley:
			Intent intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 0);
			break;
			
			case R.id.Gallery:
			saveimage();
			break;
			
		case R.id.Frames:
			final Dialog dialog1=new Dialog(WorkActivity.this);
			dialog1.setContentView(R.layout.frames);
			// With setCancelable(false) the back key does not dismiss the dialog. The code shown
			// closes it only from the item handler.
			dialog1.setCancelable(false);
			dialog1.setTitle("Please select Dress");
			GridView MyGrid=(GridView)dialog1.findViewById(R.id.gridview);
			// Thumbnails are rebuilt each time the dialog opens and cleared once a dress is
			// picked. This stops the list from growing by fifteen entries on every opening.
			CreateBimap();
			Constants.mygallery=false;
			
			MyGrid.setAdapter(new GridAdapter(this, MyImagesForGrid));
			MyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id)
				{
	
					// The chosen drawable is decoded at full size twice: once for the view and
					// once for Constants.Frame.
					frontend.setImageBitmap(BitmapFactory.decodeResource(getResources(), frame[position]));
					Constants.Frame=BitmapFactory.decodeResource(getResources(), frame[position]);
					MyImagesForGrid.clear();
					frontend.bringToFront();
					display.invalidate();
					cotfront=true;
					dialog1.cancel();
				}
			});
			dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog1.show();

			break;
			
			case R.id.Clear:
			// Clear toggles which layer sits on top. cotfront is true when the dress is in front.
			if(cotfront)
			{
			Facephoto.bringToFront();
			display.invalidate();
			
			cotfront=false;
			}
			else
			{
				frontend.bringToFront();
				display.invalidate();
				cotfront=true;
			}
			
			
			break;
			
			case R.id.changback:
			pak=1;
			saveimage();
			break;
		case R.id.Saveit:
			pak=3;
			saveimage();
			break;
			
		}	
	}

	void CreateBimap()
	{
		BitmapFactory.Options option=new BitmapFactory.Options();
		// inSampleSize 6 shrinks each side by six, so a 600x900 drawable becomes a 100x150
		// thumbnail.
		option.inSampleSize=6;
		option.inJustDecodeBounds=false;
		for(int i=0;i<frame.length;i++)
		{
			MyImagesForGrid.add(BitmapFactory.decodeResource(getResources(), frame[i],option));// thumbnails for the dress grid
		}
		
	}

	@Override
	public void onProgressChanged(SeekBar mskb, int prog, boolean arg2) 
	{
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		ImageView myview=(ImageView)v;
		
		// ACTION_MASK strips the pointer index bits, so second-finger down and up events match the
		// POINTER cases.
		switch(event.getAction() & MotionEvent.ACTION_MASK)
    	{
    	case MotionEvent.ACTION_DOWN:
    		display.invalidate();
    		mymatrix.set(matrix);
    		mode=1;
    		startpoint.set(event.getX(), event.getY());
    		break;
    		
    	case MotionEvent.ACTION_UP:
    		mymatrix.set(matrix);
    		startpoint.set(event.getX(), event.getY());
    		startpoint.set(event.getX(), event.getY());
    		display.invalidate();
    		mode=0;
    		break;
    		
    	case MotionEvent.ACTION_MOVE:
          	// Example drag: down at (100,200) and moved to (130,180) translates the snapshot by
          	// (30,-20). Translations do not add up across moves.
          	if(mode==1)
    		{
    		matrix.set(mymatrix);
    		matrix.postTranslate(event.getX()-startpoint.x, event.getY()-startpoint.y);
    		   		
    		}
    		
    		if(mode==3)
    		{
    			float newspace=spacing(event);
    			counter++;
    			// Skipping distances of 10 pixels or less keeps a tiny denominator or numerator
    			// from giving extreme scales.
    			if(newspace>10)
    			{
    				matrix.set(mymatrix);
    				// Example: fingers 100 px apart at pointer down and 150 px now give scale 1.5
    				// about the midpoint taken at pointer down.
    				scale=(newspace / space);
    				matrix.postScale(scale,scale,midPoint.x,midPoint.y );
    			
    			newangle=Angleofrotation(event);
    			// atan2 gives radians, so the change is converted to degrees. Turning the finger
    			// line from 0 to π/2 rotates by 90.
    			angle=newangle-oldangle;
    			angle=Math.toDegrees(angle);
    			matrix.postRotate((float)angle,midPoint.x,midPoint.y);
    			}
    		}
    		
    		break;
    		
    	case MotionEvent.ACTION_POINTER_DOWN:
    	    space=spacing(event);
    	    if(space>10)
    	    {
    	    	mode=3;
    	    	mymatrix.set(matrix);
    	    	midPoint(midPoint,event);
    	    }
    		// oldangle is recorded even when space is 10 or less. In that case mode stays
    		// unchanged, so no rotation follows.
    		oldangle=Angleofrotation(event);
    	    break;
    	    
    	case MotionEvent.ACTION_POINTER_UP:
    		mode=0;
    		display.invalidate();
    		break;
    		
		default:
			break;
		}
		
		// The same matrix field is applied to whichever view was touched, so both layers draw from
		// one transform state.
		myview.setImageMatrix(matrix);
			
		// Returning true keeps this listener receiving the rest of the gesture's events.
		return true;
	}
	void saveimage()
	{
		// The bitmap written to disk is the capture taken inside the runnable, 700 ms after this
		// call.
		Overlay();
		Handler handler=new Handler();
		handler.postDelayed(new Runnable()
		{
			
			@Override
			public void run() 
			{
				Overlay();
				String ImageName=GetstoragePath();
		          try {
		        	if(rootPath.exists())	
		        	{
		 			File ForStoreImage=new File(rootPath,ImageName);
		 			
		 			Constants.toedit=ImageName;
		 			if(ForStoreImage.exists()==false)
		 			{
		 				FileOutputStream mystream=new FileOutputStream(ForStoreImage);
		 				bmOverlay.compress(Bitmap.CompressFormat.JPEG, 90, mystream);
		 				mystream.flush();
		 				mystream.close();
		 				Constants.Photo=bmOverlay;
		 				// BackEraz starts only after a successful write, with Constants.Photo
		 				// holding the composite.
		 				startActivity(new Intent(WorkActivity.this, BackEraz.class));
		 			}
		 			else
		 			{
		 				// If a file with this name already exists, it is deleted and nothing is
		 				// saved or opened.
		 				ForStoreImage.delete();
		 			}
		 		}

		 	}

		 	catch (IOException e) 
		 	{
		 		e.printStackTrace();
		 	}
				
			}
		}, 700);
		 
	}
    float spacing(MotionEvent event)
    {
    	float x=event.getX(0)-event.getX(1);
    	float y=event.getY(0)-event.getY(1);
    	// Distance between the first two pointers. Pointers at (0,0) and (3,4) give 5. The event
    	// must contain at least two pointers.
    	return (float) Math.sqrt(x*x+y*y);
    	
    }
    double Angleofrotation(MotionEvent event)
	{
		float x=event.getX(0)-event.getX(1);
		float y=event.getY(0)-event.getY(1);
		
		// The result lies in -π..π radians, measured from pointer 1 to pointer 0.
		return Math.atan2(y, x);
		
	}
    
    private void midPoint(PointF point,MotionEvent event) 
    {
		float x=event.getX(0)+event.getX(1);
		float y=event.getY(0)+event.getY(1);
		// Averages the first two pointers. (0,0) and (100,50) give (50,25).
		point.set(x/2, y/2);
	 }


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	public String GetstoragePath() // builds a timestamped image file name
	{
		String TimeStamp=new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
		String ImageName="PhotoKit"+TimeStamp + System.currentTimeMillis() + ".jpg";
		return ImageName;
	}
	
	boolean isonline()
	{
		ConnectivityManager conmanager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo NetInfo=conmanager.getActiveNetworkInfo();
		return (NetInfo!=null && NetInfo.isConnectedOrConnecting());
	}
	public void Overlay()
	{
		  
		   // The cache must be enabled before getDrawingCache returns display's current rendering
		   // with both layers.
		   display.setDrawingCacheEnabled(true);
		   bmOverlay=Bitmap.createBitmap(display.getDrawingCache());
		   Constants.Photo=bmOverlay;
		  }
}
