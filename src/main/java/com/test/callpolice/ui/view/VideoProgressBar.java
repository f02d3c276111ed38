/*
 * Round recording button that draws a filled background circle and, on top, a clockwise arc from
 * twelve o'clock whose sweep is the progress percentage. setProgress and setCancel only store
 * state and request a redraw, and onDraw interprets them. When progress is exactly 100, the end
 * listener is called from inside onDraw.
 */
package com.test.callpolice.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.test.callpolice.R;

/**
 * 自定义拍摄进度控件
 */
public class VideoProgressBar extends View {
    private Paint strokePaint ;    //画线颜色
    private Paint fillPaint;    //画背景颜色
    private int progress;       //拍摄进度百分比
    private boolean cancelled = false;  //进度取消
    private RectF progressRect; //画圈的区域
    private OnProgressEndListener progressEndListener; //进度条结束监听
    private int width;
    private int height;

    public VideoProgressBar(Context context) {
        super(context,null);
        initPaints();
    }

    public VideoProgressBar(Context context, AttributeSet attrs) {
        super(context,attrs);
        initPaints();
    }

    private void initPaints(){
        strokePaint = new Paint();
        fillPaint = new Paint();
        progressRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //确定View的中心圆
        width = getWidth();
        height = getHeight();
        if(width!=height){
            width = Math.min(width, height);
            height = width;
        }
        //画线
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(10);
        strokePaint.setStyle(Paint.Style.STROKE);
        //画线的大小
        progressRect.left = (float)0+5+0.8f;
        progressRect.top = (float)0+5+0.8f;
        progressRect.right = (float)width-5-1.5f;
        progressRect.bottom = (float)height-5-1.5f;
        //画背景
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(10);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.btn_bg));
        canvas.drawCircle(width/2, width/2, width/2-0.5f, fillPaint);

        // The cancel flag lasts for one draw only. The arc is transparent, so only the background
        // circle shows.
        if(cancelled){  //取消刷新
            strokePaint.setColor(Color.TRANSPARENT);
            canvas.drawArc(progressRect,-90,360,false,strokePaint);
            cancelled = false;
        }else {
            if(progress>0 && progress<100){
                strokePaint.setColor(Color.rgb(0, 192, 127));
                // Example: progress 25 gives a 90 degree sweep, from the top to three o'clock.
                canvas.drawArc(progressRect,-90,360*((float)progress/100),false,strokePaint);
            }else if(progress == 0){
                strokePaint.setColor(Color.TRANSPARENT);
                canvas.drawArc(progressRect, -90, 360, false, strokePaint);
            }else if(progress == 100 && progressEndListener != null){
                progressEndListener.onProgressEnd();
            }
        }
    }

    //取消录制
    public void setCancel(boolean cancel){
        cancelled = cancel;
        invalidate();
    }

    //进度结束监听回调
    public void setOnProgressEndListener(OnProgressEndListener endListener){
        this.progressEndListener = endListener;
    }

    /**
     * The value is not clamped, and onDraw decides how it is shown.
     */
    public void setProgress(int progress){
        this.progress = progress;
        invalidate();
    }

    public interface OnProgressEndListener{
        void onProgressEnd();
    }
}
