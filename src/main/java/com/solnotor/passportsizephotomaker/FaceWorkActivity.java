package com.solnotor.passportsizephotomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import associates.Constants;

/**
 * Shows the photo BackEraz left in Constants.croppedimage; its button puts six copies of it in
 * Constants.forgrid and opens the sheet in ImageGrid.
 */
public class FaceWorkActivity extends Activity implements View.OnClickListener
{
	ImageView facephoto;
	Button makesheet;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_face_work);
		facephoto=(ImageView)findViewById(R.id.facephoto);
		makesheet=(Button)findViewById(R.id.makesheet);
		facephoto.setImageBitmap(Constants.croppedimage);
		makesheet.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		for(int temp=0;temp<6;temp++)
		{
			Constants.forgrid.add(Constants.croppedimage);
		}
		Constants.NumberofPhotos=6;
		startActivity(new Intent(this, ImageGrid.class));
		this.finish();
	}
}
