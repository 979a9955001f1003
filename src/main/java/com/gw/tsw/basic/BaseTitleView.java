/*
 * Builds a white title bar in code as a RelativeLayout. It has a left row with an optional back
 * label and a left title, a middle title centred over the whole width, a right row that grows as
 * buttons are added, and a one-pixel grey line along the bottom. Sizes go through dp, so the bar
 * is 48dp tall at any density.
 */
package com.gw.tsw.basic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回和标题，中间标题，右侧按钮，底部分割线。
 */
public class BaseTitleView extends RelativeLayout {
    private final LinearLayout mLeft;
    private final LinearLayout mRight;
    private final TextView mLeftTitle;
    private final TextView mMiddleTitle;
    private final View mBottomLine;

    /**
     * @param back click of the back button; null shows none
     */
    public BaseTitleView(Context context, View.OnClickListener back) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Every column uses this height and the bar has no taller child, so the bar itself ends up
        // this tall.
        int height = dp(48);
        mLeft = new LinearLayout(context);
        mLeft.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams left = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(mLeft, left);
        // With a null listener the left row starts with the left title alone.
        if (back != null) {
            TextView backView = text("返回", 15);
            backView.setOnClickListener(back);
            mLeft.addView(backView);
        }
        mLeftTitle = text("", 17);
        mLeft.addView(mLeftTitle);

        mMiddleTitle = text("", 17);
        LayoutParams middle = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        // Centred on the whole bar, regardless of what the left and right rows hold.
        middle.addRule(CENTER_HORIZONTAL);
        addView(mMiddleTitle, middle);

        mRight = new LinearLayout(context);
        mRight.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams right = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(mRight, right);

        mBottomLine = new View(context);
        mBottomLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        LayoutParams line = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // RelativeLayout puts a child with no position rule at the top, so this margin moves the
        // 1px line onto the bar's last pixel row. At density 3 the height is 144px and the line
        // starts at 143.
        line.topMargin = height - 1;
        addView(mBottomLine, line);
    }

    public void setLeftTitle(String title) {
        mLeftTitle.setText(title);
    }

    public void setMiddleTitle(String title) {
        mMiddleTitle.setText(title);
    }

    public ImageView addRightImgButton(Drawable drawable, View.OnClickListener listener) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(drawable);
        imageView.setPadding(dp(12), 0, dp(12), 0);
        imageView.setOnClickListener(listener);
        // Buttons are appended left to right, so the first one added ends up farthest from the
        // right edge.
        mRight.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    public TextView addRightTextButton(String text, View.OnClickListener listener) {
        TextView textView = text(text, 15);
        textView.setOnClickListener(listener);
        mRight.addView(textView);
        return textView;
    }

    public void showOrHideBottomLine(boolean show) {
        mBottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Shared look of every label: size in sp, dark grey, 12dp side padding, filling the row
     * height.
     */
    private TextView text(String text, int sp) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPadding(dp(12), 0, dp(12), 0);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 12dp at density 1.5 is 18.0 + 0.5, giving 18; at density
        // 2.625 it is 31.5 + 0.5, giving 32.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
