/*
 * Fixed catalogue of government department sites: each call builds fresh Government objects from
 * the table, in table order.
 */
package cn.evletra.wxra.data;

import java.util.ArrayList;

import cn.evletra.wxra.model.Government;

/**
 * 政府部门网站: the fixed list the government grid shows (name, site address).
 */
public class GovernmentRepository {

	/**
	 * Each row is {name, address}; getGovernments reads index 0 as the name and index 1 as the
	 * address, so rows must keep that order.
	 */
	private static final String[][] GOVERNMENTS = {
			{ "市政府", "http://www.gov.example/" },
			{ "公安局", "http://gaj.gov.example/" },
			{ "教育局", "http://jyj.gov.example/" },
			{ "卫生局", "http://wsj.gov.example/" },
			{ "交通局", "http://jtj.gov.example/" },
			{ "人社局", "http://rsj.gov.example/" } };

	/** A new list each call, so a screen may change its copy freely. */
	public static ArrayList<Government> getGovernments() {
		ArrayList<Government> list = new ArrayList<Government>();
		for (String[] g : GOVERNMENTS) {
			Government government = new Government();
			government.setName(g[0]);
			government.setUrl(g[1]);
			list.add(government);
		}
		return list;
	}
}
