/*
 * Static screen that lists the point rules: it sets the title, lets the back view finish the
 * activity, and fills a text view with four fixed rules, one per line.
 */
package cn.evletra.wxra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.evletra.wxra.R;

public class JFRuleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jfrule);

        TextView titleText = (TextView) findViewById(R.id.part_title);
        titleText.setText("积分规则");

        View backView = findViewById(R.id.part_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView ruleText = (TextView) findViewById(R.id.ruleText);
        // Every rule ends with a newline, including the last, so the text also ends with a line
        // break.
        String rules = "1、登录一天，＋2分" + "\n"
                    + "2、阅读新闻，一篇＋2分，一天最高10分" + "\n"
                    + "3、发表评论，一条评论＋5分，一天最高20分" + "\n"
                    + "4、新闻分享，一条＋5分，一天最高25分" + "\n";
        ruleText.setText(rules);
    }
}
