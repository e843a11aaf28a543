/*
 * Draws a row of equally spaced dots, with the dot at the current position in the selected color.
 * The constructor reads count, spacing, radius and both colors from XML attributes, and
 * setPosition and setCount change state and then redraw. onMeasure fits the row plus padding
 * unless the parent fixes the size, and onDraw centers the row across the width at mid-height.
 */
package cn.evletra.wxra.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.evletra.wxra.AppConfig;
import cn.evletra.wxra.R;

/**
 * 
 *@function小点布局
 *
 */
public class FlowIndicator extends View {
	private int count;
	private float spacing;
	private float radius;
	private int selectedColor;
	private int normalColor;
	/**
	 * This is the index of the highlighted dot. A value outside 0 to count-1 leaves every dot in
	 * the normal color.
	 */
	private int position = 0;

	/**
	 * 小点View构造器
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            Attribute参数
	 */
	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by their indexes in R.styleable.FlowIndicator.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.FlowIndicator);
		// count默认为4
		count = typedArray.getInteger(R.styleable.FlowIndicator_count, 4);
		// 两小圆点的间距默认为9
		spacing = typedArray.getDimension(R.styleable.FlowIndicator_space,
				9);
		// 小圆点半径9
		radius = typedArray.getDimension(R.styleable.FlowIndicator_point_radius, 9);
		// 普通颜色
		normalColor = typedArray.getColor(R.styleable.FlowIndicator_point_normal_color,
				Color.TRANSPARENT);
		// 选中颜色
		selectedColor = typedArray.getColor(
				R.styleable.FlowIndicator_point_seleted_color, 0xffff07);

		// Raw attribute names and values are joined into one string and logged only when debug is
		// on.
		int numberAttributes = attrs.getAttributeCount();
		if(AppConfig.debug){
			String attributes = "";
			for(int i=0;i<numberAttributes;i++){
				String attr_name = attrs.getAttributeName(i);
				String attr_value=attrs.getAttributeValue(i);
				attributes = attributes+"attr_name :"+attr_name +
						": "+attr_value+"\n";
			}
			Log.i("attribute", attributes);
		}
		
		// The TypedArray is recycled after every read, since it must not be used after this.
		typedArray.recycle();

	}

	/**
	 * 获取小点总数
	 * 
	 * @return
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * 设置选中位置
	 * 
	 * @param pos
	 *            位置
	 */
	public final void setPosition(int pos) {
		position = pos;
		invalidate();
	}

	/**
	 * 设置小点总数
	 * 
	 * @param cnt
	 */
	public final void setCount(int cnt) {
		count = cnt;
		// invalidate only redraws, so the measured width stays the one computed for the earlier
		// count.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		
		// 小圆点的中心点起始位置
		final float x = (getWidth() - (2 * radius * count + spacing * (count - 1))) / 2;

		// 绘制(N选一)小圆点
		for (int index = 0; index < count; ++index) {
			// With width 200, count 4, radius 9 and spacing 9, x is (200 - 99) / 2 = 50.5. Dot i
			// is centered at 59.5 + 27i plus the left padding, so the padding shifts the centered
			// row instead of narrowing it.
			if (index == position)
				paint.setColor(selectedColor); // 选中颜色
			else
				paint.setColor(normalColor); // 普通颜色
			// 各个小圆点
			final float cx = x + radius + (spacing + radius + radius) * index
					+ getPaddingLeft();
			// The +1 matches the extra pixel onMeasure adds to the height: a height of 19 gives cy
			// = 10.
			final int cy = getHeight()/2+1;
			canvas.drawCircle(cx, cy, radius, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth;
		int measureHeight;
		int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);

		if (specModeWidth == MeasureSpec.EXACTLY)
			measureWidth = specSizeWidth;
		else {
			// Count 4, radius 9 and spacing 9 give 72 + 27 + 1 = 100 px plus padding. AT_MOST caps it
			// at the parent's size.
			measureWidth = (int) (getPaddingLeft() + getPaddingRight()
					+ (count * 2 * radius) + (count - 1) * spacing + 1);
			if (specModeWidth == MeasureSpec.AT_MOST)
				measureWidth = Math.min(measureWidth, specSizeWidth);
		}

		int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (specModeHeight == MeasureSpec.EXACTLY)
			measureHeight = specSizeHeight;
		else {
			// A radius of 9 gives 19 px plus the vertical padding, and AT_MOST caps this at the
			// parent's size.
			measureHeight = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
			if (specModeHeight == MeasureSpec.AT_MOST) {
				measureHeight = Math.min(measureHeight, specSizeHeight);
			}
		}

		setMeasuredDimension(measureWidth, measureHeight);
	}
}
