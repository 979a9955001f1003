/*
 * Reformats phone input in place from a TextWatcher: it strips the spaces, regroups the digits
 * 3-4-4, writes the text back and puts the cursor after the same digit as before.
 */
package com.gw.tsw.utils;

import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

/**
 * 用户输入相关工具
 */
public class UserUtils {

    /**
     * 在 TextWatcher.onTextChanged 中调用：把输入的手机号格式化为 3-4-4 分段，如 "138 1234 5678"。
     * 改写文字时先移除 watcher 避免递归，光标保持在原来那个数字之后。
     */
    public static void formatPhoneNumber(CharSequence s, int start, int before, int count,
                                         AutoCompleteTextView editText, TextWatcher watcher) {
        String text = s.toString();
        // Only spaces are removed and no length limit applies, so "13812345678901" becomes "138
        // 1234 5678901".
        String digits = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        // Text that is already formatted is left alone, so the cursor isn't moved.
        if (formatted.equals(text)) {
            return;
        }
        // 光标（本次修改的末尾）前有几个非空格字符
        int cursor = Math.min(start + count, text.length());
        int charsBefore = 0;
        for (int i = 0; i < cursor; i++) {
            if (text.charAt(i) != ' ') {
                charsBefore++;
            }
        }
        // 格式化后的文字中，第 charsBefore 个非空格字符之后的位置
        int selection = 0;
        int seen = 0;
        while (selection < formatted.length() && seen < charsBefore) {
            if (formatted.charAt(selection) != ' ') {
                seen++;
            }
            selection++;
        }
        editText.removeTextChangedListener(watcher);
        editText.setText(formatted);
        editText.setSelection(selection);
        editText.addTextChangedListener(watcher);
    }
}
