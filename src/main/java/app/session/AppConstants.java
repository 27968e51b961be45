package app.session;

/**
 * Addresses and preference keys shared by several screens.
 */
public class AppConstants {
	/** Search suggestions: the typed keyword is appended. */
	public static final String SEARCH_URL = "http://mapi.store.example/goods/goods/searchKeyword.do?kw=";
	/** Goods link sent in the customer-service chat: the goods id is appended. */
	public static final String GOODS_URL = "http://mapi.store.example/page/goods?id=";
	/** Preference key under which the chosen bundle's goods id is kept. */
	public static final String currentUserName = "currentUserName";
}
