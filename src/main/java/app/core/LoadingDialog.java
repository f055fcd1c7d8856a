/*
 * Shows a loading dialog in which the glass image circles a small ring while a ripple layer grows
 * and fades. Construction sets the layout and posts a delayed start. startAnimations then reads
 * the laid-out bounds of the glass view, builds both animators and stores them in fields. onStart
 * and onStop restart and cancel those stored animators, which exist only after the first delayed
 * start has run, so visibility changes before then do nothing.
 */
package app.core;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Handler;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LoadingDialog extends Dialog {

    public ImageView glassImage;
    public FrameLayout rippleLayout;
    public AnimatorSet animatorSet;
    public ValueAnimator pathAnimator;
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;
    public ObjectAnimator alphaAnimator;

    public LoadingDialog(Context context) {
        this(context, StyleIds.DialogTheme);
    }

    /**
     * Called from the constructor, so findViewById finds the dialog's own content views before any
     * show.
     */
    public final void initViews() {
        setContentView(LayoutIds.dialog_loading);
        rippleLayout = findViewById(ViewIds.fl_ripple);
        glassImage = findViewById(ViewIds.im_glass);
        // Runs on the looper of the constructing thread. The 300 ms wait gives the layout pass
        // time to run; before it, getLeft, getTop, getRight and getBottom all read 0. A dialog
        // dismissed by then starts none.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    startAnimations();
                }
            }
        }, 300);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shown again after a dismiss, the dialog resumes its animations.
        if (animatorSet != null) {
            pathAnimator.start();
            animatorSet.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The animations repeat forever, so they end with the dialog and hold none of its views.
        if (animatorSet != null) {
            pathAnimator.cancel();
            animatorSet.cancel();
        }
    }

    /**
     * When the view's layout width and height match its measured size, the circle has radius
     * offset and is centred on the view's laid-out top-left corner. Example: l=t=100, r=b=200 and
     * width=height=100 give rad=50 and a rect of 85,85,115,115, a 30-pixel square, so setX and
     * setY move the view's corner around a 15-pixel circle.
     */
    public final void startAnimations() {
        int l = glassImage.getLeft();
        int t = glassImage.getTop();
        int r = glassImage.getRight();
        int b = glassImage.getBottom();
        int width = glassImage.getLayoutParams().width;
        int rad = (r - l) / 2;
        int height = glassImage.getLayoutParams().height;
        int offset = 15;
        final RectF rect = new RectF(l - width / 2 + rad - offset, t - height / 2 + rad - offset, r - width / 2 - rad + offset, b - height / 2 - rad + offset);
        final Path path = new Path();
        // A 359-degree arc leaves the circle open; PathMeasure with forceClosed true closes it for
        // measuring.
        path.arcTo(rect, 0, 359);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(2000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public float[] point = new float[2];

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The fraction runs from 0 to 1 every 2000 ms, so the position walks the whole
                // path length once per cycle; point is reused between frames.
                float ratio = animation.getAnimatedFraction();
                PathMeasure measure = new PathMeasure(path, true);
                measure.getPosTan(measure.getLength() * ratio, point, null);
                glassImage.setX(point[0]);
                glassImage.setY(point[1]);
            }
        });

        valueAnimator.start();
        pathAnimator = valueAnimator;


        scaleXAnimator = ObjectAnimator.ofFloat(rippleLayout, "scaleX", 1f, 1.6f);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        scaleYAnimator = ObjectAnimator.ofFloat(rippleLayout, "scaleY", 1f, 1.6f);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        alphaAnimator = ObjectAnimator.ofFloat(rippleLayout, "alpha", 1.0f, 0f);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        animatorSet = new AnimatorSet();
        // The duration set on the AnimatorSet overrides each child's, so the scale from 1 to 1.6
        // and the alpha from 1 to 0 each take 1000 ms per repeat.
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
        animatorSet.start();
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }
}
