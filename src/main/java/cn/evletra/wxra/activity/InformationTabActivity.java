/*
 * Shows a grid of news columns passed in by the caller and opens the news list for the tapped
 * column. The column list comes from the intent extra "List" and is given to the adapter before
 * the views are bound, so initView can attach it to the grid right away.
 */
package cn.evletra.wxra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.evletra.wxra.R;
import cn.evletra.wxra.activity.news.NewsListActivity;
import cn.evletra.wxra.adapter.DepartTabGridAdapter;
import cn.evletra.wxra.entity.ColumnEntity;

import java.util.List;

public class InformationTabActivity extends Activity {

    private View backView;
    private TextView titleText;
    private DepartTabGridAdapter adapter;
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_tab);
        List<ColumnEntity> list = getIntent().getParcelableArrayListExtra("List");
        adapter = new DepartTabGridAdapter(this, list, -1);
        initView();
    }

    private void initView(){
        titleText = (TextView) findViewById(R.id.part_title);
        backView = findViewById(R.id.part_back);
        gridView = (GridView) findViewById(R.id.gridView);

        titleText.setText("资讯栏目");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name and id are read back from the tapped cell's nameText view rather than
                // from the list. The id must have been stored there as an Integer tag, because the
                // cast to int unboxes it and a missing tag would throw.
                TextView tv = (TextView) view.findViewById(R.id.nameText);
                String name = tv.getText().toString();
                int tid = (int) tv.getTag();

                Intent intent = new Intent(InformationTabActivity.this, NewsListActivity.class);
                intent.putExtra("Name",name);
                intent.putExtra("Id",tid);
                startActivity(intent);
            }
        });
    }
}
