package cn.evletra.wxra.view.mylistviewfilter;

import cn.evletra.wxra.activity.news.expand.CongressGuestbookDepartmentListActivity;

/**
 * The department picker under the name AskquestionActivity starts: the congress hall's department list with
 * its A–Z bar, which returns "department" and "id".
 */
public class ListViewFilterActivity extends CongressGuestbookDepartmentListActivity {
}
