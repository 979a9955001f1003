/*
 * Removes code points in fixed emoji-related Unicode ranges from any text entering the field,
 * using one shared InputFilter that each constructor appends after the filters the base
 * constructor already set. The filter walks the inserted span code point by code point, so a
 * surrogate pair is tested and kept or dropped as a whole.
 */
package com.gw.tsw.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that drops emoji from whatever is typed or pasted.
 */
public class ContainsEmojiEditText extends EditText {

    private static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // kept stays null until the first emoji and is then seeded with everything before it;
            // for "ab😀c" it becomes "ab" at i = 2 and then "abc", and input made only of emoji
            // returns an empty builder, so nothing is inserted.
            StringBuilder kept = null;
            int i = start;
            while (i < end) {
                // A surrogate pair is read as one code point, and charCount gives 2 for it (e.g.
                // 0x1F600), so i moves past both halves.
                int codePoint = Character.codePointAt(source, i);
                int length = Character.charCount(codePoint);
                if (isEmoji(codePoint)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(source, i, i + length);
                }
                i += length;
            }
            // null keeps the source unchanged
            return kept;
        }
    };

    public ContainsEmojiEditText(Context context) {
        super(context);
        addEmojiFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addEmojiFilter();
    }

    /** Keeps the filters from the layout (such as maxLength) and adds the emoji filter. */
    private void addEmojiFilter() {
        // setFilters replaces the whole array, so the current filters are copied first; the emoji
        // filter sits last in the array.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = EMOJI_FILTER;
        setFilters(filters);
    }

    /**
     * Tests one code point; the joiner, keycap and variation selectors are listed so the leftover
     * parts of combined sequences go too, e.g. 0x2764 is dropped while letters and digits pass.
     */
    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FFFF)     // emoticons, pictographs, flags
                || (codePoint >= 0xE0000 && codePoint <= 0xE007F) // tag characters
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)   // misc symbols, dingbats
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)   // arrows and stars
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)   // variation selectors
                || codePoint == 0x200D                            // zero width joiner
                || codePoint == 0x20E3;                           // keycap
    }

}
