/*
 * Collects the fixed server addresses the app calls. Nearly all of them point at one AJAX handler
 * on the same host and differ only in the action query parameter, so adding an endpoint usually
 * means copying a line and changing that parameter. A few stand apart: the image code, file upload
 * and help page addresses use other paths. Each value is a full absolute address, so moving to
 * another host means editing every constant.
 */
package com.belvivio.me.constants;

/**
 * GET_MEETING_LIST and PARTY_LIST hold the same string, so a change to that action has to be made
 * in both. Any extra query parameter appended to an action address must be joined with an
 * ampersand, since a question mark is already present. HELP_WEB_URL and GET_IMGCODE have no query
 * part, so a parameter appended to them starts with a question mark instead.
 */
public class ConstantsURL {

	// 注册
	public static final String REGIST_USER = "http://m.portal.example/tools/submit_ajax.ashx?action=user_register";

	// 更新用户信息
	public static final String UPDATE_USER_INFO = "http://m.portal.example/tools/submit_ajax.ashx?action=user_info_edit";

	// 获取用户信息
	public static final String GET_USERINFO = "http://m.portal.example/tools/submit_ajax.ashx?action=GetUserInfo";

	// 获取验证码
	public static final String GET_CODE = "http://m.portal.example/tools/submit_ajax.ashx?action=user_register_smscode";

	// 获取图片验证码
	public static final String GET_IMGCODE = "http://m.portal.example/tools/verify_code.ashx";

	// 获取分类
	public static final String GET_CATEGORY = "http://m.portal.example/tools/submit_ajax.ashx?action=GetCategory";

	// 获取某个人的信息
	public static final String GET_USERINFO_BY_UID = "http://m.portal.example/tools/submit_ajax.ashx?action=GetInfoByUid";

	// 登录
	public static final String GET_USERID = "http://m.portal.example/tools/submit_ajax.ashx?action=user_login";

	// 修改密码
	public static final String RESET_USER_PASSWORD = "http://m.portal.example/tools/submit_ajax.ashx?action=user_findpassword";

	// 提交意见反馈
	public static final String COMMIT_FEEDBACK = "http://m.portal.example/tools/submit_ajax.ashx?action=feedback";

	// 获取标签
	public static final String GET_LABELS = "http://m.portal.example/tools/submit_ajax.ashx?action=GetLabels";

	// 获取设备列表
	public static final String GET_SHEBEI_LIST = "http://m.portal.example/tools/submit_ajax.ashx?action=GetDeviceList";
	// 获取我的需求
	public static final String GET_MY_DEMAND = "http://m.portal.example/tools/submit_ajax.ashx?action=GetMyDemand";

	// 获取某需求信息
	public static final String GET_TEST_DETAIL = "http://m.portal.example/tools/submit_ajax.ashx?action=GetDetail";

	// 获取检测机构列表
	public static final String GET_JIGOU = "http://m.portal.example/tools/submit_ajax.ashx?action=GetJigouList";

	// 获取检测机构详情
	public static final String GET_JIGOU_DETAIL = "http://m.portal.example/tools/submit_ajax.ashx?action=GetJigouDetail";

	// 获取测试界专家列表
	public static final String GET_CESHIJIA_LIST = "http://m.portal.example/tools/submit_ajax.ashx?action=GetCeshijiaList";

	// 获取专家列表
	public static final String GET_PROFESSOR = "http://m.portal.example/tools/submit_ajax.ashx?action=GetZhuanjiaList";

	// 发布检测机构
	public static final String COMMIT_JIGOU = "http://m.portal.example/tools/submit_ajax.ashx?action=EditJigou";

	// 发布测试设备需求
	public static final String COMMIT_CE_XUQIU = "http://m.portal.example/tools/submit_ajax.ashx?action=EditDevice";

	// 发布专家
	public static final String COMMIT_PROFESSOR = "http://m.portal.example/tools/submit_ajax.ashx?action=EditZhuanjia";

	// 发布测试界
	public static final String PUBLISH_CESHIJIA = "http://m.portal.example/tools/submit_ajax.ashx?action=EditCeshijia";

	// 发起提问
	public static final String COMMIT_QUESTION = "http://m.portal.example/tools/submit_ajax.ashx?action=EditQuestion";

	// 获取问答详情
	public static final String COMMIT_QUESTION_DETAIL = "http://m.portal.example/tools/submit_ajax.ashx?action=GetQuestionDetail";

	// 发布解答
	public static final String COMMIT_QUESTION_ANSWER = "http://m.portal.example/tools/submit_ajax.ashx?action=Answer";

	// 我的订单列表
	public static final String GET_MY_DEMAND_ORDER = "http://m.portal.example/tools/submit_ajax.ashx?action=GetMyOrder";

	// 获取问答
	public static final String GET_QUESTION = "http://m.portal.example/tools/submit_ajax.ashx?action=GetQuestionList";
	
	//删除需求
	public static final String DEL_MINE_DEVICE = "http://m.portal.example/tools/submit_ajax.ashx?action=delete_demand";
	
	//删除回答
	public static final String DEL_QUESTION_ANSWER = "http://m.portal.example/tools/submit_ajax.ashx?action=DelAnswer";
	
	//删除机构
	public static final String DELETE_JIGOU= "http://m.portal.example/tools/submit_ajax.ashx?action=delete_jigou";
	
	  //删除专家
	public static final String DELETE_ZHUANJIA= "http://m.portal.example/tools/submit_ajax.ashx?action=delete_zhuanjia";
	
	
	//获取我的消息
	public static final String GET_MESSAGE_LIST = "http://m.portal.example/tools/submit_ajax.ashx?action=GetMyMessage";


	//上传文件
	public static final String UPLOAD_FILE = "http://m.portal.example/tools/upload_ajax.ashx?action=UpLoadFile";
	//获取附件
	public static final String GET_ATTACH = "http://m.portal.example/tools/submit_ajax.ashx?action=GetAttach";
	//获取系统资讯
	public static final String GET_ZIXUN = "http://m.portal.example/tools/submit_ajax.ashx?action=GetNewsList";
	//获取系统资讯详情url
	public static final String GET_LINK_URL = "http://m.portal.example/tools/submit_ajax.ashx?action=GetNewsDetailURL";
	//获取帮助页面
	public static final String HELP_WEB_URL = "http://m.portal.example/xuqiu_help.aspx";
	//获取联系我们
	public static final String GET_KEFU = "http://m.portal.example/tools/submit_ajax.ashx?action=GetKF";
	
	
	//获取安卓应用更新信息
	public static final String GET_UPDATE_MSG = "http://m.portal.example/tools/submit_ajax.ashx?action=GetAndroidAppInfo";
	//获取广告
	public static final String GET_AD = "http://m.portal.example/tools/submit_ajax.ashx?action=GetAD";
	
 
	//社区详情
	public static final String POST_DETAIL = "http://m.portal.example/tools/submit_ajax.ashx?action=GetNewsDetail";
	//发帖分类
	public static final String POST_CATEGORY = "http://m.portal.example/tools/submit_ajax.ashx?action=GetShequCategory";
	//获取帖子列表
	public static final String POST_LIST = "http://m.portal.example/tools/submit_ajax.ashx?action=GetShequArticles";
	//帖子热门分类
	public static final String POST_HOT_SECTION = "http://m.portal.example/tools/submit_ajax.ashx?action=GetHotShequCategory";
	
	
	
	//发布帖子
	public static final String PUBLISH_POST = "http://m.portal.example/tools/submit_ajax.ashx?action=EditShequArticle";
	//deletePost
	public static final String DELETE_POST = "http://m.portal.example/tools/submit_ajax.ashx?action=delete_article";
	
	
	//获取会议活动列表
	public static final String GET_MEETING_LIST = "http://m.portal.example/tools/submit_ajax.ashx?action=GetActivityList"; 
	//我要参会
	public static final String PARTY_SIGNUP = "http://m.portal.example/tools/submit_ajax.ashx?action=BaomingActivity"; 
	//获取会议活动列表
	public static final String PARTY_LIST = "http://m.portal.example/tools/submit_ajax.ashx?action=GetActivityList";
	
	/**
	 * 获取分享内容
	 */
	public static final String SHARE_URL = "http://m.portal.example/tools/submit_ajax.ashx?action=GetShareLink";
	
	
	//采纳回答
	public static final String ACCEPT_QUESTION_ANSWER = "http://m.portal.example/tools/submit_ajax.ashx?action=AcceptAnswer";
	//确认验收
	public static final String CONFIRM_DEMAND_USER = "http://m.portal.example/tools/submit_ajax.ashx?action=ConfirmComplete";
	//提交评论
	public static final String COMMIT_COMMENT = "http://m.portal.example/tools/submit_ajax.ashx?action=comment_add";
	//提交资讯
	public static final String COMMIT_ZIXUN = "http://m.portal.example/tools/submit_ajax.ashx?action=Zixun";
	//提交机构资讯
	public static final String COMMIT_ZIXUN_JIGOU = "http://m.portal.example/tools/submit_ajax.ashx?action=ZixunJigou";
	//提交专家预约
	public static final String COMMIT_ZIXUN_PROFESSOR = "http://m.portal.example/tools/submit_ajax.ashx?action=YueZhuanjia";

	
	//提交设备报价
	public static final String SUBMIT_PRICE = "http://m.portal.example/tools/submit_ajax.ashx?action=DemandOrder";
	//取消订单
	public static final String CANCEL_ORDER = "http://m.portal.example/tools/submit_ajax.ashx?action=CancelOrder";
	//注销
	public static final String ZHUXIAO = "http://m.portal.example/tools/submit_ajax.ashx?action=submit_cancel_apply";
	//注销状态值
	public static final String ZHUXIAO_STATUS = "http://m.portal.example/tools/submit_ajax.ashx?action=get_cancel_status";
	//撤销注销
	public static final String CHEXIAO_ZHUXIAO = "http://m.portal.example/tools/submit_ajax.ashx?action=remove_cancel_apply";

}
