/*
 * Lets the user reorder tab columns and move them between a draggable top grid of shown columns
 * and a plain bottom grid of hidden ones. onCreate loads the entries from CustomTabDB, or from the
 * "tabList" intent extra when the database returns none. It splits them by isShow into showList
 * and hideList, which the two DragAdapters hold and render. Tapping a bottom item moves it to the
 * top, and the delete callback from the top adapter adds an entity to the bottom list. Leaving by
 * the back view or the back key calls outActivity, which saves only if the top order changed and
 * then starts MainActivity_Weixin.
 */
package cn.evletra.wxra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.evletra.wxra.R;
import cn.evletra.wxra.adapter.DragAdapter;
import cn.evletra.wxra.database.CustomTabDB;
import cn.evletra.wxra.entity.ColumnEntity;
import cn.evletra.wxra.tabhost.MainActivity_Weixin;
import cn.evletra.wxra.view.dragexpandgrid.DragGridView;

import java.util.ArrayList;
import java.util.List;

public class ChannelSetActivity extends Activity implements View.OnClickListener, DragGridView.OnLongClickListener, DragAdapter.DeleteOnClickListener {

    private View backView;
    private TextView doText;
    private DragGridView mDragGridView;
    private GridView mGridView;

    private List<ColumnEntity> showList = new ArrayList<ColumnEntity>();  //显示在上方的栏目列表
    private List<ColumnEntity> hideList = new ArrayList<ColumnEntity>();  //显示在下方的栏目列表
    private List<ColumnEntity> initList;  //原上方栏目列表

    private DragAdapter showDragAdapter;  //显示在上方的适配器
    private DragAdapter hideDragAdapter;  //显示在下方的适配器

    /**
     * Edit-mode flag for the top grid. The doText button toggles it, a long press sets it, and the
     * back key clears it while crosses are showing.
     */
    private boolean isDoing = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_set);

        initView();  //初始化控件

        // A non-empty database list always wins, and the intent extra is read only when that list
        // is empty; a missing extra shows the toast and leaves both grids empty.
        List<ColumnEntity> tabList = CustomTabDB.getInstance(this).selectList(false); //从本地缓存获取（第一次获取）
        if(tabList.size() == 0){ //首次启动（本地缓存为空则从命令传值再次获取）
            tabList = getIntent().getParcelableArrayListExtra("tabList");
            if(tabList == null){
                Toast.makeText(this, "数据传递错误，请稍后再试", Toast.LENGTH_LONG).show();
                tabList = new ArrayList<ColumnEntity>();
            }
        }

        for (ColumnEntity entity : tabList) {  //根据标志位 显示不同的栏目
            if(entity.isShow()){
                showList.add(entity);
            }else{
                hideList.add(entity);
            }
        }

        // The copy holds the same entities in their starting order, so outActivity can compare ids
        // position by position after showList has been reordered, grown or shrunk.
        initList = new ArrayList<ColumnEntity>(showList);  //复制一份，用来判断初始位置是否与现在完全一致

        showDragAdapter = new DragAdapter(this,showList);  //为 显示上的栏目 设置适配器
        mDragGridView.setAdapter(showDragAdapter);
        showDragAdapter.setDeleteListener(this);  //为 显示栏目上的 子控件设置监听器
        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        hideDragAdapter = new DragAdapter(this,hideList);  //为 显示下方的栏目 设置适配器
        mGridView.setAdapter(hideDragAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //为 显示下方的栏目 设置监听器
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes hideList because the bottom adapter was built on it. The item
                // is appended to the end of showList, and both adapters are notified so both grids
                // redraw from the changed lists.
                ColumnEntity item = (ColumnEntity) mGridView.getItemAtPosition(position);
                showList.add(item);
                hideList.remove(position);
                showDragAdapter.notifyDataSetChanged();
                hideDragAdapter.notifyDataSetChanged();
            }
        });

    }

    private void initView(){
        backView = findViewById(R.id.backView);
        doText = (TextView) findViewById(R.id.doText);
        mDragGridView = (DragGridView) findViewById(R.id.dragGridView);
        mGridView = (GridView) findViewById(R.id.moreGridView);

        backView.setOnClickListener(this);
        doText.setOnClickListener(this);
        mDragGridView.setOnLongClickListener(this);

        doText.setText("排序删除");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backView:
                outActivity();
                break;
            case R.id.doText:
                if(isDoing){
                    doText.setText("排序删除");
                    isDoing = false;
                    // Leaving edit mode only hides the crosses; nothing is saved here, since
                    // saving waits for outActivity.
                    showDragAdapter.setVisibleCross(false);
                }else{
                    doText.setText("完成");
                    isDoing = true;
                    clickDoText();
                }
                break;
        }
    }

    private void clickDoText(){
        showDragAdapter.setVisibleCross(true);
    }


    /**
     * Shown columns get descending sort values from their current order and are flagged shown; for
     * example, three shown items get 100, 99 and 98. Hidden columns all get sort 0 and are flagged
     * hidden. Each list is written with its own upCustomList call.
     */
    private void doSaveChange(){
        for (int i = 0; i < showList.size(); i++) {
            showList.get(i).setSort(100 - i);
            showList.get(i).setShow(true);
        }
        CustomTabDB.getInstance(this).upCustomList(showList);

        for (int i = 0; i < hideList.size(); i++) {
            hideList.get(i).setSort(0);
            hideList.get(i).setShow(false);
        }
        CustomTabDB.getInstance(this).upCustomList(hideList);
    }

    /**
     * An edit is detected when the sizes differ or any position holds a different id. For example,
     * an initial [A,B] against a current [B,A] or [A,B,C] counts as edited. A top list that ends
     * identical to the start counts as unchanged, and then nothing is written, even if the bottom
     * list changed.
     */
    private void outActivity(){
        boolean isEdit = false;
        if(initList.size() == showList.size()){
            for (int i = 0; i < initList.size(); i++) {
                if(initList.get(i).getId() != showList.get(i).getId()){
                    isEdit = true;
                    break;
                }
            }
        }else{
            isEdit = true;
        }

        if(isEdit){
            doSaveChange();
        }

        Log.e("AAAAA", ""+isEdit);
        Intent intent = new Intent(ChannelSetActivity.this, MainActivity_Weixin.class);
        // MainActivity_Weixin is started with isChannelSet set to true whether or not anything was
        // saved, and finish then closes this screen.
        intent.putExtra("isChannelSet", true);
        startActivity(intent);

        finish();
    }

    @Override
    public void onLongClick() {
        doText.setText("完成");
        isDoing = true;
    }

    /**
     * Only adds the entity to the bottom list and redraws that grid; neither showList nor its
     * adapter is touched here.
     */
    @Override
    public void onDelete(ColumnEntity entity) {
        hideList.add(entity);
        hideDragAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While crosses are visible, back leaves edit mode and returns false without calling
        // super, so the default back handling does not run and the screen stays open.
        if(showDragAdapter.getVisibleCross()){  //如果编辑状态中，点击返回则退出编辑状态
            if(KeyEvent.KEYCODE_BACK == keyCode){
                showDragAdapter.setVisibleCross(false);
                doText.setText("排序删除");
                isDoing = false;

                return false;
            }
        }else if(KeyEvent.KEYCODE_BACK == keyCode){
            outActivity();   //否则直接退出
        }

        return super.onKeyUp(keyCode, event);
    }

}
