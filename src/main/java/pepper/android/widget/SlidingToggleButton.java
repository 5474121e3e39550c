/*
 * A toggle button drawn in two halves: the text of the current state sits in one half and a slider
 * drawable covers the other. The constructor reads the texts, padding, slider and an optional
 * handler method name from attributes. onMeasure measures both texts once per spec and text pair,
 * caches the sizes and reserves double width. onDraw pushes the TextView's text into one half
 * through its real padding and clips the slider into the other. setChecked and setPadding mark
 * that real padding stale so the next onDraw recomputes it.
 */
package pepper.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import pepper.android.R;

/**
 * A special {@link ToggleButton} which allows to display custom texts in the new and old state
 */
public class SlidingToggleButton extends ToggleButton {
	

	/**
	 * Texts for the checked and unchecked state; null in either leaves the shown text unchanged
	 * when syncTextState runs for that state.
	 */
	private String mTextOn = null;
	private String mTextOff = null;
	/**
	 * Requested padding is kept here instead of in the TextView; onMeasure adds it to the text
	 * size and onDraw applies it together with the half-width offset.
	 */
	private int mPaddingLeft = 0;
	private int mPaddingTop = 0;
	private int mPaddingRight = 0;
	private int mPaddingBottom = 0;
	
	private Drawable mSliderDrawable = null;
	/**
	 * True when the TextView's real padding must be recomputed in the next onDraw; it starts true
	 * so the first draw applies it.
	 */
	private boolean mIsParentsPaddingInvalid = true;
	
	public SlidingToggleButton(Context context) {
		this(context, null);
	}
	
	public SlidingToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.buttonStyleSlidingToggle);
	}
	
	public SlidingToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingToggleButton, defStyle, 0);
		mTextOn = a.getString(R.styleable.SlidingToggleButton_android_textOn);
		mTextOff = a.getString(R.styleable.SlidingToggleButton_android_textOff);
		
		// The general padding fills all four sides first and the per-side attributes override it,
		// e.g. padding=8 with paddingLeft=4 gives left 4 and 8 elsewhere.
		final int padding = a.getDimensionPixelOffset(R.styleable.SlidingToggleButton_android_padding, 0);
		mPaddingLeft = padding;
		mPaddingRight = padding;
		mPaddingTop = padding;
		mPaddingBottom = padding;
		
		mPaddingLeft = a.getDimensionPixelOffset(R.styleable.SlidingToggleButton_android_paddingLeft, mPaddingLeft);
		mPaddingTop = a.getDimensionPixelOffset(R.styleable.SlidingToggleButton_android_paddingTop, mPaddingTop);
		mPaddingRight = a.getDimensionPixelOffset(R.styleable.SlidingToggleButton_android_paddingRight, mPaddingRight);
		mPaddingBottom = a.getDimensionPixelOffset(R.styleable.SlidingToggleButton_android_paddingBottom, mPaddingBottom);
		
		mSliderDrawable = a.getDrawable(R.styleable.SlidingToggleButton_slider);
		final String handlerName = a.getString(R.styleable.SlidingToggleButton_onCheckChanged);
		
		a.recycle();
        // Puts the text matching the initial checked state into the TextView.
        syncTextState();
		
        if (handlerName != null) {
    	      // The handler is found by reflection on the context's class, so a restricted context
    	      // is refused here at inflation rather than on the first change.
    	      if (context.isRestricted()) {
    	        throw new IllegalStateException("The onCheckChanged attribute cannot " + "be used within a restricted context");
    	      }else{
    	    	  setOnCheckedChangeListener(new OnCheckedChangeListener(){
    	    		  // Resolved lazily and cached for later changes.
    	    		  private Method mHandler;
  	    	    	@Override
  	    	    	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
  	    	    		if(mHandler == null){
  	    	    			try {
  							// Looked up on the first change and then reused. getMethod only finds
  							// public methods with exactly these types, so the handler's second
  							// parameter must be the primitive boolean.
  							mHandler = getContext().getClass().getMethod(handlerName, CompoundButton.class, boolean.class);
  	    	    			} catch (NoSuchMethodException e) {
  	    		    	        // A missing or misnamed handler only surfaces on the first check
  	    		    	        // change, not when the view is inflated.
  	    		    	        throw new IllegalStateException("Could not find a method " +
  	    		    	                handlerName + "(CompoundButton, boolean) in the activity", e);
  	    		    	      }
  	    	    		}
		    	    	try {
		    	    		// Invokes the handler on the context with this button and its current
		    	    		// checked state.
		    	    		mHandler.invoke(getContext(), SlidingToggleButton.this, isChecked());
		    	        } catch (IllegalAccessException e) {
		    	          throw new IllegalStateException("Could not execute non "
		    	                  + "public method of the activity", e);
		    	        } catch (InvocationTargetException e) {
		    	          // Exceptions thrown inside the handler come back wrapped in
		    	          // InvocationTargetException and are rethrown as IllegalStateException.
		    	          throw new IllegalStateException("Could not execute "
		    	                  + "method of the activity", e);
		    	        }
  	    	    	}});
    	      }
        }
	}
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Swaps the shown text, and the stale flag makes onDraw move the text to the other half.
		syncTextState();
        mIsParentsPaddingInvalid = true;
	}
	
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// The TextView's padding is not touched here; it is computed in onDraw. A layout is
		// requested only when at least one side actually changed.
		boolean changed = false;
		
		if(mPaddingLeft != left) {
			mPaddingLeft = left;
			changed = true;
		}
		
		if(mPaddingTop != top) {
			mPaddingTop = top;
			changed = true;
		}
		
		if(mPaddingRight != right) {
			mPaddingRight = right;
			changed = true;
		}
		
		if(mPaddingBottom != bottom) {
			mPaddingBottom = bottom;
			changed = true;
		}
		
		if(changed) {
			mIsParentsPaddingInvalid = true;
			requestLayout();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The key includes both texts, so after setTextOn or setTextOff the lookup misses and both
		// texts are measured again.
		ViewMeasureSpecHolder holder = new ViewMeasureSpecHolder(widthMeasureSpec, heightMeasureSpec, mTextOn, mTextOff);
		TextMeasurement measurement = mTextMeasurements.get(holder);
		
		if(measurement == null) {
			// Zero padding lets the superclass measure the bare text; the stored padding is added
			// below. The zeroed real padding must be restored by onDraw, hence the flag.
			super.setPadding(0, 0, 0, 0);
			mIsParentsPaddingInvalid = true;
			super.setText(mTextOn);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			
			int textOnWidth = getMeasuredWidth();
			int textOnHeight = getMeasuredHeight();
			
			// Each text is measured in turn by temporarily setting it; the superclass overwrites
			// the measured size each time, so it is read out in between.
			super.setText(mTextOff);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			
			int textOffWidth = getMeasuredWidth();
			int textOffHeight = getMeasuredHeight();
			
			// Restores the text of the current state after both measurements.
			syncTextState();
			measurement = new TextMeasurement(textOnWidth, textOnHeight, textOffWidth, textOffHeight);
			//Enable caching of the text measurements
			mTextMeasurements.put(holder, measurement);
		}
		
		// The larger of the two texts is used so the view keeps its size when toggled.
		int width = Math.max(getSuggestedMinimumWidth(), Math.max(measurement.textOnWidth, measurement.textOffWidth));
		int height = Math.max(getSuggestedMinimumHeight(), Math.max(measurement.textOnHeight, measurement.textOffHeight) );
		
		// Worked example: widest text 40 and padding 5 on each side give (40+5+5)*2 = 100 wide,
		// each half being 50; height 20 gives 20+5+5 = 30.
		width = (width + mPaddingLeft + mPaddingRight) * 2;
		height = height + mPaddingTop + mPaddingBottom;
		
		setMeasuredDimension(width, height);
	}
	
	/**
	 * Reused on every draw to avoid allocating in onDraw.
	 */
	private Rect tSliderBounds = new Rect();
	@Override
	protected void onDraw(Canvas canvas) {
		final int save = canvas.save();
		
		final int width = getWidth();
		final int height = getHeight();
		
		// The width is only known after layout, so the half-width offset is applied here. Example:
		// width 100 and checked gives right padding 50, keeping the text in the left half next to
		// the slider on the right.
		if(mIsParentsPaddingInvalid) {
			if(isChecked()) {
				super.setPadding(mPaddingLeft, mPaddingTop, width /2, mPaddingBottom);
			}else{
				super.setPadding(width / 2, mPaddingTop, mPaddingRight, mPaddingBottom);
			}
			
			mIsParentsPaddingInvalid = false;
		}
		
		super.onDraw(canvas);
		
		// The canvas is restored and saved again so the slider's clip starts from the original
		// clip. The new save lands at the same count, so the final restoreToCount undoes it.
		canvas.restoreToCount(save);
		canvas.save();
		
		if(isChecked()) {
			//Offset clip area to the right side
			canvas.clipRect(width / 2, 0, width, height);
		}else{
			//Use the left side as clip area
			canvas.clipRect(0, 0, width / 2, height);
		}
		
		// The bounds come from the clip, so the slider fills exactly the chosen half, narrowed by
		// any clip the canvas already had.
		canvas.getClipBounds(tSliderBounds);
		mSliderDrawable.setBounds(tSliderBounds);
		mSliderDrawable.draw(canvas);
		
		canvas.restoreToCount(save);
	}
	
	/**
	 * Update the probably assigned text state associated with the new or old state
	 */
	private void syncTextState() {
        // Null texts leave the current text untouched, so a state without its own text keeps
        // whatever text was shown before.
        boolean checked = isChecked();
        
        if (checked && mTextOn != null) {
            setText(mTextOn);
        } else if (!checked && mTextOff != null) {
            setText(mTextOff);
        }
	}

	/** 
	 * @see android.widget.ToggleButton#getTextOn()
	 */
	@Override
	public String getTextOn() {
		return mTextOn;
	}

	/**
	 * @see android.widget.ToggleButton#setTextOn(java.lang.CharSequence)
	 */
	public void setTextOn(String textOn) {
		// Only stores the text; the shown text changes at the next setChecked or uncached
		// onMeasure.
		this.mTextOn = textOn;
	}

	/** 
	 * @see android.widget.ToggleButton#getTextOff()
	 */
	@Override
	public String getTextOff() {
		return mTextOff;
	}

	/**
	 * @see android.widget.ToggleButton#setTextOff(java.lang.CharSequence)
	 */
	public void setTextOff(String textOff) {
		// Same as setTextOn: the shown text updates only at the next setChecked or uncached
		// onMeasure.
		this.mTextOff = textOff;
	}
	
	/**
	 * Holder for text measurements in on and off state<br/>
	 * This allows caching precomputed measurements for the same passed parameters
	 */
	private static class TextMeasurement {
		public final int textOnWidth;
		public final int textOnHeight;
		public final int textOffWidth;
		public final int textOffHeight;
		
		public TextMeasurement(int textOnWidth, int textOnHeight, int textOffWidth, int textOffHeight) {
			this.textOnWidth = textOnWidth;
			this.textOnHeight = textOnHeight;
			
			this.textOffWidth = textOffWidth;
			this.textOffHeight = textOffHeight;
		}

		/**
		 * Value equality over all four sizes.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + textOffHeight;
			result = prime * result + textOffWidth;
			result = prime * result + textOnHeight;
			result = prime * result + textOnWidth;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			TextMeasurement other = (TextMeasurement) obj;
			if (textOffHeight != other.textOffHeight)
				return false;
			if (textOffWidth != other.textOffWidth)
				return false;
			if (textOnHeight != other.textOnHeight)
				return false;
			if (textOnWidth != other.textOnWidth)
				return false;
			return true;
		}
	}
	
	/**
	 * Cache key for measurements: both measure specs plus both texts.
	 */
	private static class ViewMeasureSpecHolder {
		public final int widthMeasureSpec;
		public final int heightMeasureSpec;
		public final String textOn;
		public final String textOff;
		
		public ViewMeasureSpecHolder(int widthMeasureSpec, int heightMeasureSpec, String textOn, String textOff) {
			this.widthMeasureSpec = widthMeasureSpec;
			this.heightMeasureSpec = heightMeasureSpec;
			this.textOn = textOn;
			this.textOff = textOff;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + heightMeasureSpec;
			// A null text hashes as 0, and equals below treats two nulls as equal.
			result = prime * result + ((textOff == null) ? 0 : textOff.hashCode());
			result = prime * result + ((textOn == null) ? 0 : textOn.hashCode());
			result = prime * result + widthMeasureSpec;
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ViewMeasureSpecHolder other = (ViewMeasureSpecHolder) obj;
			if (heightMeasureSpec != other.heightMeasureSpec)
				return false;
			if (textOff == null) {
				if (other.textOff != null)
					return false;
			} else if (!textOff.equals(other.textOff))
				return false;
			if (textOn == null) {
				if (other.textOn != null)
					return false;
			} else if (!textOn.equals(other.textOn))
				return false;
			if (widthMeasureSpec != other.widthMeasureSpec)
				return false;
			return true;
		}
	}
	
	/**
	 * The cache belongs to each instance; an entry is added for every new spec and text
	 * combination and kept for the view's lifetime.
	 */
	private Map<ViewMeasureSpecHolder, TextMeasurement> mTextMeasurements = new HashMap<ViewMeasureSpecHolder, TextMeasurement>();
}
