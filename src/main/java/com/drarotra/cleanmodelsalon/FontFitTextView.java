/*
 * A TextView that picks its font size by bisection so that text fits a target size. The
 * three-argument constructor sets the rule and the target, and onMeasure measures normally before
 * refitting. With the "width" rule it fits the view's own text to width_V. With the "height" rule
 * it fits the glyph height of "C" to height_V. Any exception during refitting is caught and the
 * plain measurement is kept, and getFittedTextSize exposes the chosen size.
 */
package com.drarotra.cleanmodelsalon;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class FontFitTextView extends TextView {
	

	
	private Paint mTestPaint;
	String rule;
	float fitted_Text_Size;
	int width_V;
	int height_V;

	public FontFitTextView(Context context) {
		super(context);
		initialise();
	}

	/**
	 * A rule other than "width" stores size as height_V, but onMeasure refits only for exactly
	 * "height".
	 */
	public FontFitTextView(Context context, String WorH, int size) {
		super(context);
		rule = WorH;
		if(rule.equals("width")) width_V = size;
		else height_V = size;
		initialise();
	}

	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise();
	}

	/**
	 * A separate Paint lets trial sizes be measured without changing how the text is drawn.
	 */
	private void initialise() {
		mTestPaint = new Paint();
		mTestPaint.set(this.getPaint());
	}

	/*
	 * Re size the font so the specified text fits in the text box assuming the
	 * text box has the specified width (or height, depending on the rule).
	 */
	private void refitText(String text, int textWidth) {
		if (textWidth > 0) {
			int targetWidth;
			if(rule.equals("width"))
				targetWidth = textWidth - this.getPaddingLeft()
						- this.getPaddingRight();
			else
				targetWidth = textWidth - this.getPaddingTop()
				- this.getPaddingBottom();
			
			// Halving the 98px range until it is under 0.05 takes 11 steps (98/2048 ≈ 0.048). The
			// result is lo, the largest tried size that measured strictly under the target; it
			// stays 2 if nothing fits.
			float hi = 100;
			float lo = 2;

			final float threshold = 0.05f; // How close we have to be

			// Re-copies the view's paint so measurements use its current typeface and style.
			mTestPaint.set(this.getPaint());

			while ((hi - lo) > threshold) {
				float size = (hi + lo) / 2;
				mTestPaint.setTextSize(size);
				if (rule.equals("width")){
					if (mTestPaint.measureText(text) >= targetWidth)
						hi = size; // too big
					else
						lo = size; // too small
				}
				else{
					// Uses the tight glyph bounds, so the height depends on the characters
					// measured.
					Rect bounds = new Rect();
					mTestPaint.getTextBounds(text, 0, text.length(),
							bounds);
					if (bounds.height() >= targetWidth)
						hi = size; // too big
					else
						lo = size; // too small
				}
			}
			// Applied in pixels, matching the px values used in the search.
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
			fitted_Text_Size = lo;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int parentHeight = this.getMeasuredHeight();
		int parentWidth = this.getMeasuredWidth();
		try {
			if (rule.equals("width")){
				refitText(this.getText().toString(), width_V);
				this.setMeasuredDimension(parentWidth, parentHeight);
			}
			else if (rule.equals("height")){
				// A fixed reference glyph makes the height fit independent of the displayed text.
				refitText("C", height_V);
				this.setMeasuredDimension(parentWidth, parentHeight);
			}
			else{
				this.setMeasuredDimension(parentWidth, parentHeight);
				
			}
		} catch (Exception E) {
			this.setMeasuredDimension(parentWidth, parentHeight);
		}
	}

	
	
    /**
     * Holds 0 until a refit has run.
     */
    public float getFittedTextSize(){
    	return fitted_Text_Size;
    }

}
