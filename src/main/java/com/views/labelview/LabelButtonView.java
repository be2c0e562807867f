/*
 * A Button that draws an extra label over its normal content and hands all label state and
 * painting to a LabelDrawHelper. Every constructor chains to the three-argument one, which builds
 * the helper from the same attributes and default style, so the helper exists before any getter,
 * setter or draw call. Getters read the helper's fields or methods directly. Setters pass this
 * view along with the new value. onDraw paints the button first and then the label, using the
 * measured width and height.
 */
package com.views.labelview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import label.LabelDrawHelper;

/**
 * button标签view.
 */

public class LabelButtonView extends Button {

    //button标签,文字处理类
    public LabelDrawHelper labelHelper;

    public LabelButtonView(Context context) {
        this(context, null);
    }

    /**
     * Reads the helper's public field directly; the label getters here keep no copy of their own.
     */
    public int getLabelBackgroundColor() {
        return labelHelper.labelBackgroundColor;
    }

    public int getLabelDistance() {
        return labelHelper.getLabelDistance();
    }

    public int getLabelHeight() {
        return labelHelper.getLabelHeight();
    }

    public int getLabelOrientation() {
        return labelHelper.labelOrientation;
    }

    public String getLabelText() {
        return labelHelper.labelText;
    }

    public int getLabelTextColor() {
        return labelHelper.labelTextColor;
    }

    public int getLabelTextSize() {
        return labelHelper.getLabelTextSize();
    }

    public int getLabelTextStyle() {
        return labelHelper.labelTextStyle;
    }

    /**
     * Declared final, so subclasses cannot change the order in which the button and then the label
     * are painted.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // The button's own content is drawn first so that the label ends up on top of it.
        super.onDraw(canvas);
        //绘制文字
        labelHelper.draw(canvas, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setLabelBackgroundColor(int labelBackgroundColor) {
        // This view goes with the value so the helper can work on the view it belongs to; what it
        // then does is up to the helper.
        labelHelper.setLabelBackgroundColor(this, labelBackgroundColor);
    }

    /**
     * 设置标签的距离
     */
    public void setLabelDistance(int labelDistance) {
        labelHelper.setLabelDistance(this, labelDistance);
    }

    /**
     * 设置标签的高度
     */
    public void setLabelHeight(int labelHeight) {
        labelHelper.setLabelHeight(this, labelHeight);
    }

    /**
     * 设置标签显示的方向类型
     */
    public void setLabelOrientation(int labelOrientationNum) {
        labelHelper.setLabelOrientation(this, labelOrientationNum);
    }

    public void setLabelText(String labelText) {
        labelHelper.setLabelText(this, labelText);
    }

    public void setLabelTextColor(int labelTextColor) {
        labelHelper.setLabelTextColor(this, labelTextColor);
    }

    public void setLabelTextSize(int pxSize) {
        labelHelper.setLabelTextSize(this, pxSize);
    }

    public void setLabelTextStyle(int labelTextStyleNum) {
        labelHelper.setLabelTextStyle(this, labelTextStyleNum);
    }

    public void setLabelVisual(boolean labelVisual) {
        labelHelper.setLabelVisual(this, labelVisual);
    }

    /**
     * Chains with defStyle 0, so both shorter constructors end in the one that creates
     * labelHelper.
     */
    public LabelButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelButtonView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        // labelHelper is assigned only here, after super; since the other constructors reach this
        // line, it is non-null once construction completes.
        labelHelper = new LabelDrawHelper(context, attrs, defStyle);
    }

}
