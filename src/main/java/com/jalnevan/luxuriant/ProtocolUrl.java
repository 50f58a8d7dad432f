/*
 * Builds every server endpoint once, when the class is initialised, by joining HOST with a fixed
 * relative path. The groups follow the server's path prefixes: app/login, app/code and app/user
 * for the account; app/eval and app/fix for comments and the circle; app/home, app/shop and
 * app/pme for the home page, mall and personal centre; pay/order for payment; pCommon for shared
 * lookups. Screens compare reply urls against these constants, so a path changed here also changes
 * which reply branch a screen takes.
 */
package com.jalnevan.luxuriant;

/**
 * Server addresses. The base address is a setting: the system property "luxuriant.server",
 * pointing at this machine unless it is set.
 */
public class ProtocolUrl {
	public static String HOST = System.getProperty("luxuriant.server", "http://127.0.0.1:8080/");

	// 用户
	public static String APP_LOGIN_USER = HOST + "app/login/user";
	/**
	 * Each constant is concatenated at initialisation; reassigning HOST later leaves every URL
	 * already built pointing at the old server.
	 */
	public static String APP_CODE_REGISTERCODE = HOST + "app/code/registerCode";
	public static String APP_CODE_CHECKUSER = HOST + "app/code/checkUser";
	public static String APP_USER_REGISTER = HOST + "app/user/register";
	public static String APP_USER_UPDATAPWD = HOST + "app/user/updataPwd";
	public static String APP_UPDATE_USERNAME = HOST + "app/update/userName";
	public static String APP_USER_UPDATEPHOTO = HOST + "app/user/updatePhoto";
	public static String APP_USER_PROTOCOL = HOST + "app/user/protocol";
	// 评论
	public static String APP_EVAL_LIST = HOST + "app/eval/list";
	/**
	 * The comment list and the add-comment endpoint share the app/eval prefix.
	 */
	public static String APP_EVAL_ADD = HOST + "app/eval/add";
	// 装修圈
	public static String APP_FIX_CLASS = HOST + "app/fix/class";
	/**
	 * app/fix serves the decoration circle: classes, the article list, one article, and posting an
	 * article.
	 */
	public static String APP_FIX_LIST = HOST + "app/fix/list";
	public static String APP_FIX_ARTICLE = HOST + "app/fix/article";
	public static String APP_FIX_ADDARTICLE = HOST + "app/fix/addArticle";
	// 首页
	public static String APP_HOME_LOCATION = HOST + "app/home/location";
	public static String APP_HOME_BANNER = HOST + "app/home/banner";
	public static String APP_HOME_ADHTML = HOST + "app/home/adHtml";
	/**
	 * CommonTecentWebActivity picks this reply by url.endsWith(APP_HOME_ADHTMLKEY).
	 * APP_HOME_ADHTML on the line above is a prefix of this path, not a suffix, so its replies do
	 * not match that check.
	 */
	public static String APP_HOME_ADHTMLKEY = HOST + "app/home/adHtmlKey";
	public static String APP_HOME_DESIGNDETAIL = HOST + "app/home/designDetail";
	public static String APP_HOME_GETTALENTS = HOST + "app/home/getTalents";
	public static String APP_HOME_GETTALENTSINFOBYID = HOST + "app/home/getTalentsInfoById";
	public static String APP_HOME_GETTALENTSDESIGN = HOST + "app/home/getTalentsDesign";
	public static String APP_HOME_PUBLISHINFOFOUND = HOST + "app/home/publishInfoFound";
	public static String APP_HOME_GETHOUSELIST = HOST + "app/home/getHouseList";
	public static String APP_HOME_PUBLISH = HOST + "app/home/publish";
	public static String APP_HOME_ADDTRUST = HOST + "app/home/addTrust";
	public static String APP_HOME_UPLOADHOUSE = HOST + "app/home/uploadHouse";
	public static String APP_HOME_ADDNEEDCONN = HOST + "app/home/addNeedConn";
	// 商城
	public static String APP_SHOP_GETGOODSLIST = HOST + "app/shop/getGoodsList";
	/**
	 * Order placement for mall goods is separate from the house orders under app/pme.
	 */
	public static String APP_SHOP_ADDGOODSORDER = HOST + "app/shop/addGoodsOrder";
	// 个人中心
	public static String APP_PME_GETHOUSEORDER = HOST + "app/pme/getHouseOrder";
	/**
	 * app/pme covers the personal centre: house orders, house flow stages and logs, bank records,
	 * payment steps, and the user's needs.
	 */
	public static String APP_PME_GETORDERBYID = HOST + "app/pme/getOrderById";
	public static String APP_PME_EDITNEED = HOST + "app/pme/editNeed";
	public static String APP_PME_GETHOUSELIST = HOST + "app/pme/getHouseList";
	public static String APP_PME_GETHOUSEINFO = HOST + "app/pme/getHouseInfo";
	public static String APP_PME_GETHOUSEFLOW = HOST + "app/pme/getHouseFlow";
	/**
	 * CommonTecentWebActivity detects the reply to this endpoint with endsWith and loads the
	 * entity's content as HTML.
	 */
	public static String APP_PME_GETFLOWLOGBYID = HOST + "app/pme/getFlowLogById";
	public static String APP_PME_GETHOUSEFLOWAPPLY = HOST + "app/pme/getHouseFlowApply";
	public static String APP_PME_GETHOUSEFLOWQUALITY = HOST + "app/pme/getHouseFlowQuality";
	public static String APP_PME_GETHOUSEFLOWORDER = HOST + "app/pme/getHouseFlowOrder";
	public static String APP_PME_ADDFLOWLOG = HOST + "app/pme/addFlowLog";
	public static String APP_PME_GETMYBANKLOG = HOST + "app/pme/getMyBankLog";
	public static String APP_PME_GETMYBANK = HOST + "app/pme/getMyBank";
	public static String APP_PME_ADDORDER = HOST + "app/pme/addOrder";
	public static String APP_PME_PAYORDER = HOST + "app/pme/payOrder";
	public static String APP_PME_PAYORDERLAST = HOST + "app/pme/payOrderLast";
	public static String APP_PME_CANCLEORDER = HOST + "app/pme/cancleOrder";
	public static String APP_PME_SUREORDER = HOST + "app/pme/sureOrder";
	public static String APP_PME_SUREENDORDER = HOST + "app/pme/sureEndOrder";
	public static String APP_PME_RUNDENDORDER = HOST + "app/pme/rundEndOrder";
	public static String APP_PME_ADDMESUREORDER = HOST + "app/pme/addMesureOrder";
	public static String APP_PME_GETMYNEED = HOST + "app/pme/getMyNeed";
	public static String APP_PME_GETMYNEEDSCHEME = HOST + "app/pme/getMyNeedScheme";
	public static String APP_PME_GETMYNEEDCONNLOG = HOST + "app/pme/getMyNeedConnLog";
	// 支付
	public static String PAY_ORDER = HOST + "pay/order";
	// 公共
	public static String PCOMMON_APPSTART = HOST + "pCommon/appStart";
	/**
	 * pCommon holds lookups shared by several screens: app start, update check, phone, money,
	 * house style, address, attention, article classes by role, and editor image upload.
	 */
	public static String PCOMMON_UPDATEAPP = HOST + "pCommon/upDateApp";
	public static String PCOMMON_APPPHONE = HOST + "pCommon/appPhone";
	public static String PCOMMON_GETMONEY = HOST + "pCommon/getMoney";
	public static String PCOMMON_GETHOUSESTYLE = HOST + "pCommon/getHouseStyle";
	public static String PCOMMON_GETADDRESS = HOST + "pCommon/getAddress";
	public static String PCOMMON_ADDATTENTION = HOST + "pCommon/addAttention";
	public static String PCOMMON_GETARTICLECLASSBYROLE = HOST + "pCommon/getArticleClassByRole";
	public static String PCOMMON_UPLOADEDITORIMG = HOST + "pCommon/uploadEditorImg";
}
