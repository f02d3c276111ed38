/*
 * Bar with a return button and a select button, hidden when created. Showing it slides the buttons
 * outward from the centre, and hiding slides them back before the bar goes. The public fields
 * expose the inflated buttons so callers can attach click handling.
 */
package com.test.callpolice.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.test.callpolice.R;
import com.test.callpolice.util2.ScreenUtil;

/**
 * 视频警情报警发送界面
 */
public class SendView extends RelativeLayout {

    public RelativeLayout returnLayout;
    public RelativeLayout selectLayout;

    public SendView(Context context) {
        super(context);
        initView(context);
    }

    public SendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // The width comes from ScreenUtil's screen size and the height is 180dp converted to
        // pixels. The same params object is reused for the inflated child.
        LayoutParams params = new LayoutParams(ScreenUtil.getInstance(context).getScreenSize(), ScreenUtil.getInstance(context).dpToPx(180.0F));
        setLayoutParams(params);

        // Inflated with no root, so the layout's own root params are not applied, and the next
        // line sets them.
        RelativeLayout sendLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_video_send_btn, null, false);
        sendLayout.setLayoutParams(params);

        returnLayout = sendLayout.findViewById(R.id.return_layout);
        selectLayout = sendLayout.findViewById(R.id.select_layout);

        addView(sendLayout);

        // Starts GONE, so the bar takes no space until showWithAnimation is called.
        setVisibility(GONE);
    }

    //呈现
    public void showWithAnimation(){
        setVisibility(VISIBLE);
        //按钮从中间分别向两端移动的动画,包裹在动画集内
        AnimatorSet animaSet = new AnimatorSet();
        // The offsets are raw pixels, not dp: return moves 360px left and select moves 360px
        // right.
        animaSet.playTogether(
                ObjectAnimator.ofFloat(returnLayout,"translationX",0,-360),
                ObjectAnimator.ofFloat(selectLayout,"translationX",0,360)
        );
        //设置动画时长，并启动动画
        animaSet.setDuration(250).start();
    }
    //隐藏
    public void hideWithAnimation(){
        //按钮从两侧移动到中间的动画,包裹在动画集内
        AnimatorSet animaSet = new AnimatorSet();
        // The animation starts from the fixed ±360 offsets, so hiding during an unfinished show
        // makes the buttons jump there first.
        animaSet.playTogether(
                ObjectAnimator.ofFloat(returnLayout,"translationX",-360,0),
                ObjectAnimator.ofFloat(selectLayout,"translationX",360,0)
        );
        // The view goes once the buttons have met in the centre.
        animaSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        //设置动画时长，并启动动画
        animaSet.setDuration(250).start();
    }

}
