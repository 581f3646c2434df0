/*
 * Holds what GlobalData.parseLink returns. The push service's fetchNews reads the id and table
 * code from it to request the news by SOAP.
 */
package com.brivavex.news.database;

/**
 * The news that a push message links to: its id and the server's table code for its page.
 */
public class BeanNotificationNews {
	private final long newsId;
	private final String tableName;
	private final String catId;

	public BeanNotificationNews(long newsId, String tableName, String catId) {
		this.newsId = newsId;
		this.tableName = tableName;
		this.catId = catId;
	}

	public long getNewsId() {
		return newsId;
	}

	public String getTableName() {
		return tableName;
	}
}
