package com.torritra.helper.expandableText;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.maicci.R;

/**
 * A long text shown cut to a few lines, with a "more" / "less" toggle under it. Its layout holds a
 * TextView @id/expandable_text for the text and a TextView @id/expand_collapse for the toggle.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 4;

    private TextView textView;
    private TextView toggleView;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(R.id.expandable_text);
        toggleView = findViewById(R.id.expand_collapse);
        if (toggleView != null) {
            toggleView.setOnClickListener(this);
        }
    }

    public void setText(CharSequence text) {
        collapsed = true;
        textView.setText(text);
        textView.setMaxLines(COLLAPSED_LINES);
        if (toggleView != null) {
            toggleView.setText(R.string.more);
            // the toggle shows only when the text has more lines than the collapsed view
            textView.post(() -> toggleView.setVisibility(
                    textView.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE));
        }
    }

    public CharSequence getText() {
        return textView == null ? "" : textView.getText();
    }

    @Override
    public void onClick(View view) {
        collapsed = !collapsed;
        textView.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        toggleView.setText(collapsed ? R.string.more : R.string.less);
    }
}
