/*
 * On its first draw, copies the canvas's maximum bitmap width and height into MaxTextureSize if
 * the canvas is hardware accelerated, then stops drawing itself.
 */
package in.DorreRio.GeneralKnowledge;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {


    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, so drawing is switched on to get one pass.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (canvas.isHardwareAccelerated()) {
                MaxTextureSize.width = canvas.getMaximumBitmapWidth();
                MaxTextureSize.height = canvas.getMaximumBitmapHeight();
            }
        }
        // Drawing is switched off after one pass; if that first canvas was not hardware
        // accelerated, the sizes stay unset.
        setWillNotDraw(true);
    }
}
