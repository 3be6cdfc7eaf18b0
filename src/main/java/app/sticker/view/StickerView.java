/*
 * A sticker overlay for the collage editor that the user can drag, scale, rotate and delete. It
 * shows either an image from assets (mode 0) or a line of text over an optional background image
 * (mode 1). Each constructor loads its bitmaps and sizes the view to fit the collage, with padding
 * around the content. When active, that padding holds a frame, a delete button at the top-left and
 * a scale/rotate handle at the bottom-right. onTouchEvent picks a touch mode on each down event
 * and sends later events to drag, scaleRotate or removal, sharing selection and container state
 * through EditorHelper.
 */
package app.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.collage.editor.EditorHelper;
import app.editor.text.StickerFragment;

import com.lorvavan.photocollagemakerpro.R;

import java.io.IOException;
import java.io.InputStream;

public class StickerView extends RelativeLayout implements View.OnTouchListener {
	public Bitmap groundBitmap;
	/**
	 * Index of the text background asset images/ground/ground_N.png, returned by
	 * getTextBackground.
	 */
	public int text_ground = 0;
	
	public Bitmap controlBitmap;
	
	public Bitmap deleteBitmap;

	public GestureDetector gestureDetector = null;
	public String text;
	public Typeface typeface = Typeface.create("System", Typeface.BOLD);
	/**
	 * Kept here because setAlpha is overridden to store the value instead of passing it to View;
	 * onDraw applies it only to the background bitmap.
	 */
	public float alpha = 1.0f;
	public int textColor = 0xFFFFFFFF;
	public int shadowColor = 0xFFFFFFFF;
	public float shadowSize = 0.0f;
	public float textAlpha = 1.0f;
	public float shadowAlpha = 1.0f;
	public int mode = -1; // -1: unknown, 0: image, 1: text
	/**
	 * When false, onTouchEvent returns false at once, so the sticker ignores touches.
	 */
	public boolean responsive = true;

	public boolean active = true;
	/**
	 * Scales as 25 per 480 screen pixels, so a screen width of 1080 gives 56 after integer
	 * division.
	 */
	public int padding;
	/**
	 * Scales with screen width against 480, capped at 100; a height of 720 gives 75.
	 */
	public int controlSize = Math.min(100, (50 * EditorHelper.screenWidth) / 480);

	public int viewWidth;
	public int viewHeight;

	public int touchMode = 0; // 0: drag, 1: scale and rotate, 2: delete
	public float touchDownX = 0;
	public float touchDownY = 0;
	/**
	 * Parent-space position that drag accumulates into; each down event reloads it from getX and
	 * getY.
	 */
	public float posX = 0;
	public float posY = 0;

	public int fontNum = 0;
	/**
	 * Mirrors the view's scaleX and scaleY. Dividing controlSize by it keeps the buttons and their
	 * hit boxes controlSize pixels on screen: at 0.5, a 50 pixel button is drawn 100 local pixels
	 * wide.
	 */
	public float scale = 1.0f;

	public StickerView(Context context, String assetPath) {
		super(context);

		padding = (25 * EditorHelper.screenWidth) / 480;
		mode = 0;

		try {
			// load groundBitmap from assets
			InputStream inputStream = context.getAssets().open(assetPath);
			groundBitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		
			controlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ixtezo_image_control_button);
		
			deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ixtezo_image_delete_button);
		
			// Fits the bitmap into screenHeight by collageHeight keeping its aspect: 400x200 into 800 by
			// 300 gives factor 1.5, so 600x300 plus padding.
			float scale = Math.min((float)EditorHelper.screenHeight / groundBitmap.getWidth(), (float)EditorHelper.collageHeight / groundBitmap.getHeight());
			viewWidth = 2 * padding + (int)(scale * groundBitmap.getWidth());
			viewHeight = 2 * padding + (int)(scale * groundBitmap.getHeight());

			android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(viewWidth, viewHeight);
			params.addRule(CENTER_IN_PARENT);
		
			setLayoutParams(params);
			// The field and the view scale are set together so drag and the control hit tests use
			// the same factor.
			this.scale = 0.5f;
			setWillNotDraw(false);

			posX = getLeft();
			posY = getTop();
			setScaleX(0.5f);
			setScaleY(0.5f);
		} catch (IOException e) {
			groundBitmap = null;
			e.printStackTrace();
		}
	}
	
	/**
	 * ground selects the background asset. Unlike image stickers, the size here comes from setText
	 * and no initial half scale is set.
	 */
	public StickerView(Context context, String text, int ground) {
		super(context);
		mode = 1;
		padding = (25 * EditorHelper.screenWidth) / 480;
		try {
			// load groundBitmap from assets
			InputStream inputStream = context.getAssets().open("images/ground/ground_" + ground + ".png");
			groundBitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			groundBitmap = null;
			e.printStackTrace();
		}
		
		controlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ixtezo_image_control_button);
		
		deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ixtezo_image_delete_button);

		setWillNotDraw(false);

		// Must run after padding is set, because the view size is content plus twice the padding.
		setText(text);

		// Only text stickers create a detector. A double tap selects this sticker and opens the
		// text editor, so image stickers never react to double taps.
		gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {

				EditorHelper.selectedSticker = StickerView.this;
				EditorHelper.editingActivity.showTextEditor();
				return super.onDoubleTap(e);
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {

				return super.onSingleTapConfirmed(e);
			}
		});
	}

	/**
	 * Touch coordinates are local to the view, which moves with the finger, so the offset from
	 * touchDownX/Y is the movement since the last event. It is multiplied by scale to get parent
	 * pixels and rotated by the view's rotation. For example, at 90 degrees and scale 1, a local
	 * move of (10, 0) changes posY by 10 and leaves posX unchanged.
	 */
	public void drag(float x, float y) {
		float moveX = (x - touchDownX);
		float moveY = (y - touchDownY);
		moveX *= scale;
		moveY *= scale;

		float cosA = (float)Math.cos(this.getRotation() * Math.PI / 180);
		float sinA = (float)Math.sin(this.getRotation() * Math.PI / 180);
		posX += (moveX * cosA - moveY * sinA);
		posY += (moveY * cosA + moveX * sinA);

		setX(posX);
		setY(posY);
	}

	public int getFontNum() {
		return fontNum;
	}

	public float getMyAlpha() {
		return alpha;
	}

	public float getShadowAlpha() {
		return shadowAlpha;
	}

	public int getShadowColor() {
		return shadowColor;
	}

	public float getShadowSize() {
		return shadowSize;
	}

	public String getText() {
		return text;
	}

	public float getTextAlpha() {
		return textAlpha;
	}

	public int getTextBackground() {
		return text_ground;
	}

	public int getTextColor() {
		return textColor;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setAlpha((int) (alpha * 255));

		float vw = getWidth();
		float vh = getHeight();

		switch (mode) {
		case 0: // image
			// If the laid-out size has a different aspect from viewWidth:viewHeight, the stored
			// size shrinks by the smaller ratio, a new layout is requested and nothing is drawn
			// this frame. For example, a 400x300 record laid out at 200x300 gives ratios 0.5 and
			// 1, so the record becomes 200x150; the int fields truncate.
			if (vw / viewWidth != vh / viewHeight) {
				float scale = Math.min((float)getWidth() / viewWidth, (float)getHeight() / viewHeight);
				viewWidth *= scale;
				viewHeight *= scale;
				android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(viewWidth, viewHeight);
				setLayoutParams(params);
			} else {
				if (groundBitmap != null) {
					Rect bitmapRect = new Rect(0, 0, groundBitmap.getWidth(), groundBitmap.getHeight());
					RectF curRect = new RectF(padding, padding, vw - padding, vh - padding);
					canvas.drawBitmap(groundBitmap, bitmapRect, curRect, paint);
				}
			}
			break;

		case 1: // text
			if (groundBitmap != null) {
				Rect bitmapRect = new Rect(0, 0, groundBitmap.getWidth(), groundBitmap.getHeight());
				RectF curRect = new RectF(padding, padding, vw - padding, vh - padding);

				canvas.drawBitmap(groundBitmap, bitmapRect, curRect, paint);
			}

			// Text takes 60% of the inner height, and its baseline sits at two thirds of the
			// height minus half the padding.
			float textSize = (getHeight() - 2 * padding) * 0.6f;
			paint.setTypeface(typeface);
			paint.setTextSize(textSize);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);

			if (text != null && text.length() > 0) {
				// The shadow is drawn first, shifted up and left by 8 pixels per unit of
				// shadowSize, so the text paints over it.
				if (shadowSize != 0) {
					paint.setColor(shadowColor);
					paint.setAlpha((int) (255 * shadowAlpha));
					canvas.drawText(text, vw / 2.0f - 8.0f * shadowSize, vh * 2.0f / 3 - padding / 2 - 8.0f * shadowSize, paint);
				}
				paint.setColor(textColor);
				paint.setAlpha((int) (255 * textAlpha));
				canvas.drawText(text, vw / 2.0f, vh * 2.0f / 3 - padding / 2, paint);
			}
			break;
		default:
			break;
		}

		// Resets the alpha so the frame and buttons stay opaque whatever the sticker or text
		// alpha.
		paint.setAlpha(255);
		if (active) {
			paint.setColor(0xFF4C4C4C);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			RectF curRect = new RectF(padding, padding, vw - padding, vh - padding);
			canvas.drawRoundRect(curRect, 5, 5, paint);

			Rect bitmapRect = new Rect(0, 0, controlBitmap.getWidth(), controlBitmap.getHeight());
			// The handle fills the bottom-right corner and the delete button the top-left; both
			// are controlSize/scale local pixels square.
			curRect = new RectF(vw - controlSize / scale, vh - controlSize / scale, vw, vh);
			canvas.drawBitmap(controlBitmap, bitmapRect, curRect, paint);
			
			bitmapRect = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
			curRect = new RectF(0, 0, controlSize / scale, controlSize / scale);
			canvas.drawBitmap(deleteBitmap, bitmapRect, curRect, paint);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Passes the event to RelativeLayout's own onTouchEvent, not to the override below.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (!responsive) {
			return false;
		}

		if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		// Pointer-up and up events are handled like moves, so the final point is applied. In
		// delete mode, any move or release still inside the top-left box removes the view from the
		// editing container.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			switch (touchMode) {
			case 0:
				drag(x, y);
				break;
			case 1:
				scaleRotate(x, y);
				break;
			
			case 2:
				if (event.getX() < controlSize / scale && event.getY() < controlSize / scale) {
					EditorHelper.editingContainer.removeView(this);
				}
				break;
			default:
				break;
			}
			break;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:
			// Other stickers are deactivated first; setActive then brings this one to the front.
			EditorHelper.clearActiveStickers();
			if (event.getX() < controlSize / scale && event.getY() < controlSize / scale) {
				touchMode = 2;
			} else {
				// Handle mode needs both x and y inside the bottom-right box; anything else
				// outside the delete box drags.
				if (event.getX() <= getWidth() - controlSize / scale || event.getY() <= getHeight() - controlSize / scale) {
					touchMode = 0;
				} else {
					touchMode = 1;
				}
			}
			posX = getX();
			posY = getY();
			touchDownX = x;
			touchDownY = y;
			// Only when this sticker was inactive, a StickerFragment's opacity bar is reset to its
			// maximum.
			if (!active) {
				if (EditorHelper.currentFragment instanceof StickerFragment) {
					StickerFragment fragment = (StickerFragment)EditorHelper.currentFragment;
					if (fragment.opacityBar != null) {
						fragment.opacityBar.setProgress(fragment.opacityBar.getMax());
					}
				}
			}
			setActive(true);
			switch (touchMode) {
			case 0:
				drag(x, y);
				break;
			case 1:
				scaleRotate(x, y);
				break;

			default:
				break;
			}

			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * The scale multiplies the current scaleX by the ratio of the finger's distances from the
	 * center, clamped to 0.01 to 1.1. For example, at scale 0.5, a down point 50 from the center
	 * and a point now 75 away give 0.75. The rotation adds the change in angle, in degrees.
	 */
	public void scaleRotate(float x, float y) {
		float centerX = viewWidth / 2;
		float centerY = viewHeight / 2;
		// angles are measured from the view's origin, distances from its center
		double previousA = Math.atan2(touchDownY, touchDownX);
		double a = Math.atan2(y, x);
		float previousDistance = (float)Math.sqrt((touchDownX - centerX) * (touchDownX - centerX) + (touchDownY - centerY) * (touchDownY - centerY));
		float distance = (float)Math.sqrt((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));

		// Skipped when the down point was exactly at the center, which would divide by zero.
		if (previousDistance != 0) {
			float newScale = getScaleX() * distance / previousDistance;
			newScale = Math.max(newScale, 0.01f);
			scale = Math.min(1.1f, newScale);
			setScaleX(scale);
			setScaleY(scale);
			setRotation((float) (getRotation() + (a - previousA) * 180 / Math.PI));
			invalidate();
		}
	}

	/**
	 * Activating brings the view to the front of the editing container; both paths redraw so the
	 * frame and buttons appear or vanish.
	 */
	public void setActive(boolean active) {
		this.active = active;
		if (active) {
			EditorHelper.editingContainer.bringChildToFront(this);
		}
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	@Override
	public void setAlpha(float alpha) {
		// View's own alpha is left unchanged, so only the bitmap paint in onDraw uses this value.
		this.alpha = alpha;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public void setFont(int font) {
		fontNum = font;
		// Font 0 is the bold system face; other numbers index EditorHelper.fontFiles under fonts/.
		// setText then re-measures, since the width depends on the typeface.
		if (fontNum == 0) {
			typeface = Typeface.create("System", Typeface.BOLD);
		} else {
			typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + EditorHelper.fontFiles[fontNum]);
		}
		setText(text);
	}

	public void setIsResponse(boolean responsive) {
		this.responsive = responsive;
		// Deactivating hides the frame and buttons while touches are ignored.
		if (!responsive) {
			setActive(false);
		}
	}

	public void setShadowAlpha(float shadowAlpha) {
		this.shadowAlpha = shadowAlpha;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public void setShadowColor(int color) {
		shadowColor = color;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public void setShadowSize(float size) {
		shadowSize = size;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public void setText(String _text) {
		text = _text;

		// calculate view size
		Paint paint = new Paint();
		paint.setTypeface(typeface);
		paint.setTextSize(100);
		// Measured at text size 100 so the fit below is a plain ratio, and the view height is
		// based on 100 as well.
		float textWidth = paint.measureText(_text);
		// Text is measured at size 100 and fitted into the collage, collageWidth wide by
		// collageHeight high: width 500 into 1000 by 150 gives 1.5, so 750x150 plus padding.
		float scale = Math.min((float)EditorHelper.collageWidth / textWidth, (float)EditorHelper.collageHeight / 100);
		viewWidth = 2 * padding + (int)(scale * textWidth);
		viewHeight = 2 * padding + (int)(scale * 100);

		// relayout
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(viewWidth, viewHeight);
		params.addRule(CENTER_IN_PARENT);
		
		setLayoutParams(params);

		// The layout params center the view in its parent, and posX/posY reset to the current
		// left/top.
		posX = getLeft();
		posY = getTop();

		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public void setTextAlpha(float textAlpha) {
		this.textAlpha = textAlpha;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public void setTextBackground(int ground) {
		text_ground = ground;
		// Replaces groundBitmap with the new asset, or null if it can't be opened; onDraw then
		// draws the text without a background.
		try {
			// load groundBitmap from assets
			InputStream inputStream = getContext().getAssets().open("images/ground/ground_" + ground + ".png");
			groundBitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		} catch (IOException e) {
			groundBitmap = null;
			e.printStackTrace();
		}
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
}
