/*
 * Draws a round notification dot over a RadioButton when showTip is set, optionally with a
 * coloured ring. The dot's size and offsets start at density-scaled defaults and can be changed at
 * runtime; every setter calls invalidate so the dot redraws.
 */
package com.selvora.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class TipRadioButton extends RadioButton {
	
	private int diam;
	private int top;
	private int right;
	private int border;
	private boolean showTip = false;
	private int color = Color.RED;
	private int borderColor = Color.WHITE;
	
	public TipRadioButton(Context context) {
		this(context, null);
	}

	public TipRadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TipRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		float density = getContext().getResources().getDisplayMetrics().density;
		// Sizes are dp scaled to pixels; at density 2 they give diam 10, top 20 and right 20.
		diam = (int) (5f * density);
		top = (int) (10f * density);
		right = (int) (10f * density);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(showTip){
			// The dot is drawn with diam as its radius. For a width of 200 at density 2: cx = 200
			// - 20 - 10 = 170 and cy = 20 + 10 = 30.
			float cx = getWidth() - right - diam;
			float cy = top + diam;
			Drawable drawableTop = getCompoundDrawables()[1];
			if(drawableTop != null){
				int drawableTopWidth = drawableTop.getIntrinsicWidth();
				if(drawableTopWidth > 0){
					// With a top drawable, the dot sits just right of the icon's right edge
					// instead. For a width of 200 and an icon 48 wide: dotLeft = 100 + 24 = 124,
					// so cx = 134.
					int dotLeft = getWidth()/2 + (drawableTopWidth / 2);
					cx = diam + dotLeft;
				}
			}
			
			// This is the paint the TextView also uses for its text, so its colour, style and
			// stroke width are saved here and restored at the end.
			Paint paint = getPaint();
			int currentColor = paint.getColor();
			Paint.Style currentStyle = paint.getStyle();
			float currentStrokeWidth = paint.getStrokeWidth();
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			if(border > 0){
				// With border 4 and diam 10, inner is 8: a filled circle of radius 8, then a
				// stroke of width 4 at radius 10. If inner is 0 or less, no dot is drawn at all.
				int inner = diam - border/2;
				if(inner > 0){
					canvas.drawCircle(cx, cy, inner, paint);
					paint.setStyle(Paint.Style.STROKE);
					paint.setAntiAlias(true);
					paint.setColor(borderColor);
					paint.setStrokeWidth(border);
					canvas.drawCircle(cx, cy, diam, paint);
				}
			}else{
				canvas.drawCircle(cx, cy, diam, paint);
			}
			paint.setColor(currentColor);
			paint.setStyle(currentStyle);
			paint.setStrokeWidth(currentStrokeWidth);
		}
	}
	
	/**
	 * 是否显示提示框
	 */
	public boolean isShowTip(){
		return showTip;
	}
	
	/**
	 * 改变提示框状态
	 */
	public void changeTipStatus(boolean show){
		showTip = show;
		invalidate();
	}
	
	/**
	 * 更新提示框的大小
	 * @param diam 提示框的直径
	 * @param top 提示框距离此控件顶端的距离
	 * @param right 提示框距离此控件右端的距离
	 */
	public void updateTipsSize(int diam, int top, int right){
		// Negative values are clamped to 0; a diam of 0 gives no visible dot.
		this.diam = diam < 0 ? 0 : diam;
		this.top = top < 0 ? 0 : top;
		this.right = right < 0 ? 0 : right;
		invalidate();
	}
	
	/**
	 * 设置提示边框大小
	 */
	public void setBorderSize(int size){
		this.border = size;
		invalidate();
	}
	
	/**
	 * 设置提示边框颜色
	 */
	public void setBorderColor(int color){
		this.borderColor = color;
		invalidate();
	}
}
