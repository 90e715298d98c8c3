/*
 * Lets the user rub out parts of a photo with a finger, pick a backdrop colour behind it, and pass
 * the result on. onCreate loads the photo from the app folder or a shared constant and shows a
 * mutable copy in an Editview. One second later it replaces that view with one built from a
 * snapshot of the layout. Each redraw of the Editview punches a transparent circle into the shared
 * overlay bitmap, while touch events push layout snapshots onto und1 so Undo can rebuild the
 * Editview from the newest one. Save captures the backdrop layout and hands it to FaceWorkActivity
 * through associates.Constants.
 */
package com.solnotor.passportsizephotomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.SimpleOnScaleGestureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.solnotor.passportsizephotomaker.HSVColorPickerDialog.OnColorSelectedListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("ClickableViewAccessibility")
public class BackEraz extends Activity implements OnSeekBarChangeListener,OnClickListener,OnTouchListener {

	RelativeLayout forsave,forview;
	ImageView myimage,imageforzoom;
	SeekBar seekbar1, seekbar2;
	Bitmap saveimage;
	Button Save,Undo,forbackground,adjustenable;
	Bitmap []und=new Bitmap[30];
	/**
	 * Undo stack of layout snapshots with the newest at the end; touches and waitkaro push onto it
	 * and the Undo button pops from it.
	 */
	ArrayList<Bitmap> und1=new ArrayList<Bitmap>();                                     
	ArrayList<Bitmap>MyImagesForGrid=new ArrayList<Bitmap>();
	/**
	 * overlay is the mutable bitmap the current Editview draws and erases into; overlayDefault is
	 * pointed at the same object on every draw.
	 */
	Bitmap myBitmap,bgr,overlayDefault,overlay,tosend,myBitmap1=null;
	AdView adview;
	/**
	 * counter counts releases that grow the undo stack, up to 66, and is also bumped by two-finger
	 * moves in onTouch; counter1 cycles so that every eighth release pushes one extra snapshot.
	 */
	int counter=0,counter1=0,counter3=0;
	/**
	 * offset lifts the eraser above the finger, since the circle is drawn at Y-(offset+17);
	 * pointersize is the eraser radius.
	 */
	int offset=0,pointersize=50;
	Editview editview;
	/**
	 * touch lets only the first press take a snapshot; adjust switches onDraw and onTouch to the
	 * pan, zoom and rotate path.
	 */
	boolean touch=true,undu=false,found=false,adjust=false;
	File rootPath;
	Paint paint=new Paint();
	int counter11=29;
	float oldx,oldy,space,oldspace;
	float distance=13;
	double oldangle,newangle,angle;
	/**
	 * Pinch zoom factor, kept between MIN_ZOOM and MAX_ZOOM by scalelistener.
	 */
	private float scaleFactor = 1.f;
	ImageView myview;
	PointF startpoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * matrix is the live transform in adjust mode; mymatrix holds it as it was when the gesture
	 * began, so each move is applied to that base instead of piling up.
	 */
	Matrix matrix=new Matrix();
	Matrix mymatrix=new Matrix();
	float scale = 0;
    private static final float MAX_ZOOM = 6.f;                 // Maximum
    private static final float MIN_ZOOM = 1f;
		
    /**
     * 0 means idle, 1 a one-finger drag, 3 a two-finger scale and rotate.
     */
    int mode=0;

  @SuppressWarnings("deprecation")
  @Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.activity_back_eraz);                                         

	forsave=(RelativeLayout)findViewById(R.id.tosaveimage);
	imageforzoom = (ImageView) findViewById(R.id.myimageofzoom);
	seekbar1 = (SeekBar) findViewById(R.id.seekBar1);
	seekbar2 = (SeekBar) findViewById(R.id.seekBar2);
	myimage = (ImageView) findViewById(R.id.image1);                               
	forview=(RelativeLayout)findViewById(R.id.viewlayout1);
	Save = (Button) findViewById(R.id.savebutton);

	Undo = (Button) findViewById(R.id.undobutton);
	forbackground=(Button)findViewById(R.id.forbackground);
	forsave.setBackgroundColor(Color.BLUE);                                                 // make default blue background
	// This local hides the field of the same name; the field is only set later, by waitkaro.
	Bitmap tosend=getbitmap();

	RelativeLayout addlayout = (RelativeLayout) findViewById(R.id.addlayout111);            
	adview = new AdView(this);

	adview.setAdSize(AdSize.FULL_BANNER);
	adview.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	AdRequest adrequest = new AdRequest.Builder().build();
	adview.loadAd(adrequest);

	addlayout.addView(adview);

	// The ad container is only shown and raised when a network is connected or connecting.
	if(isonline())
	{
	addlayout.setVisibility(View.VISIBLE);
	addlayout.bringToFront();
	}

	tosend=tosend.copy(Bitmap.Config.ARGB_8888, true);                                      // mutable copy for erasing
	editview = new Editview(this,tosend);                                              
	forview.addView(editview);
	 
	seekbar1.setOnSeekBarChangeListener(this);
	seekbar2.setOnSeekBarChangeListener(this);
	Save.setOnClickListener(this);
	Undo.setOnClickListener(this);
	forbackground.setOnClickListener(this);

	waitkaro();
	
}
  
  /**
   * Multiplies scaleFactor by each pinch step and clamps it: 5.0 × 1.5 = 7.5 is held at 6.
   */
  class scalelistener extends SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor *= detector.getScaleFactor();
			scaleFactor = Math.max(MIN_ZOOM, Math.min(scaleFactor, MAX_ZOOM));
					forview.invalidate();
	         
    		return super.onScale(detector);
		}

	}
  
  /**
   * True only when an active network exists and is connected or connecting; false when none is
   * active.
   */
  boolean isonline() {
	ConnectivityManager conmanager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo NetInfo=conmanager.getActiveNetworkInfo();
	if(NetInfo != null && NetInfo.isConnectedOrConnecting())
		return true;
	return false;
	}
  
  void waitkaro()                                                               // wait until the drawing cache is ready
	{
		Handler handler= new Handler();
		// After a second the layout is drawn, so its drawing cache holds the shown photo; that
		// snapshot becomes the first undo entry and the new Editview's bitmap.
		handler.postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				forview.setDrawingCacheEnabled(true);
				tosend= Bitmap.createBitmap(forview.getDrawingCache());
				forview.removeView(editview);
				und1.add(tosend);
				editview = new Editview(BackEraz.this,tosend);
				forview.addView(editview);
					forview.postInvalidate();
			}
		}, 1000);
	}

  void saveimage()                                                    // fill the grid and open it
  {
  // Queues six references to the same bitmap in the shared grid list, which ImageGrid reads and
  // then clears.
  for(int temp=0;temp<6;temp++)   
  {
  	associates.Constants.forgrid.add(saveimage);          
  }
  startActivity(new Intent(this, ImageGrid.class));
  this.finish();

  }


  /**
   * Draws overlay and erases into it: c2 draws on overlay itself, so each CLEAR circle stays as
   * transparency in the bitmap, while the red outline goes only on the screen canvas.
   */
  public class Editview extends View
	{
		RelativeLayout imagelayout;
		/**
		 * X and Y start at -100, so with the default radius of 50 the first draw places the eraser
		 * off the bitmap and clears nothing.
		 */
		float X=-100,Y=-100,endx=0,endy=0;
		ArrayList<Point> points = new ArrayList<Point>();
		Canvas mycanvas=null;
		Canvas c2;
		private ScaleGestureDetector detector;
		Paint pTouch;
		
		public Editview(Context context,Bitmap mybitBitmap) {
			super(context);
			detector=new ScaleGestureDetector(context, new scalelistener());
          // Sets the activity's shared fields, so the newest Editview owns overlay; erasing works
          // on a copy, not on the bitmap passed in.
          overlayDefault=mybitBitmap;
			overlay = overlayDefault.copy(Bitmap.Config.ARGB_8888, true);

			c2=new Canvas(overlay);
			pTouch = new Paint();
			// CLEAR sets the covered pixels to transparent whatever the paint colour is.
			pTouch.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			pTouch.setColor(Color.BLUE);
		  	pTouch.setAntiAlias(true);
		  	
			// paint is the activity field, which Save later turns transparent.
			paint.setColor(Color.RED);
      	  	paint.setStyle(Paint.Style.STROKE);


		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) 
		{
	
		// The pinch detector sees every event first; the switch below still handles the same
		// event.
		detector.onTouchEvent(ev);
		Point p = new Point();
		switch(ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			// touch is never set back to true in this class, so only the first press ever
			// snapshots the layout.
			if(touch)
			{
			  touch=false;
			  oldx=ev.getX();
			  oldy=ev.getY();
			  forview.setDrawingCacheEnabled(true);
			  myBitmap=Bitmap.createBitmap(forview.getDrawingCache());
			  und1.add(myBitmap);
			}
			  invalidate();
			break;

			case MotionEvent.ACTION_MOVE:
			  X = ev.getX();
			  Y = ev.getY();
			 forview.setDrawingCacheEnabled(true);
			 // Each move refreshes myBitmap so that a release's extra push has a recent snapshot;
			 // invalidate makes onDraw erase at the new point.
			 myBitmap=Bitmap.createBitmap(forview.getDrawingCache());
			invalidate();
			break;

			case MotionEvent.ACTION_UP:
			// Below 66 releases each one pushes a snapshot; when counter1 passes 6 it resets and
			// the last move snapshot is pushed as well, so every eighth release adds two entries.
			if(counter<66)    
			 {
					forview.setDrawingCacheEnabled(true);
			  	if(counter1<=6)
			  	counter1++;
			  else
			  {
				counter1=0;
				und1.add(myBitmap);
			  }
					myBitmap=Bitmap.createBitmap(forview.getDrawingCache());
					und1.add(myBitmap);
					counter++;
			 }
			 else
			 {
				  myBitmap=Bitmap.createBitmap(forview.getDrawingCache());
				  // Past 66 strokes the new snapshot replaces the top, so the list stops growing:
				  // [a, b, c] becomes [a, b, new].
				  if(!und1.isEmpty())
				  und1.remove(und1.size()-1);
				  und1.add(myBitmap);
			}    

			invalidate();
			break;

		}    

			return true;
		}
		
		
		@Override
		public void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			// Once adjust mode has drawn, mycanvas keeps that canvas and later draws go to it
			// instead of the one passed in.
			if(mycanvas!=null)
				canvas=mycanvas;
			
			if(!adjust)
			{
			// Both branches erase into overlay and draw the outline; they differ only in drawing
			// the bitmap through mymatrix when zoomed.
			if (scaleFactor != 1.0f) {

				canvas.drawBitmap(overlay, mymatrix, null);
				// Erasing happens in onDraw, so every redraw clears a circle at the last X,Y
				// raised by offset+17: with offset 10 and Y 300 the centre is at y 273.
				c2.drawCircle(X, Y-(offset+17), pointersize, pTouch);
				canvas.drawCircle(X, Y-(offset+17), pointersize, paint);
				overlayDefault=overlay;
		       

			}
			else {
				canvas.drawBitmap(overlay, 0, 0, null);
				c2.drawCircle(X, Y-(offset+17), pointersize, pTouch);
			    canvas.drawCircle(X, Y-(offset+17), pointersize, paint);
			    overlayDefault=overlay;
			}
			}
			else
			{
	         	 // Adjust mode scales the canvas by scaleFactor and draws overlay without erasing;
	         	 // this local mymatrix hides the field.
	         	 Matrix mymatrix=new Matrix();

				 canvas.save();
			     canvas.scale(scaleFactor, scaleFactor);

			     canvas.drawBitmap(overlay, 0, 0, null);
			     mymatrix.postScale(scaleFactor, scaleFactor);
			  	 overlayDefault=overlay;
				  mycanvas=canvas;

			     canvas.save();
			}
		}
		

		
	}
  	/**
  	 * Reads the file named by Constants.toedit from the app folder on external storage and falls
  	 * back to Constants.Photo when it is absent; an IOException is printed and can leave the
  	 * result null.
  	 */
  	public Bitmap getbitmap()
	{
	  	Bitmap mybitmap=null;
		File rootPath = new File(Environment.getExternalStorageDirectory()+ File.separator,associates.Constants.FolderName);             // set root path
		File store=new File(rootPath,associates.Constants.toedit);
		try {
			  	if(store.exists())
			  	{
			  	FileInputStream in=new FileInputStream(store);
				  mybitmap = BitmapFactory.decodeStream(in);
				  in.close();
	            }
			 	else
			 		mybitmap=associates.Constants.Photo;
	          } 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		 return mybitmap;
	  
  	}
  
  	public void Overlay()                                      // capture the save layout as a bitmap
	{
  		forsave.setDrawingCacheEnabled(true);
		saveimage=Bitmap.createBitmap(forsave.getDrawingCache());
     	}
  
  	/**
  	 * Builds a JPEG name from a minute-level stamp followed by the millisecond clock, so two names
  	 * made in the same minute still differ.
  	 */
  	public String GetstoragePath()
	{
		String TimeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
		String ImageName = "PassPhoto"+TimeStamp+System.currentTimeMillis()+".jpg";
		return ImageName;
	}

  
	/**
	 * seekBar1 sets offset to progress+10, so at progress 0 the eraser sits 27 above the finger;
	 * seekBar2 sets the radius directly, so 0 gives an empty circle.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
	{
		switch(seekBar.getId())
		{
			case R.id.seekBar1:
	    			offset=progress+10;
				break;

			case R.id.seekBar2:
	    			pointersize=progress;   
				break;	
			default:
				break;

		}	
	}



	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {


	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {


	}

	@Override
	public void onClick(View view)                                    // work when button selected
	{
		switch(view.getId())
		{
			case R.id.savebutton:
		    	   
				// A transparent outline paint keeps the red ring out of later draws.
				paint.setColor(Color.TRANSPARENT);
		   		Overlay();
				associates.Constants.croppedimage=saveimage;                 // export
				startActivity(new Intent(this, FaceWorkActivity.class));
  			break;

			case R.id.undobutton:
		    	// Pops the newest snapshot and rebuilds the Editview from it; the popped bitmap
		    	// leaves the stack, so each press goes one step further back.
		    	int size=und1.size();
		    
				if(size!=0)
				{
					size--;
					tosend=und1.get(size);
					und1.remove(size);
				
					forview.removeView(editview);
					forview.postInvalidate();
					editview = new Editview(this,tosend);
					forview.addView(editview);
					forview.postInvalidate();

				}
				else
				{
					// With the stack empty, counter is reset so later releases push snapshots
					// again.
					Toast.makeText(getApplicationContext(), "Cannot Undo", Toast.LENGTH_LONG).show();		
					und1.clear();
					counter=0;
				}
			break;
			
			
			case R.id.forbackground:
		           // Opens an HSV picker starting at 0xFF4488CC; the chosen colour fills forsave,
		           // which shows through the erased areas.
		           HSVColorPickerDialog pickColor = new HSVColorPickerDialog(this, 0xFF4488CC, new OnColorSelectedListener() {
    			@Override
                
                public void colorSelected(Integer color) {
    			    	forsave.setBackgroundColor(color);
    			   }


    		    });                                                    // background draw

    		   pickColor.setTitle("Pick BackGround Color");
    		   pickColor.show();
			break;
			default:
				break;
		}
	}

  	/**
  	 * In adjust mode, pans, scales and rotates the touched ImageView through matrix; otherwise it
  	 * only consumes the event.
  	 */
  	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) 
	{
		myview = (ImageView) view;

		if(adjust)    
		{
		int action=motionEvent.getAction();
		     switch (action & MotionEvent.ACTION_MASK) 
		     {
				case MotionEvent.ACTION_DOWN:
			     forview.invalidate();
				 mymatrix.set(matrix);
				 mode=1;
				 startpoint.set(motionEvent.getX(), motionEvent.getY());
				 break;

			case MotionEvent.ACTION_UP:
		    	mymatrix.set(matrix);
		     	startpoint.set(motionEvent.getX(), motionEvent.getY());
		     	startpoint.set(motionEvent.getX(), motionEvent.getY());
		     	forview.invalidate();
		     	mode=0;
		   	break;
		   	
			case MotionEvent.ACTION_POINTER_UP:
			   mode=0;
			   forview.invalidate();
			   break;
			
			case MotionEvent.ACTION_POINTER_DOWN:                //2 finger press
			   space=spacing(motionEvent);
			   // Fingers 10 or fewer apart do not enter scale mode, so scale = newspace / space
			   // never divides by such a small spacing.
			   if(space>10)
			   {
			      	mode=3;
			      	mymatrix.set(matrix);
			      	midPoint(midPoint,motionEvent);
			   }
			   oldangle=Angleofrotation(motionEvent);
			   break;
		   
			case MotionEvent.ACTION_MOVE:

				// The drag moves by the offset from the start point: start (100,100) and now
				// (130,90) move it by (30,-10).
				if (mode == 1) 
				{
					matrix.set(mymatrix);
                 float x = motionEvent.getX() ;
                 float y = motionEvent.getY() ;
					matrix.postTranslate(x - startpoint.x, y - startpoint.y);
		       }
		   
				if (mode == 3) 
			   	{
					float newspace= spacing(motionEvent);
		   			counter++;
					if (newspace > 10f) 
		     		{
			    		
						matrix.set(mymatrix);
			    		// Scale is relative to the spacing at the second press: 200 apart growing
			    		// to 300 gives 1.5.
			    		scale = (newspace / space);
		       			matrix.postScale(scale, scale, midPoint.x,midPoint.y);
		     		}
		   			newangle=Angleofrotation(motionEvent);
		   			// Rotation is the change in the finger-to-finger angle since the second press,
		   			// turned into degrees and applied about the midpoint.
		   			angle = newangle -oldangle;
		   			angle=Math.toDegrees(angle);
		   			matrix.postRotate((float)angle, midPoint.x, midPoint.y);  //rotate
	       		}
		          break;
		           
		      }    
		       
		     myview.setImageMatrix(matrix);
		}
		return true;
	}

	private void midPoint(PointF point, MotionEvent event)              
	{
		// Averages the first two pointers.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	 private double Angleofrotation(MotionEvent event) 
	 {
		 	// atan2 of pointer 0 minus pointer 1, in radians.
		 	float x = event.getX(0) - event.getX(1);
		 	float y = event.getY(0) - event.getY(1);
		 	return Math.atan2(y, x);
	 }
	 
	private float spacing(MotionEvent event) 
	{
		  // Distance between the first two pointers: offsets of (3,4) give 5.
		  float x = event.getX(0) - event.getX(1);
		  float y = event.getY(0) - event.getY(1);
		  return (float) Math.sqrt(x * x + y * y);
	}
}
