/*
 * Limits an editable field by rolling back any edit that leaves it with more lines or characters
 * than allowed. The watcher saves the text and cursor before each change. After the change, it
 * restores that copy if a positive limit is exceeded; a limit of zero or less turns that check
 * off. The watcher is attached in onFinishInflate, so it is set up when the view is inflated from
 * a layout.
 */
package com.cyrera.lifecountdown.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.Toast;

/**
 * Description: EditText with limit on the number of lines
 * and the number of characters.
 */
public class LimitedEditText extends EditText {
    private int mMaxLines = -1;
    private int mMaxCharacters = -1;

    public LimitedEditText(Context context) {
        super(context);
    }

    public LimitedEditText(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getMaxCharacters() {
        return mMaxCharacters;
    }

    public void setMaxCharacters(int maxCharacters) {
        mMaxCharacters = maxCharacters;
    }

    @Override
    public int getMaxLines() {
        return mMaxLines;
    }

    /**
     * Overrides the parent so that it only stores the value; the limit is then checked by the
     * watcher, not applied by the base widget.
     */
    @Override
    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
    }

    public LimitedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
            
            private String text;
            private int beforeCursorPosition = 0;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.text = s.toString();
                // The cursor returns to the end of the replaced range. For example, typing one
                // character at index 5 has count 0, so the cursor goes back to 5.
                this.beforeCursorPosition = start + count;
            }
            @Override
            @SuppressLint("NewApi")
            public void afterTextChanged(Editable s) {
                // Detached while restoring so that setText does not re-enter this watcher and
                // overwrite the saved text.
                removeTextChangedListener(this);
                if (mMaxLines > 0 && getLineCount() > mMaxLines) {
                    setText(text);
                    setSelection(beforeCursorPosition);
                }

                if (mMaxCharacters > 0 && s.toString().length() > mMaxCharacters) {
                    setText(text);
                    setSelection(beforeCursorPosition);
                    Toast.makeText(getContext(), "Text too long.", Toast.LENGTH_SHORT).show();
                }
                addTextChangedListener(this);
            }
        };
        this.addTextChangedListener(fieldValidatorTextWatcher);
    }

}
