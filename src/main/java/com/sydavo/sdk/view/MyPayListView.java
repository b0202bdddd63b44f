/*
 * ListView that sizes itself to all of its rows instead of scrolling.
 */
package com.sydavo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyPayListView extends ListView {

    public MyPayListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyPayListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPayListView(Context context) {
        super(context);
    }

    /**
     * 设置不滚动
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MeasureSpec stores the mode in its top two bits, so Integer.MAX_VALUE >> 2 (536870911)
        // is the largest size it can hold; AT_MOST with that bound lets the rows take all the
        // height they need.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
