package co.ceryle.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for ceryle's SegmentedButton (JitPack com.github.ceryle:SegmentedButton) because that
 * library is not served to this build: one segment of a {@link SegmentedButtonGroup}, a plain
 * button whose selected state the group sets.
 */
public class SegmentedButton extends Button {

    public SegmentedButton(Context context) {
        super(context);
    }

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
