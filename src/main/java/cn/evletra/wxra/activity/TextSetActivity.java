/*
 * Lets the user choose one of five body text sizes. The choice lives in Constans.fontSizeType, an
 * int from 1 to 5, and is also saved in the default SharedPreferences under "fontSizeType". A
 * preview TextView is resized to match the current choice.
 */
package cn.evletra.wxra.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;

/**
 * 字体设置
 */
public class TextSetActivity extends Activity implements View.OnClickListener {
    private View backView;
    private TextView titleText, showText;
    private float[] textSize;
    private SharedPreferences pref;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_set);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Index is fontSizeType − 1, so type 3 maps to textSize[2], the 18sp dimension.
        // getDimension already returns pixels, which is why every setTextSize call uses
        // COMPLEX_UNIT_PX and the value is not scaled twice.
        textSize = new float[5];
        textSize[0] = getResources().getDimension(R.dimen.default_14sp);
        textSize[1] = getResources().getDimension(R.dimen.default_16sp);
        textSize[2] = getResources().getDimension(R.dimen.default_18sp);
        textSize[3] = getResources().getDimension(R.dimen.default_20sp);
        textSize[4] = getResources().getDimension(R.dimen.default_24sp);
        // Must run before the switch, which uses radioGroup and showText. The listener is attached
        // in initView, so radioGroup.check below fires it and writes the same value back to
        // preferences.
        initView();
        // A stored value outside 1–5 leaves the preview at its layout size with no radio button
        // checked.
        switch (Constans.fontSizeType){
            case 1:
                showText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize[0]);
                radioGroup.check(R.id.radio1);
                break;
            case 2:
                showText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize[1]);
                radioGroup.check(R.id.radio2);
                break;
            case 3:
                showText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize[2]);
                radioGroup.check(R.id.radio3);
                break;
            case 4:
                showText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize[3]);
                radioGroup.check(R.id.radio4);
                break;
            case 5:
                showText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize[4]);
                radioGroup.check(R.id.radio5);
                break;
        }
    }

    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        showText = (TextView) findViewById(R.id.showText);
        backView = findViewById(R.id.part_back);
        titleText = (TextView) findViewById(R.id.part_title);
        backView.setOnClickListener(this);
        titleText.setText("正文字号设置");
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                SharedPreferences.Editor editor = pref.edit();
                switch (checkedId) {
                    case R.id.radio1:
                        Constans.fontSizeType = 1;
                        break;
                    case R.id.radio2:
                        Constans.fontSizeType = 2;
                        break;
                    case R.id.radio3:
                        Constans.fontSizeType = 3;
                        break;
                    case R.id.radio4:
                        Constans.fontSizeType = 4;
                        break;
                    case R.id.radio5:
                        Constans.fontSizeType = 5;
                        break;
                }
                // A checkedId that matches no case keeps the previous fontSizeType, so the preview
                // and the saved value stay as they were.
                showText.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize[Constans.fontSizeType-1]);
                editor.putInt("fontSizeType",Constans.fontSizeType);
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background.
                editor.apply();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.part_back:
                finish();
                break;
        }
    }
}
