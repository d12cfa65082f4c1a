// Stand-in for TimelineView (com.github.vipulasri.timelineview.TimelineView), written from this app's calls: a view that shows its marker.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    public Drawable marker;
    public Drawable startLine;
    public Drawable endLine;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) {
            return 3;
        } else if (position == 0) {
            return 1;
        } else if (position == totalSize - 1) {
            return 2;
        }
        return 0;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds no padding to the size, unlike the library.
        int size = marker == null ? 0 : marker.getIntrinsicWidth();
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), getDefaultSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (marker != null) {
            marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
            marker.draw(canvas);
        }
    }

    public void setStartLine(Drawable startLine) {
        this.startLine = startLine;
    }

    public void setEndLine(Drawable endLine) {
        this.endLine = endLine;
    }

    public void initLine(int viewType) {
        switch (viewType) {
            case 1:
                setStartLine(null);
                break;
            case 2:
                setEndLine(null);
                break;
            case 3:
                setStartLine(null);
                setEndLine(null);
                break;
        }
    }
}
