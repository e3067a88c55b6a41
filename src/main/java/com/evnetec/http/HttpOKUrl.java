/*
 * Holds the HTTP API's endpoint addresses as string constants: one absolute base address and a
 * flat list of relative paths for index pages, account actions, member settings, column tags,
 * regions, IM, feedback and comments. Callers hand a path constant to the request layer, as
 * KeysValue.LOGIN does with LOGIN, so these strings are the only link between client calls and
 * server routes. Each constant is fixed at compile time and the class holds no other state, so
 * nothing has to be set up or called in any order before use.
 */
package com.evnetec.http;

/**
 * All members are public static final String constants initialized with literals, so Java inlines
 * their values into every class that reads them; after changing a path, every caller must be
 * recompiled or it keeps the old text. The javadoc above each path is its only description.
 * COLUMNENGINEERINGGETTYPEBAG and COLUMNENGINEERINGGETTYPEBAG2 carry the same description but
 * point at different routes, typebag versus type/bag, so choose by path, not by comment; likewise
 * MEMBERNAME addresses the member logo route. GETCITY, BANNER, COLUMNENGINEERINGGETTYPE and
 * COLUMNENGINEERINGCOLLECTIONSAVE end with a slash, so anything appended to them becomes a
 * following path segment.
 */
public class HttpOKUrl {

    /**
     * Scheme and host only, with no trailing slash, while every relative path below has no leading
     * slash; joining the two by plain concatenation would run host and path together, so exactly
     * one slash must sit between them, for example this value, then a slash, then LOGIN. Changing
     * the host here moves all endpoints at once, since it is the only absolute address in the
     * class.
     */
    public static final String BASE_URL = "https://m.service-host.example";

    /**
     * 网站主页面
     * */
    public static final String IINDEXENGINEERING = "i/index/engineering";
    /**
     * 机械主页面
     * */
    public static final String IINDEXMACHINE = "i/index/machine";
    /**
     * 招聘主页面
     * */
    public static final String IINDEXJOB = "i/index/job";
    /**
     * 工程团队页面
     * */
    public static final String IINDEXENGINEERINGGROUP = "i/index/engineering/group";
    /**
     * 工程市场页面
     * */
    public static final String IINDEXMARKET = "i/index/market";
    /**
     * 工程项目页面
     * */
    public static final String IINDEXPROJECT = "i/index/project";
    /**
     * 用户登录
     * */
    public static final String LOGIN = "login";
    /**
     * 用户登出
     * */
    public static final String LOGOUT = "logout";

    /**
     * 会员注册
     * */
    public static final String REGISTER = "register";

    /**
     * 检测是否已经注册
     * */
    public static final String CHECKUSERNAME = "register/checkusername";

    /**
     * 发送短信验证码
     * */
    public static final String SENDSMS = "sendsms";

    /**
     * 重置密码
     * */
    public static final String RESETPASSWORD = "resetpassword";

    /**
     * 获取会员设置信息
     * */
    public static final String MESETTINGINFO = "me/member/setting/info";

    /**
     * 获取会员设置公司列表
     * */
    public static final String MEMEMBERSETTINGCOMPANYLIST = "me/member/setting/company/list";

    /**
     * 保存会员设置信息
     * */
    public static final String MESETTINGSAVE = "me/member/setting/save";

    /**
     * 检查版本
     * */
    public static final String CHECKVERSION = "check/version";

    /**
     * 获取会员logo
     * */
    public static final String MEMBERNAME = "me/member/logo";

    /**
     * 上传图片路径
     * */
    public static final String COLUMNUPLOAD = "column/upload";

    /**
     * 获取会员未读总数
     * */
    public static final String MENEWISOPEN= "me/member/setting/info/newisopen";

    /**
     * 获取订阅发送列表
     * */
    public static final String MEISUBSCRIBESENDLIST = "me/i/subscribe/send/list";

    /**
     * 获取收藏信息
     * */
    public static final String MEICOLLECTIONLIST = "me/i/collection/list";

    /**
     * 获取浏览历史信息
     * */
    public static final String MEIHISTORYLIST = "me/i/history/list";

    /**
     * 删除订阅信息
     * */
    public static final String MESUBSCRIBEDEL = "me/subscribe/del";

    /**
     * 获取订阅信息
     * */
    public static final String MEISUBSCRIBEOSSENDLIST = "me/i/subscribe/os/send/list";

    /**
     * 订阅绑定手机
     * */
    public static final String MEBINDING = "me/binding";

    /**
     * 获取搜素信息
     * */
    public static final String SEARCH = "search";

    /**
     * 工程汇类型
     * */
    public static final String COLUMNENGINEERINGGETTYPE = "column/engineering/get/type/";
    /**
     * 工程汇标签
     * */
    public static final String COLUMNENGINEERINGGETTYPEBAG = "column/engineering/get/typebag";
    /**
     * 工程汇标签
     * */
    public static final String COLUMNENGINEERINGGETTYPEBAG2 = "column/engineering/get/type/bag";
    /**
     * 工程汇保存收藏
     * */
    public static final String COLUMNENGINEERINGCOLLECTIONSAVE = "column/engineering/collection/save/";

    /**
     * 机械汇标签
     * */
    public static final String COLUMNMACHINEGETTYPE = "column/machine/get/type";

    /**
     * 机械租售品牌
     * */
    public static final String COLUMNHIRESALEGETBRAND = "column/machine/hiresale/get/brand";

    /**
     * 精英汇标签
     * */
    public static final String COLUMNELITEGETTYPELIST = "column/elite/get/type/list";

    /**
     * 获取精英ID
     * */
    public static final String COLUMNELITEGETELITEID = "column/elite/get/eliteid";

    /**
     * 标准汇标签
     * */
    public static final String COLUMNSTANDARDGETTYPEBAG = "column/standard/get/typebag";

    /**
     * 人才汇标签
     * */
    public static final String COLUMNTEAMGETTYPEBAG = "column/team/get/typebag";

    /**
     * 人才汇专业列表
     * */
    public static final String COLUMNTEAMGETSPECIALITYLIST = "column/team/get/speciality/list";

    /**
     * 工程市场标签(下拉框包括省市县地区标签)
     * */
    public static final String COLUMNMARKETGETTYPE = "column/market/get/type";

    /**
     * 工程市场标签二级地区(省市县地区标签)
     * */
    public static final String COLUMNMARKETGETTYPES = "column/market/get/types";

    /**
     * 工程招聘搜索标签
     * */
    public static final String COLUMNJOBGETTYPE = "column/job/get/type";

    /**
     * 工程招聘投递简历
     * */
    public static final String COLUMNJOBSUBMITSENDRESUME = "column/job/submit/send/resume";

    /**
     * 工程项目标签
     * */
    public static final String COLUMNPROJECTGETTYPEBAG = "column/project/get/typebag";
    /**
     * 获取省份列表
     * */
    public static final String GETPROVINCE = "get/province";
    /**
     * 获取城市列表
     * */
    public static final String GETCITY = "get/city/";
    /**
     * 获取地区列表
     * */
    public static final String AREALIST = "get/arealist";

    /**
     * 获取广告图数据(轮播图)
     * */
    public static final String BANNER = "banner/";

    /**
     * 保存工程标签选择
     * */
    public static final String SAVEDETAILWORDS ="save/detail/words";

    /**
     * 获取论坛登录结果
     * */
    public static final String LOGINRESULT="get/bbs/login/result";

    /**
     * 获取IMID接口
     * */
    public static final String IMID="get/imid";

    /**
     * 获取用户信息
     * */
    public static final String IMGETINFO="im/get/info";
    /**
     * 获取联系人合集
     * */
    public static final String GETFRIENDS="get/friends";

    /**
     * 保存用户信息
     * */
    public static final String IMSAVEINFO="im/save/info";

    /**
     * 保存IM备注
     * */
    public static final String SAVEIMREMARKS="save/im/remarks";

    /**
     * 综合搜索(黄页)
     * */
    public static final String GETSEARCHTYPE="get/search/type";

    /**
     * 发布问题
     * */
    public static final String MEPUBLISHQUESTIONSAVE="me/publish/question/save";

    /**
     * 获取建议类型
     * */
    public static final String MEGETSUGGESTTYPE="me/get/suggest/type";

    /**
     * 发布建议
     * */
    public static final String MEPUBLISHSUGGESTSAVE="me/publish/suggest/save";

    /**
     * 商城会员验证
     * */
    public static final String APIMALLVERIFYMEMBER="api/mall/verifymember";

    /**
     * 保存评论内容
     */
    public static final String COLUMNCOMMENTSAVEJSON="column/comment/save/json";

    /**
     * 保存回复评论内容
     */
    public static final String COLUMNCOMMENTRESAVEJSON="column/comment/re/save/json";

    /**
     * 保存通用评论
     * */
    public static final String COLUMNGENERALCOMMENTSAVECOMMENTJSON="column/general/comment/save/comment/json";

    /**
     * 保存通用回复评论
     * */
    public static final String COLUMNGENERALCOMMENTSAVERECOMMENTJSON="column/general/comment/save/re/comment/json";

}
