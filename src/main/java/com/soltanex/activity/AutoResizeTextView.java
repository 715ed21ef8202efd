package com.soltanex.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its font until the text fits its padded box, searching sizes from
 * minTextSize up to the size set through XML or setTextSize.
 */
public class AutoResizeTextView extends TextView {

	/**
	 * compareSize returns a negative value when the text fits at textSize, a positive one when it
	 * does not, and 0 to end the search at that size at once.
	 */
	private interface SizeTester {
	      
	    int compareSize(int textSize, RectF availableAreaSize);
	}
	private static final int NO_LINE_LIMIT = -1;

	private boolean initialized;

	private TextPaint textPaint;

	private RectF availableArea;
	private RectF textBounds = new RectF();

	private SparseIntArray sizeCache;

	private int availableWidth;

	private float maxTextSize;
	
	private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

	private boolean useCache = true;

	private int maxLines;

	private float minTextSize = 20.0f;

	/**
	 * Returns the maximum number of lines shown in the view. To return an accurate result, call
	 * {@link #setMaxLines(int)}, {@link #setLines(int)}, or {@link #setSingleLine()} before calling this method. <p></b> If {@link #setSingleLine()} was called, it
	 * returns 1, otherwise it returns the value set by {@link #setMaxLines(int)} or {@link #setLines(int)} or {@link #setSingleLine(boolean)}. If none of these methods
	 * were previously called, it returns -1.</p>
	 * 
	 * @return The maximum number of lines displayed in the view, or -1 if not known.
	 */
	@Override
	public int getMaxLines() {
		return maxLines;
	}

	/**
	 * Measures with textPaint, a copy of the view's paint, so probing sizes never changes the
	 * drawn paint.
	 */
	private final SizeTester sizeTester = new SizeTester() {
		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public int compareSize(final int textSize, final RectF availableSize) {

			textPaint.setTextSize(textSize);

			String text = getText().toString();

				if (getMaxLines() == 1) {
					textBounds.bottom = textPaint.getFontSpacing();
					textBounds.right = textPaint.measureText(text);
				} else {
					StaticLayout layout = new StaticLayout(text, textPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
						                lineSpacingExtra, true);

					// Wrapping into more lines than the limit counts as too large, even if the
					// height would fit.
					if (getMaxLines() != NO_LINE_LIMIT && layout.getLineCount() > getMaxLines()) {
						return 1;
					}
 
					textBounds.bottom = layout.getHeight();
					int width = -1;
					for (int i = 0; i < layout.getLineCount(); i++) {
						if (width < layout.getLineWidth(i)) {
							width = (int) layout.getLineWidth(i);
						}
					}
					textBounds.right = width;
				}

			// availableArea has its left and top at 0, so the bounds are moved there before the
			// contains test.
			textBounds.offsetTo(0, 0);

			if (availableSize.contains(textBounds)) {
				return -1;
			} else {
				return 1;
			}
		}
	};

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/*
	 * Re size the font so the specified text fits in the text box * assuming the text box is the specified width.
	 */
	private void resizeText(String text) {
		// TextView's constructor calls setText, which lands here before initialize() has built the
		// paint, area and cache.
		if (!initialized) {
			return;
		}
		int startSize = (int) minTextSize;
		int height = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
		// A height or width of 0 or less falls back to the view's full size, without padding removed.
		if (height <= 0) {
			height = getHeight();
		}
		availableWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (availableWidth <= 0) {
			availableWidth = getWidth();
		}
		availableArea.right = availableWidth;
		availableArea.bottom = height;


		Log.d(getClass().getName(),"maxSize : "+maxTextSize);
		Log.d(getClass().getName(),"w : "+availableWidth+" h : " + height);

		// Calls super so the override below does not replace maxTextSize or clear the cache.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, findMaxTextSize(startSize, (int) maxTextSize, sizeTester, availableArea));
	

	}

	/**
	 * Searches sizes start to end - 1; the unsigned shift keeps the midpoint from overflowing on
	 * large bounds.
	 */
	private static int binarySearch(int start, int end, SizeTester sizeTester, RectF availableSpace) {
		int lastBest = start;
		int lo = start;
		int hi = end - 1;
		int mid = 0;
		while (lo <= hi) {
			mid = (lo + hi) >>> 1;
			int midValCmp = sizeTester.compareSize(mid, availableSpace);
			if (midValCmp < 0) {
				lastBest = lo;
				lo = mid + 1;
			} else if (midValCmp > 0) {
				hi = mid - 1;
				lastBest = hi;
			} else {
				return mid;
			}
		}
		// Make sure to return last best 
	        // This is what should always be returned 
		return lastBest;

	}

	private int findMaxTextSize(int minTextSize, int maxTextSize, SizeTester sizeTester, RectF availableSpace) {

		if (!useCache) {
		// Not using cache.
		  return binarySearch(minTextSize, maxTextSize, sizeTester, availableSpace);
		} else {
		  String text = getText().toString();
		  // The cache is keyed by text length and is cleared on every refit, including text changes. A
		  // cached 0 reads as missing and is searched again.
		  int key = text == null ? 0 : text.length();
		  int size = sizeCache.get(key);
		  if (size != 0) {
		    return size;
		  } else {
		    size = binarySearch(minTextSize, maxTextSize, sizeTester, availableSpace);
		    sizeCache.put(key, size);
		    return size;
		  }
		}
	}
	
	private void initialize() {
		textPaint = new TextPaint(getPaint());
		maxTextSize = getTextSize();
		availableArea = new RectF();
		sizeCache = new SparseIntArray();
		// maxLines has no initializer, so a value stored by an override during the superclass
		// constructor survives; 0 means none was stored.
		if (maxLines == 0) {
			maxLines = NO_LINE_LIMIT;
		}
		initialized = true;
	}

	private void refitText() {
		if (initialized) {
			sizeCache.clear();
		}
		this.resizeText(getText().toString());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The box changed, so every cached size is stale.
		sizeCache.clear();
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw || h != oldh) {
			refitText();
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		super.onTextChanged(text, start, before, after);
		refitText();
	}

	/**
	 * Set the lower text size limit and invalidate the view
	 * 
	 */
	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
		refitText();
	}

	@Override
	public void setLines(int lines) {
		super.setLines(lines);
		maxLines = lines;
		refitText();
	}

	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		this.maxLines = maxLines;
		refitText();
	}
	
    @Override
    public void setLineSpacing(float add, float mult) {
    	super.setLineSpacing(add, mult); 
        this.lineSpacingMultiplier = mult;
        this.lineSpacingExtra = add;
        refitText();
    }

	@Override
	public void setSingleLine() {
		super.setSingleLine();
		maxLines = 1;
		refitText();
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);
		maxLines = singleLine ? 1 : NO_LINE_LIMIT;
		refitText();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		resizeText(text == null ? "" : text.toString());
	}

	@Override
	public void setTextSize(float size) {
		// The size is in scale-independent pixels, as for TextView, and is stored in pixels.
		maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
		sizeCache.clear();
		this.resizeText(getText().toString());
	}
	
	

	@Override
	public void setTextSize(int unit, float size) {
		Context c = getContext();
		Resources r;

		// Without a context, system display metrics do the unit conversion.
		if (c == null)
			r = Resources.getSystem();
		else
			r = c.getResources();
		maxTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
		sizeCache.clear();

		this.resizeText(getText().toString());
	}

}
