/*
 * Feeds small JSON strings straight to the singleton parsers, with no server or Android screen. It
 * checks the rules they apply: the index parser's four lists with relative image paths made
 * absolute, top navigation sort values, a topic's sections flattened into one list, and null
 * results for a failed or empty answer. The inputs use unquoted keys and single quotes, so the
 * parsers must accept that lenient form.
 */
package cn.evletra.wxra.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import cn.evletra.wxra.addfunction.pictureset.PicturesJsonParser;
import cn.evletra.wxra.entity.ColumnEntity;
import cn.evletra.wxra.entity.NewsInfo;
import cn.evletra.wxra.entity.ServiceEntity;
import cn.evletra.wxra.entity.SpecialNewsEntity;

/** The parsers' own rules: the home page's four lists, relative images, topic sections. */
public class ParserRulesTest {

	@SuppressWarnings("unchecked")
	@Test
	public void indexListBuildsFourListsAndMakesImagePathsAbsolute() throws Exception {
		// Worked: "/upload/1.jpg" gets the host prefixed, a full http url is kept as it is, and a
		// null img becomes an empty string, while the service logo stays relative.
		String json = "{code:0,r:{imgList:[{id:1,title:'a',img:'/upload/1.jpg',topicId:3}],"
				+ "serList:[{id:7,title:'议事厅',link:'',logo:'/l.png'}],"
				+ "newList:[{id:2,title:'b',img:'http://img.example/2.jpg',view:9},{id:4,title:'d',img:null}]}}";
		Map<String, Object> map = newJsonParser.getInstance().JP_IndexList(json);
		List<NewsInfo> img = (List<NewsInfo>) map.get("imgList");
		assertEquals("http://wap.news.example/upload/1.jpg", img.get(0).getThumbImagePath());
		assertEquals(3, img.get(0).getTopicId());
		List<NewsInfo> news = (List<NewsInfo>) map.get("newList");
		assertEquals("http://img.example/2.jpg", news.get(0).getThumbImagePath());
		assertEquals(9, news.get(0).getReadNums());
		assertEquals("", news.get(1).getThumbImagePath());
		assertEquals("/l.png", ((List<ServiceEntity>) map.get("serList")).get(0).getLogo());
		// actList is missing from the input yet comes back as an empty list, not null.
		assertEquals(0, ((List<NewsInfo>) map.get("actList")).size());
	}

	@Test
	public void topNavListIsMutableAndSortedByServerOrder() throws Exception {
		List<ColumnEntity> list = newJsonParser.getInstance().JP_TopNavList("{r:[{id:100,name:'要闻'},{id:102,name:'本地'}]}");
		// Adding a row shows that the returned list can be changed.
		list.add(new ColumnEntity());
		assertEquals(3, list.size());
		// Sort values count down from the number of channels: the first of two gets 2, the second
		// gets 1.
		assertEquals(2, list.get(0).getSort());
		assertEquals(1, list.get(1).getSort());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void specialItemListFlattensSectionsAndIndexesTitleRows() throws Exception {
		// Worked: 2 sections with 3 articles give 5 rows: header "一" at 0, x at 1, y at 2, header
		// "二" at 3, z at 4. Each header's index is its position in that flat list.
		String json = "{r:{topicName:'T',contentImg:'/c.jpg',description:'D',sections:["
				+ "{name:'一',list:[{id:1,title:'x'},{id:2,title:'y',shortTitle:'yy',view:5}]},{name:'二',list:[{id:3,title:'z'}]}]}}";
		Map<String, Object> map = newJsonParser.getInstance().JP_SpecialItemList(json);
		List<SpecialNewsEntity> list = (List<SpecialNewsEntity>) map.get("list");
		List<SpecialNewsEntity> heads = (List<SpecialNewsEntity>) map.get("selectorList");
		assertEquals(5, list.size());
		assertEquals(2, heads.size());
		assertSame(heads.get(1), list.get(heads.get(1).getIndex()));
		assertEquals(3, heads.get(1).getIndex());
		// A missing shortTitle falls back to the title, and the number view 5 is stored as the
		// string "5".
		assertEquals("x", list.get(1).getShortTitle());
		assertEquals("5", list.get(2).getReadNums());
		assertEquals("T", map.get("topicName"));
	}

	@Test
	public void userDataIsNullUnlessCodeIsZero() throws Exception {
		// Any code other than 0 gives null; with code 0, a null nickName is read as an empty
		// string.
		assertNull(wxraJsonParser.getInstance().JP_GetUserData("{code:1,msg:'用户不存在'}"));
		assertEquals("", wxraJsonParser.getInstance().JP_GetUserData("{code:0,r:{nickName:null,point:3}}").getNickName());
	}

	@Test
	public void pictureSetOfAnEmptyAnswerIsNull() {
		// An empty answer gives null instead of throwing.
		assertNull(new PicturesJsonParser().parseResult(""));
		assertEquals("T", new PicturesJsonParser().parseResult("{r:{title:'T'}}").title);
	}
}
