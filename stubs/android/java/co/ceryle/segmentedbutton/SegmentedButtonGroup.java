package co.ceryle.segmentedbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for ceryle's SegmentedButtonGroup (JitPack com.github.ceryle:SegmentedButton) because
 * that library is not served to this build: a horizontal row of {@link SegmentedButton}s of which
 * one is selected (the first at the start). A tap selects its segment and reports the segment's
 * position to the clicked-button listener.
 */
public class SegmentedButtonGroup extends LinearLayout {

    /** Told the position of each segment tapped, also when it was already selected. */
    public interface OnClickedButtonListener {
        void onClickedButton(int position);
    }

    private static final int SELECTED_BACKGROUND = Color.parseColor("#0B5394");
    private static final int SELECTED_TEXT = Color.WHITE;
    private static final int NORMAL_BACKGROUND = Color.parseColor("#E6E6E6");
    private static final int NORMAL_TEXT = Color.parseColor("#333333");

    private int position = 0;
    private OnClickedButtonListener onClickedButtonListener;

    public SegmentedButtonGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setOnClickedButtonListener(OnClickedButtonListener listener) {
        this.onClickedButtonListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof SegmentedButton) {
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clicked = segmentIndex(v);
                    if (clicked < 0) return;
                    position = clicked;
                    showSelection();
                    if (onClickedButtonListener != null) {
                        onClickedButtonListener.onClickedButton(clicked);
                    }
                }
            });
            showSelection();
        }
    }

    /** The segment's place among the group's SegmentedButtons, or -1 if it is not one of them. */
    private int segmentIndex(View segment) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof SegmentedButton)) continue;
            if (child == segment) return index;
            index++;
        }
        return -1;
    }

    private void showSelection() {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof SegmentedButton)) continue;
            SegmentedButton button = (SegmentedButton) child;
            boolean selected = index == position;
            button.setSelected(selected);
            button.setBackgroundColor(selected ? SELECTED_BACKGROUND : NORMAL_BACKGROUND);
            button.setTextColor(selected ? SELECTED_TEXT : NORMAL_TEXT);
            index++;
        }
    }
}
