package cn.evletra.wxra.data;

/**
 * Placeholder for the women's-news loader: WomanNewsListUIFragment creates one but calls nothing
 * on it (its list is loaded by its own threads).
 */
public class NewsLoader {
}
