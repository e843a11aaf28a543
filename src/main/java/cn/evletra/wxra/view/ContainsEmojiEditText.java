package cn.evletra.wxra.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 不能输入表情符号的EditText：输入或粘贴的表情被去掉并提示
 */
public class ContainsEmojiEditText extends EditText {

	public ContainsEmojiEditText(Context context) {
		super(context);
		addEmojiFilter();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addEmojiFilter();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addEmojiFilter();
	}

	/** 保留布局中设置的过滤器(如maxLength)，再加上表情过滤 */
	private void addEmojiFilter() {
		InputFilter[] old = getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = null;
				int i = start;
				while (i < end) {
					int codePoint = Character.codePointAt(source, i);
					int len = Character.charCount(codePoint);
					if (isEmoji(codePoint)) {
						if (kept == null) {
							kept = new StringBuilder(source.subSequence(start, i));
						}
					} else if (kept != null) {
						kept.append(source, i, Math.min(i + len, end));
					}
					i += len;
				}
				if (kept == null) {
					return null;
				}
				Toast.makeText(getContext(), "不支持输入表情符号", Toast.LENGTH_SHORT).show();
				return kept;
			}
		};
		setFilters(filters);
	}

	/** 表情：辅助平面的字符，以及基本平面中的杂项符号、丁巴特、组合表情用的连接符和变体选择符 */
	static boolean isEmoji(int codePoint) {
		return codePoint >= 0x10000
				|| (codePoint >= 0x2600 && codePoint <= 0x27BF)
				|| (codePoint >= 0x2B05 && codePoint <= 0x2B55)
				|| codePoint == 0x200D || codePoint == 0x20E3 || codePoint == 0xFE0F
				|| codePoint == 0x3030 || codePoint == 0x303D;
	}
}
