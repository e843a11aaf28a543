/*
 * Edits the user's nickname. The "name" extra fills the field, and tapping the save label sends
 * the text with the current userId through UrlUtil.wxra_EditUserData. On code 0 the in-memory
 * Constans.userEntity nickname is updated and the screen closes; otherwise a toast is shown and
 * the screen stays open.
 */
package cn.evletra.wxra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.Constans;
import cn.evletra.wxra.R;
import cn.evletra.wxra.utils.UrlUtil;
import cn.evletra.wxra.utils.VolleyInterface;
import cn.evletra.wxra.view.ContainsEmojiEditText;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditTextActivity extends Activity implements View.OnClickListener {

    private View backView;
    private TextView titleText,saveText;
    private ContainsEmojiEditText editText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);

        initView();

        String name = getIntent().getStringExtra("name");
        editText.setText(name);
    }

    private void initView() {
        backView = findViewById(R.id.part_back);
        titleText = (TextView) findViewById(R.id.part_title);
        saveText = (TextView) findViewById(R.id.part_edit);
        editText = (ContainsEmojiEditText) findViewById(R.id.editText);

        backView.setOnClickListener(this);
        saveText.setOnClickListener(this);

        titleText.setText("昵称修改");
        saveText.setText("保存");
        saveText.setVisibility(View.VISIBLE);
    }

    private void updata() {
        // The text is captured once, so the value that was sent is the one stored on success. It
        // is sent as typed, with no trimming or empty check.
        final String nickName = editText.getText().toString();

        Map<String, String> map = new HashMap<String, String>();
        map.put("nickName", nickName);
        map.put("userId", String.valueOf(Constans.userEntity.getUserId()));
        UrlUtil.wxra_EditUserData("upUserData", new VolleyInterface() {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Only code 0 updates the local user and closes the screen. Any other code, a
                    // JSON error or a network error shows a toast and leaves the screen open to
                    // try again.
                    if (code == 0) {
                        Constans.userEntity.setNickName(nickName);
                        finish();
                    } else {
                        Toast.makeText(EditTextActivity.this, "操作失败了,过会来看看吧", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(EditTextActivity.this, getString(R.string.jsonError), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Toast.makeText(EditTextActivity.this, "操作失败，请稍后再试", Toast.LENGTH_LONG).show();
            }
        }, map);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.part_back:
                finish();
                break;
            // part_edit is the save label that initView makes visible.
            case R.id.part_edit:
                updata();
                break;
        }
    }
}
