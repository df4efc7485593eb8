package com.dravaren.mch.customeviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dravaren.mch.R;

/**
 * A map view that draws a pin at one point of the image.
 */
public class PinView extends SubsamplingScaleImageView {

    private PointF sPin;
    private Bitmap pin;

    public PinView(Context context, AttributeSet attr) {
        super(context, attr);
        pin = BitmapFactory.decodeResource(getResources(), R.drawable.map_pin);
    }

    // The point is in image coordinates, so the pin stays on its place when the map pans or zooms.
    public void setPin(PointF sPin) {
        this.sPin = sPin;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isReady() || sPin == null) {
            return;
        }
        PointF vPin = sourceToViewCoord(sPin);
        // The pin's tip, the middle of its bottom edge, is on the point.
        canvas.drawBitmap(pin, vPin.x - pin.getWidth() / 2f, vPin.y - pin.getHeight(), null);
    }
}
