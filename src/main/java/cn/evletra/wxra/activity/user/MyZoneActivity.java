/*
 * Shows the logged-in user's name and mobile from the shared SessionConfig.userSession. btnOnClick
 * logs out by clearing the session state in place and closing the screen.
 */
package cn.evletra.wxra.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evletra.wxra.BaseActivity;
import cn.evletra.wxra.R;
import cn.evletra.wxra.data.SessionConfig;

public class MyZoneActivity extends BaseActivity{
	
	private Button backButton;
	private TextView nameText,mobileText,levelText;
	
	/** 默认抽象方法 */
    @Override
    protected final void initViews() { 
    	 nameText=(TextView) this.findViewById(R.id.name);
    	 mobileText=(TextView) this.findViewById(R.id.mobile);
    	 // levelText is looked up but never filled in here.
    	 levelText=(TextView) this.findViewById(R.id.level);
    	 
    	 // append keeps any label text from the layout in front of the value.
    	 nameText.append(SessionConfig.userSession.getName());
    	 mobileText.append(SessionConfig.userSession.getMobile());
    	 
         ((TextView)findViewById(R.id.title_textview)).setText("个人中心");
		 backButton=(Button)findViewById(R.id.title_left_button);
		 backButton.setOnClickListener(clickListener);
    }
    @Override
    protected final void bindListeners() {  
    }
    @Override
    protected final void afterInit() {  }
    
    @Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_my_zone); 
		// Only initViews runs; bindListeners and afterInit are empty here.
		initViews();
	}

	@Override
    protected void onResume(){
        super.onResume();
    }
     
	/** 点取退出 */
    public void btnOnClick(View v){
		// The static session fields are reset in place, so other screens reading SessionConfig see
		// no logged-in user.
		SessionConfig.sessionValue ="";
		SessionConfig.cookie = "";
		SessionConfig.userSession.setUserId(0);
		SessionConfig.userSession.setMobile("");
		SessionConfig.userSession.setName("");
		finish();
	}
    

    View.OnClickListener clickListener=new MyZoneBackListener(this);
 
 
}
