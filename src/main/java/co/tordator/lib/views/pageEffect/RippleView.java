package co.tordator.lib.views.pageEffect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that draws a ripple from the touch point when tapped and, once the ripple has
 * finished, calls its OnRippleCompleteListener.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    private static final int DURATION_MS = 250;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener onCompletionListener = null;
    private float touchX, touchY, radius = 0;
    private ValueAnimator animator = null;

    public RippleView(Context context){
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs){
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(Color.argb(60, 0, 0, 0));
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener){
        this.onCompletionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick(){
        boolean handled = super.performClick();
        animateRipple();
        return handled;
    }

    private void animateRipple(){
        if(animator != null){
            animator.cancel();
        }
        float maxRadius = (float) Math.hypot(Math.max(touchX, getWidth() - touchX), Math.max(touchY, getHeight() - touchY));
        animator = ValueAnimator.ofFloat(0, maxRadius);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation){
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation){
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation){
                radius = 0;
                invalidate();
                if(!cancelled && onCompletionListener != null){
                    onCompletionListener.onComplete(RippleView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas){
        super.dispatchDraw(canvas);
        if(radius > 0){
            canvas.drawCircle(touchX, touchY, radius, paint);
        }
    }
}
