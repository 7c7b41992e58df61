/*
 * Draws the image as a circle: ImageView first paints the center-cropped picture into an offscreen
 * bitmap, which then fills a circle through a BitmapShader. The bitmap and shader are reused
 * across frames while the content size stays the same.
 */
package com.orange.example.orangepro.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按CENTER_CROP铺满后只显示内切圆部分。
 * 每次绘制先把ImageView本来的画面画到一张位图上，再用这张位图填充一个圆，
 * 所以setImageResource、setImageBitmap和Picasso设置的图片都一样显示为圆形。
 */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int w = getWidth() - left - getPaddingRight();
        int h = getHeight() - top - getPaddingBottom();
        if (getDrawable() == null || w <= 0 || h <= 0) {
            return;
        }
        // The shader wraps this one bitmap, so both are replaced together whenever the area inside
        // the padding changes size.
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Clears the last frame's pixels so transparent parts of a new image do not show the old
        // one.
        bitmap.eraseColor(0);
        Canvas bitmapCanvas = new Canvas(bitmap);
        // super.onDraw places content inside the padding, while the bitmap starts at the padding
        // corner, so the origin is shifted back.
        bitmapCanvas.translate(-left, -top);
        super.onDraw(bitmapCanvas);

        canvas.save();
        canvas.translate(left, top);
        // Radius is half the shorter side: for a 100×60 area the circle has radius 30, centred at
        // (50, 30).
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
        canvas.restore();
    }
}
