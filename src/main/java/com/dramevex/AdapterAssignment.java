/*
 * Supplies flip-page views for assignment entries. getCount sizes the list from the data list
 * passed in, times a repeat count. getView reads each page's subject, type, description, date and
 * attachment name by position from the static lists on Assignment. Attachments ending in jpg, jpeg
 * or png are fetched from the server's assets/assignment folder through both Picasso and the
 * shared universal image loader on BaseActivity, which the constructor initialises; other names
 * get a PDF icon. Tapping the photo opens FullImage for pictures and BookPlan for every other
 * extension, passing the full file URL.
 */
package com.dramevex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aphidmobile.utils.AphidLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class AdapterAssignment extends BaseAdapter{
	
	/**
	 * Only its size is read, by getCount; page contents come from Assignment's lists by the same
	 * position.
	 */
	private ArrayList<String> arr;    
    Context mContext;
    View layout;
    DisplayImageOptions options;
    /**
     * Per-adapter loader used only by loadPhoto1; list pages use BaseActivity's shared loader
     * instead.
     */
    ImageLoader imageLoader;
	private LayoutInflater inflater;
	
	public  AdapterAssignment(Context context,ArrayList<String> data)
	 {
        inflater = LayoutInflater.from(context);
        arr = new ArrayList<String>();
        // The freshly built list is replaced by the caller's reference, so removeData later
        // changes the caller's list as well.
        this.arr = data;
        mContext = context;
		imageLoader = new ImageLoader(context);
        // Initialises the shared universal image loader with default settings; the displayImage
        // calls in getView and loadPhoto1 rely on this having run.
        BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // Shows the assign drawable while loading and a separate drawable for an empty URI,
        // caching results in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.assign)
                .showImageForEmptyUri(R.drawable.image_for_empty_url)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
	 }
	
	/**
	 * Multiplier for getCount; with 5 entries and repeatCount 3 the view reports 15 pages.
	 */
	private int repeatCount = 1;
	
	@Override
    public int getCount() {
        return arr.size() * repeatCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a data object, so callers receive an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View layout = convertView;
        // A recycled page is reused when offered; only a null convertView inflates a fresh layout.
        if (convertView == null)
        {
            layout = inflater.inflate(R.layout.flip_assignment, null);
            AphidLog.d("created new view from adapter: %d", position);
        }
        
        TextView date = (TextView)layout.findViewById(R.id.date_assign);
		TextView title = (TextView)layout.findViewById(R.id.title);
		final ImageView photo = (ImageView)layout.findViewById(R.id.photo);
		TextView description = (TextView)layout.findViewById(R.id.description);
		
		title.setText(Assignment.subj_title.get(position)+"-"+Assignment.assignment_type.get(position));
		description.setText(""+Assignment.description.get(position));
  		date.setText("Created at: "+Assignment.assignment_date.get(position));
  		
  		// Reset to the stub first so a recycled page does not keep the previous entry's picture
  		// while a new load runs.
  		photo.setImageResource(R.drawable.assign);
		try
		{
			// Hides the photo when the attachment is noimage.jpg or empty; if the lookup throws,
			// the exception is only logged and the view keeps its prior visibility.
			if(Assignment.image_file.get(position).equals("noimage.jpg") || Assignment.image_file.get(position).equals(""))
	  		{
				photo.setVisibility(View.GONE);
	  		}
	  		else
	  		{
	  			photo.setVisibility(View.VISIBLE);
	  		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			// The extension decides between a remote picture and the PDF icon: 'hw 1.PNG' yields
			// 'png' and is loaded, while 'notes.docx' yields 'docx' and shows the pdf drawable.
			if(getExtension(Assignment.image_file.get(position)).equals("jpg") || getExtension(Assignment.image_file.get(position)).equals("png")
					||getExtension(Assignment.image_file.get(position)).equals("jpeg"))
			{
				try {
					// Picasso and the universal loader below both target this ImageView with the
					// same URL; each call has its own try, so an exception in one still lets the
					// other run.
					Picasso.with(mContext)
			  	  	.load(URL.ip + URL.middle1 + "assets/assignment/"+Assignment.image_file.get(position))
			  	    .placeholder(R.drawable.assign)
			  	    .priority(Picasso.Priority.HIGH)
			  	    .into(photo);
				} catch (Exception e) {
					e.printStackTrace();
				}
		  	    
				try
				{
					BaseActivity.imageLoader.displayImage( URL.ip + URL.middle1 + "assets/assignment/"+Assignment.image_file.get(position), 
							photo, options, new ImageLoadingListener()
						{
				            @Override
				            public void onLoadingStarted() {
				            	
				            }
	
				            @Override
				            public void onLoadingFailed(FailReason failReason) {
				            	// A failed load falls back to the stub drawable.
				            	photo.setImageResource(R.drawable.assign);
				            }
	
				            @Override
				            public void onLoadingComplete(Bitmap loadedImage) {
	
				            }
	
				            @Override
				            public void onLoadingCancelled() {
	
				            }
	    				});
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				photo.setImageResource(R.drawable.pdf);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}  		
  		
  		// The listener captures the final position, so a tap opens the file of the entry this page
  		// was bound for.
  		photo.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try 
				{
					if(getExtension(Assignment.image_file.get(position)).equals("jpg") || getExtension(Assignment.image_file.get(position)).equals("png") 
					  		|| getExtension(Assignment.image_file.get(position)).equals("jpeg"))
					{
						Intent i = new Intent(mContext,FullImage.class);
				    	i.putExtra("url", URL.ip + URL.middle1 + "assets/assignment/"+Assignment.image_file.get(position));
				    	mContext.startActivity(i);
					}
					else if(getExtension(Assignment.image_file.get(position)).equals("pdf"))
					{
						Intent i = new Intent(mContext,BookPlan.class);
				    	i.putExtra("url", URL.ip + URL.middle1 + "assets/assignment/"+Assignment.image_file.get(position));
				    	mContext.startActivity(i);
					}
					else
					{
						Intent i = new Intent(mContext,BookPlan.class);
				    	i.putExtra("url", URL.ip + URL.middle1 + "assets/assignment/"+Assignment.image_file.get(position));
				    	mContext.startActivity(i);
					}
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		return layout;
	}
	
	public void removeData(int index){
        // Removes only while more than one entry remains, so the list never drops to empty; with a
        // single entry the call does nothing.
        if(arr.size()>1){
        arr.remove(index);
        }
    }
	
	// Encode the name first so MimeTypeMap can read names containing spaces or other special characters
	public static String getExtension(final String url) {
        String filename = null;
		try {
			// URLEncoder turns spaces into '+', which becomes %20; 'my file.PDF' becomes
			// 'my%20file.PDF' and yields 'pdf' after lowercasing.
			filename = URLEncoder.encode( url, "UTF-8" ).replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java runtime must support, so this fallback just keeps the
			// raw name.
			filename = url;
		}
        return MimeTypeMap.getFileExtensionFromUrl(filename).toLowerCase();
    }
	
	/**
	 * Builds a title-less, cancellable dialog showing the attachment at position full size, with a
	 * close label that dismisses it.
	 */
	private void loadPhoto1(final int position) 
	{
		try
		{
			final Dialog d =new Dialog(mContext);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(View.inflate(mContext, R.layout.dialog_image, null));
			d.setCancelable(true);
			TextView close = (TextView)d.findViewById(R.id.close_dialog);
			
			final ProgressBar spinner = (ProgressBar) d.findViewById(R.id.loading_dialog);
			
			close.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					d.dismiss();
				}
			});
			
			final ImageView image=(ImageView)d.findViewById(R.id.fullimage1);
			
			try
			{
				// The same URL is requested through three loaders in turn; only the last one's
				// listener drives the spinner.
				imageLoader.DisplayImage(URL.ip + URL.middle1 + "assets/assignment/"+Assignment.image_file.get(position), image);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			try {
				Picasso.with(mContext)
				.load(URL.ip + URL.middle1 + "assets/assignment/"+Assignment.image_file.get(position))
				.placeholder(R.drawable.loading)
				.priority(Picasso.Priority.HIGH)
				.into(image);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			BaseActivity.imageLoader.displayImage(URL.ip + URL.middle1 + "assets/assignment/"+Assignment.image_file.get(position), image, options, new ImageLoadingListener()
			{
			    @Override
			    public void onLoadingStarted() 
			    {
			    	 // While loading, the spinner shows and the image hides; completion swaps them
			    	 // back, and failure hides the spinner and sets the stub drawable.
			    	 spinner.setVisibility(View.VISIBLE);
			         image.setVisibility(View.GONE);
			    }
			
			    @Override
			    public void onLoadingFailed(FailReason failReason) 
			    {
			    	spinner.setVisibility(View.GONE);
			    	image.setImageResource(R.drawable.assign);
			    }
			
			    @Override
			    public void onLoadingComplete(Bitmap loadedImage)
			    {
			    	 spinner.setVisibility(View.GONE);
			         image.setVisibility(View.VISIBLE); 
			    }
			
			    @Override
			    public void onLoadingCancelled() 
			    {
			    	
			    }
			});
			// Shown only after all three loads are started; any exception above is logged and no
			// dialog appears.
			d.show();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
