/*
 * Shows one image full screen from the url extra of its launching intent, sending the same address
 * to three loaders in turn: the local ImageLoader, Picasso with a loading placeholder, and
 * BaseActivity's shared universal image loader. Only the last loader's listener switches between
 * the spinner and the image, and the display options built in onCreate apply to that call alone.
 */
package com.dramevex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.squareup.picasso.Picasso;

public class FullImage extends Activity{

	 ImageView home_assign;
	 ImageLoader imageLoader;
	 DisplayImageOptions options;
		
	 ProgressBar spinner;
	 Bundle b;
	 String url = "";
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.full_image);
	        
	        // With no extras, getExtras returns null and the read throws; the catch leaves url at
	        // its initial value.
	        b = this.getIntent().getExtras();
	        try
	        {
	        	url = b.getString("url");
	        }
	        catch (Exception e) {
				e.printStackTrace();
			}
	        
	        // Used only by the universal image loader call: it shows the assign drawable while
	        // loading, shows a separate drawable for an empty address, and caches results in
	        // memory and on disk.
	        options = new DisplayImageOptions.Builder()
	        .showStubImage(R.drawable.assign)
	        .showImageForEmptyUri(R.drawable.image_for_empty_url)
	        .cacheInMemory()
	        .cacheOnDisc()
	        .build();
	        spinner = (ProgressBar) findViewById(R.id.loading_ha);


	        
	        home_assign = (ImageView)findViewById(R.id.home_assign);
	        
	        imageLoader = new ImageLoader(getApplicationContext());
	        
	        try
	        {
	        imageLoader.DisplayImage(url, home_assign);
	  	     }
	  	      catch (Exception e) {
	  	    	  e.printStackTrace();
	  	      }
	  	     
	  	   try
		   {
		   Picasso.with(getApplicationContext())
		    .load(url)
		   .placeholder(R.drawable.loading)
		   	.priority(Picasso.Priority.HIGH)
		   .into(home_assign);

		        }
		        catch (Exception e) {
		        	e.printStackTrace();
				}
	        
	        // Loading start shows the spinner and hides the image. Completion brings the image
	        // back, and failure sets the assign drawable in its place. Cancellation changes
	        // nothing, so the spinner stays visible.
	        BaseActivity.imageLoader.displayImage(url, home_assign, options, new ImageLoadingListener() {
	            @Override
	            public void onLoadingStarted() {
	                spinner.setVisibility(View.VISIBLE);
	                home_assign.setVisibility(View.GONE);
	            }

	            @Override 
	            public void onLoadingFailed(FailReason failReason) { 
	            	spinner.setVisibility(View.GONE);
	            	home_assign.setImageResource(R.drawable.assign);
	            	home_assign.setVisibility(View.VISIBLE);
	            }

	            @Override
	            public void onLoadingComplete(Bitmap loadedImage) {
	            	spinner.setVisibility(View.GONE);
	                home_assign.setVisibility(View.VISIBLE);
	            }

	            @Override
	            public void onLoadingCancelled() {
	                
	            }
	        });
}
	 public void onBackPressed() {
		 
		 super.onBackPressed();
		 finish();
	 }
}
