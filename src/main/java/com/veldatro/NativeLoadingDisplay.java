/*
 * Builds and drives a spinning loading indicator with a caption, drawn over an Activity's window
 * by adding a RelativeLayout to its decor view. createindicator must be called first: it builds
 * the layout, or reuses and empties it, fills it with a rotating image and a text view, and leaves
 * it GONE. showindicator and hideindicator toggle that visibility. The setters for text, color,
 * alignment, size and position act only while the layout is VISIBLE; otherwise they log a failure
 * and drop the change. Every UI change goes through runOnUiThread, so a call made off the UI
 * thread is queued and runs later, and each context passed in is cast to Activity.
 */
package com.veldatro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NativeLoadingDisplay {
	
	private static final String TAG = "Native Indicator";
	
	static String GAME_OBJECT_NAME = "ABDownloadManager";
	
	/**
	 * Always replaced by createindicator; the other methods store their context only when this is
	 * still null.
	 */
	Context m_context = null;
	/**
	 * Created once and kept for the object's lifetime, so repeated createindicator calls reuse the
	 * same overlay instead of adding another one to the decor view.
	 */
	RelativeLayout mLayout = null; 
	ImageView mImageView = null;
	TextView mTextView = null;
	int loadingtextwidth=0;
	/**
	 * Intrinsic drawable size from the last createindicator call, which setindicatorpos needs so
	 * it can keep the image centred on the requested point.
	 */
	int imagewidth,imageheight;
	
	String name="";
	/**
	 * Gates only the verbose trace logs; the "Failed to ..." messages and exception logs are
	 * written regardless.
	 */
	boolean mEnableDebugLog= false;
	
	public void createindicator(Context context, final String imagename, final int leftPixel, final int topPixel, final int msDuration, 
							final String msg, final int leftTextPixel, final int topTextPixel, final int textWidth)
	{

		m_context = context;

		if (m_context != null)
		{

			((Activity)m_context).runOnUiThread(new Runnable() {

				@SuppressLint("NewApi")
				public void run() {

					try {	

						// Emptying a reused layout makes a second createindicator call replace the
						// image and text rather than stack new ones on top of the old.
						if(mLayout!=null)
						{
							mLayout.removeAllViews();
							mImageView = null;
							mTextView = null;
						}
						
						if (mEnableDebugLog) {Log.v(TAG, "createindicator 1 "+imagename);}												
						View rootView = ((Activity)m_context).getWindow().getDecorView();
						// The layout is attached to the decor view only when first created, with
						// WRAP_CONTENT size.
						if (mLayout == null)
						{
							mLayout = new RelativeLayout(m_context);
							RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							((ViewGroup)rootView).addView(mLayout, layoutparams);
						}
						if (mEnableDebugLog) {Log.v(TAG, "createindicator 2 ");}
						// Indicator
						mImageView = new ImageView(m_context);

                        // getIdentifier returns 0 when no drawable has this name, and getDrawable
                        // then throws Resources.NotFoundException; the catch below swallows it,
                        // leaving the layout empty.
                        int id = m_context.getResources().getIdentifier(imagename, "drawable", m_context.getPackageName());
                        Drawable d = m_context.getResources().getDrawable(id);
                        mImageView.setImageResource(id);
						
						BitmapFactory.Options o = new BitmapFactory.Options();
						o.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
						BitmapFactory.decodeResource(m_context.getResources(), id, o);	
						// Placement uses the drawable's intrinsic size, not anything from the
						// decode above.
						int w = d.getIntrinsicWidth();
	                    int h = d.getIntrinsicHeight();
						imagewidth = w;
						imageheight = h;
						 Log.v(TAG, "#### "+w+" "+h);
						 
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						// Margins centre the image on (leftPixel, topPixel); a 64x64 image at
						// (200, 300) gets margins 168 and 268.
						params.leftMargin = leftPixel - w/2;
						params.topMargin = topPixel - h/2;
						mLayout.addView(mImageView, params);

						// Text
						mTextView = new TextView(m_context);				
						mTextView.setText(msg);
						mTextView.setTextColor(Color.WHITE);
						mTextView.setGravity(Gravity.CENTER);
						mTextView.setShadowLayer(7, 2, 4, 0xFF222222);
						mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
						if (mEnableDebugLog) {Log.v(TAG, "createindicator 3");}	

						loadingtextwidth = textWidth;
						// The text box is a fixed 100 px tall, so subtracting 50 below centres it
						// vertically on topTextPixel; textWidth 300 at (200, 400) gives margins 50
						// and 350.
						RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(loadingtextwidth, 100 );
						
						textParams.leftMargin = leftTextPixel - loadingtextwidth/2;
						textParams.topMargin = topTextPixel - 50;
						mLayout.addView(mTextView,textParams);
											

						mLayout.invalidate();
						if (mEnableDebugLog) {Log.v(TAG, "createindicator 4");}
						
						// Pivots at the image's own centre, turning once every msDuration ms at
						// constant speed and repeating forever.
						Animation animation = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
								RotateAnimation.RELATIVE_TO_SELF, 0.5f);
						animation.setDuration(msDuration);		
						animation.setInterpolator(m_context, android.R.anim.linear_interpolator);
						animation.setRepeatMode(Animation.RESTART);
						animation.setRepeatCount(Animation.INFINITE);
						mImageView.startAnimation(animation);
						
						// The indicator starts hidden, so it only appears after showindicator is
						// called.
						mLayout.setVisibility(View.GONE);	
						if (mEnableDebugLog) {Log.v(TAG, "createindicator 5");}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});				
		}	
	}

	
	/**
	 * Arguments arrive as r, g, b, a but Color.argb takes alpha first; each channel is 0 to 255.
	 */
	public void settextcolor(Context context, final int r, final int g, final int b, final int a) {
		
		if (m_context == null) {
			m_context = context;
		}
		if (m_context != null) {

			((Activity)m_context).runOnUiThread(new Runnable() {
				
				public void run() {
					try {
						
						if (mEnableDebugLog) {Log.v(TAG, "settext");}
						// When the overlay is hidden the color change is dropped, not saved for
						// the next show.
						if ((mLayout != null) && (mLayout.getVisibility()==View.VISIBLE)) 
						{
							mTextView.setTextColor(Color.argb(a, r,g,b));
						}
						else
						{
							Log.v(TAG, "Failed to set color");
						}						
					} catch (Exception e) {
						Log.v(TAG, e.toString());
						e.printStackTrace();
					}
				}
			});
		}
		
	}
	

	public void settextalignment(Context context, final int alignment) {
		
		if (m_context == null) {
			m_context = context;
		}
		if (m_context != null) {

			((Activity)m_context).runOnUiThread(new Runnable() {
				
				public void run() {
					try {
						
						if (mEnableDebugLog) {Log.v(TAG, "settext");}
						if ((mLayout != null) && (mLayout.getVisibility()==View.VISIBLE))
						{
							// Only the sign matters: 0 centres the text, any positive value aligns
							// it right and any negative value aligns it left.
							if (alignment == 0)
							{
								mTextView.setGravity(Gravity.CENTER);
							}
							else if (alignment > 0)
							{
								mTextView.setGravity(Gravity.RIGHT);								
							}
							else
							{
								mTextView.setGravity(Gravity.LEFT);
							}
						}
						else
						{
							Log.v(TAG, "Failed to settext");
						}						
					} catch (Exception e) {
						Log.v(TAG, e.toString());
						e.printStackTrace();
					}
				}
			});
		}
		
	}
	public void settextsize(Context context, final int size) {
		
		if (m_context == null) {
			m_context = context;
		}
		if (m_context != null) {

			((Activity)m_context).runOnUiThread(new Runnable() {
				
				public void run() {
					try {
						
						if (mEnableDebugLog) {Log.v(TAG, "settextsize");}
						if ((mLayout != null) && (mLayout.getVisibility()==View.VISIBLE))
						{
							// The int is the size in sp, the unit createindicator uses.
							mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
						}
						else
						{
							Log.v(TAG, "Failed to settextsize");
						}						
					} catch (Exception e) {
						Log.v(TAG, e.toString());
						e.printStackTrace();
					}
				}
			});
		}
		
	}

	/**
	 * Replaces only the caption, keeping the box position and width set earlier.
	 */
	public void settext(Context context, final String loadingtext)
	{
		if (m_context == null) {
			m_context = context;
		}
		if (m_context != null) {

			((Activity)m_context).runOnUiThread(new Runnable() {
				
				public void run() {
					try {
						
						if (mEnableDebugLog) {Log.v(TAG, "settext");}
						if ((mLayout != null) && (mLayout.getVisibility()==View.VISIBLE))
						{
							mTextView.setText(loadingtext);
						}
						else
						{
							Log.v(TAG, "Failed to settext");
						}						
					} catch (Exception e) {
						Log.v(TAG, e.toString());
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Also moves and resizes the text box, centring it horizontally on xPos and, with the 100 px
	 * height from createindicator, vertically on yPos.
	 */
	public void settext(Context context,final String loadingtext, final int xPos, final int yPos, final int textWidth)
	{
		if (m_context == null) {
			m_context = context;
		}
		if (m_context != null) {

			((Activity)m_context).runOnUiThread(new Runnable() {
				
				public void run() {
					try {
						
						if (mEnableDebugLog) {Log.v(TAG, "settext");}
						if ((mLayout != null) && (mLayout.getVisibility()==View.VISIBLE))
						{
							mTextView.setText(loadingtext);
							loadingtextwidth = textWidth;
				            RelativeLayout.LayoutParams layoutparam=(RelativeLayout.LayoutParams)mTextView.getLayoutParams();
				            // The parent-left and parent-top rules make the margins count from the
				            // overlay's top-left corner.
				            layoutparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				            layoutparam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				            layoutparam.leftMargin= xPos - (textWidth/2);
				            layoutparam.topMargin=yPos - 50;
				            // Only the width changes; the height stays the 100 px set at creation,
				            // which the 50 px offset above depends on.
				            layoutparam.width= textWidth;
				            mTextView.setLayoutParams(layoutparam);
						}
						else
						{
							Log.v(TAG, "Failed to settext");
						}						
					} catch (Exception e) {
						Log.v(TAG, e.toString());
						e.printStackTrace();
					}
				}
			});
		}
	}
	

	public void setindicatorpos(Context context, final int xPos, final int yPos)
	{
		if (m_context == null) {
			m_context = context;
		}
		if (m_context != null) {

			((Activity)m_context).runOnUiThread(new Runnable() {
				
				public void run() {
					try {
						
						if (mEnableDebugLog) {Log.v(TAG, "setindicatorpos");}
						if ((mLayout != null) && (mLayout.getVisibility()==View.VISIBLE))
						{
				            // Reuses the stored image size; the text view does not move with the
				            // image.
				            RelativeLayout.LayoutParams layoutparam=(RelativeLayout.LayoutParams)mImageView.getLayoutParams();
				            layoutparam.leftMargin= xPos - (imagewidth/2);
				            layoutparam.topMargin= yPos - (imageheight/2);
				            mImageView.setLayoutParams(layoutparam);
						}
						else
						{
							Log.v(TAG, "Failed to setindicatorpos");
						}						
					} catch (Exception e) {
						Log.v(TAG, e.toString());
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	
	public void showindicator(Context context)
	{
		if (m_context == null) {
			m_context = context;
		}
		if (m_context != null) {

			((Activity)m_context).runOnUiThread(new Runnable() {
				
				public void run() {
					try {
						
						if (mEnableDebugLog) {Log.v(TAG, "show");}
						// Works only from GONE, so showing an already visible indicator, or one
						// never created, just logs a failure.
						if ((mLayout != null) && (mLayout.getVisibility()==View.GONE))
						{
							mLayout.setVisibility(View.VISIBLE);
						}
						else
						{
							Log.v(TAG, "Failed to show");
						}						
					} catch (Exception e) {
						Log.v(TAG, e.toString());
						e.printStackTrace();
					}
				}
			});
		}
	}


	public void hideindicator(Context context)
	{
		if (m_context == null) {
			m_context = context;
		}
		if (m_context != null) {

			((Activity)m_context).runOnUiThread(new Runnable() {
				
				public void run() {
					try {
						
						if (mEnableDebugLog) {Log.v(TAG, "hide");}
						// Works only from VISIBLE, so hiding twice logs a failure on the second
						// call.
						if ((mLayout != null) && (mLayout.getVisibility()==View.VISIBLE))
						{
							mLayout.setVisibility(View.GONE);
						}
						else
						{
							Log.v(TAG, "Failed to hide");
						}						
					} catch (Exception e) {
						Log.v(TAG, e.toString());
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Unlike the other methods, this sets the flag at once on the calling thread instead of
	 * posting to the UI thread, and the context is not used.
	 */
	public void setdebuglog(Context context, Boolean enabled)
	{
		
		mEnableDebugLog = enabled;
		
	}

	}
