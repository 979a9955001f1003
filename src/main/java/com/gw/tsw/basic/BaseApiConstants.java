/*
 * Collects the server endpoint paths the app requests, as string constants that hold only the part
 * after a host, so callers must join each one to a base address kept elsewhere. The values come in
 * a few shapes. Many are a path starting with "/" that names a PHP script. The live-room group
 * named API_ZBJ_ uses paths with no extension. Some start with a port such as ":3001/" or
 * ":3000/", and these only form a valid address when joined to a host that has no port of its own.
 */
package com.gw.tsw.basic;

/**
 * Every field is a static final String with a constant initialiser, so the compiler copies the
 * value into each class that reads it; after editing a value, recompile those readers too or they
 * keep the old text. The port-prefixed entries that end in "userid=" or "bookname=" expect the
 * caller to append the raw value directly, with no separator; nothing here encodes it.
 */
public class BaseApiConstants {
    /**
     * 首页
     */
    public static final String API_HOME = "/ts_index_test.php";
    /**
     * 首页广告
     */
    public static final String API_GUANGGAO = "/getCanShowAd.php";
    /**
     * 首页开屏广告
     */
    public static final String API_TUPIAN = "/getSplashAd.php";
    /**
     * 开屏广告下载次数
     */
    public static final String API_GETLOADNUM = "/getDownNumInfo.php";
    /**
     * 数据打点
     */
    public static final String API_SPOT = "/recorduserpv.php";
    /**
     * 我的页面获取回调
     */
    public static final String API_GETYUE = "/getusergoldinfo.php";
    /**
     * qq登录
     */
    public static final String API_THRIDDL = "/otherlogin_fast.php";
    /**
     * 微信登录
     */
    public static final String API_WXTHRIDDL = "/wxlogin_fast.php";
    /**
     * 快捷登录
     */
    public static final String API_KJLOG = "/login_fast.php";
    /**
     * 密码登录
     */
    public static final String API_LOG = "/login_password.php";
    /**
     * 首页底部数据
     */
    public static final String API_HOMEBTON = "/indexbottomload.php";
    /**
     * 热搜
     */
    public static final String API_POPULAR = "/hotsearchlist.php";
    /**
     * 搜索
     */
    public static final String API_SEARCH = "/searchbook1.4.0.php";
    /**
     * 增加听书分享量
     */
    public static final String API_ADDSHARENUM = "/addDownNumInfo.php";
    /**
     * 减少听书分销量
     */
    public static final String API_ADDDOWNLOADNUM = "/reduceDownNumInfo.php";
    /**
     * 增加收藏接口
     */
    public static final String API_ADDCOLLECT = "/savecollection.php";
    /**
     * 取消收藏接口
     */
    public static final String API_CANCOLLECT = "/cancelcollection.php";
    /**
     * 我收藏的书籍
     */
    public static final String API_COLLECT = "/mycollect.php";
    /**
     * 分类标题接口
     */
    public static final String API_ClAFTITIE = "/classifytitle.php";
    /**
     * 书籍排行
     */
    public static final String API_LISTDATA = "/rankingtitle.php";
    /**
     * 同一个分类下数据用这个接口
     */
    public static final String API_ClAFDATA = "/classifylist.php";
    /**
     * 判断手机号是否存在
     */
    public static final String API_SFBDGSJH = "/getmobileisexist.php";
    /**
     * 获取图形验证玛
     */
    public static final String API_IMAGEYZ = "/getimagecode.php";
    /**
     * 发送验证码接口
     */
    public static final String API_YZM = "/getverificationcode.php";
    /**
     * 判断验证码是否正确
     */
    public static final String API_PROCODE = "/getcodeisactive.php";
    /**
     * 设置密码
     */
    public static final String API_SERPAS = "/setpassword.php";
    /**
     * 重置密码
     */
    public static final String API_SERNEWPAS = "/retrievepassword.php";
    /**
     * 不同书籍的目录
     */
    public static final String API_CATALOGLIST = "/bookchapterlist0813.php";
    /**
     * 判断获取书籍详情接口
     */
    public static final String API_READDETAIL = "/bookdetails_test.php";
    /**
     * 最近听的
     */
    public static final String API_ADDLATELY = "/recentlisten_add.php";
    /**
     * 最近听的列表
     */
    public static final String API_LATELYLIST = "/recentlisten.php";
    /**
     * 微信订单
     */
    public static final String API_GETWX = "/wx_order.php";
    /**
     * 老的版本强更
     */
    public static final String API_VERSION = "/updateversion.php";
    /**
     * 新的版本强更
     */
    public static final String API_GETTUFALSE = "/getShowAdAndUpdateVersion.php";

    /**
     * 新的版本强更
     */
    public static final String API_GETTIME = "/getShowVideoAdAndUpdateVersion.php";


    /**
     * 排行榜接口
     */
    public static final String API_BANGDAN = "/rankinglist.php";
    /**
     * 充值
     */
    public static final String API_ZHIFU = "/wechatPay/wxAppPay";
    /**
     * 会员vip充值接口
     */
    public static final String API_PAYORDER = "/ali_order.php";
    /**
     * 会员vip充值接口
     */
    public static final String API_GETDINGDAN = "/ali_order_sn.php";
    /**
     * 获取充值vip种类
     */
    public static final String API_CZTYPE = "/getVipPricList.php";
    /**
     * 上传头像
     */
    public static final String API_IMG = "/updateheardimg.php";
    /**
     * 保存信息
     */
    public static final String API_ADDPERSONAL = "/updateduserinfo.php";
    /**
     * 微信支付
     */
    public static final String API_WEIXIN = ":3001/wechatpay?userid=";
    /**
     * 支付宝支付
     */
    public static final String API_ZFQM = ":3001/alipay?userid=";
    /**
     * 获取分享链接
     */
    public static final String API_SHAREURL = "/getshareurl.php";
    /**
     * 添加用户兴趣类型
     */
    public static final String API_CJXX = "/adduserinteresttype.php";
    /**
     * 删除最近收听
     */
    public static final String API_DELZUIJIN = "/delrecentlisten.php";
    /**
     * 更换手机号
     */
    public static final String API_UPDATEMOBILE = "/updateusermobile.php";
    /**
     * 更新播放次数
     */
    public static final String API_ADDCISHU = "/updateplaycount.php";
    /**
     * 增加评论
     */
    public static final String API_ADDPINGLUN = "/addbookcomment.php";
    /**
     * 获取评论
     */
    public static final String API_PINGLUNLIST = "/getbookcomment.php";
    /**
     * 更多推荐
     */
    public static final String API_MOREDATA = "/getcommends_more.php";
    /**
     * 点赞
     */
    public static final String API_ADDDIANZAN = "/addbookcommentsupport.php";
    /**
     * 获取广告余额
     */
    public static final String API_XTXXLB = ":3001/rePropeInfo";
    /**
     * 增加余额数量视频广告
     */
    public static final String API_XTXXLBADD = ":3001/getusechecktime";

    /**
     * 记录充值填报卷成功数据
     */
    public static final String API_CZTBJL = ":3001/getLivePayNotes?userid=";
    /**
     * 记录充值成功数据
     */
    public static final String API_CZJL = ":3001/getPayNotes?userid=";
    /**
     * 获取会员状态
     */
    public static final String API_HYCZ = "/getUserVipState.php";
    /**
     * 会员成功添加数据
     */
    public static final String API_HUIYUANVIPTJ = "/addplaysucesspv.php";
    /**
     * 意见反馈
     */
    public static final String API_YJFK = "/addopinion.php";
    /**
     * 获取关键词链接
     */
    public static final String API_SEARCHMOUHU = ":3000/searchBook?bookname=";
    /**
     * 验证是否为收费章节
     */
    public static final String API_ISJS = "/getchapterislock.php";
    /**
     * 是否可以设置密码
     */
    public static final String API_SZGMM = "/getusersetpassword.php";
    /**
     * 主播礼物列表
     */
    public static final String API_ZBJ_GIFTLISY = "/gift/list";
    /**
     * 主播加公主标识
     */
    public static final String API_ZBJ_ADDGL = "/room/add";
    /**
     * 主播取消公主标识
     */
    public static final String API_ZBJ_REMOVEGL = "/room/remove";
    /**
     * 加入房间
     */
    public static final String API_ZBJ_JOIN = "/room/input";
    /**
     *退出房间
     */
    public static final String API_ZBJ_OUT = "/room/output";
    /**
     *增加关注
     */
    public static final String API_ZBJ_ADDGUANZHU = "/user/follow";
    /**
     *取消关注
     */
    public static final String API_ZBJ_REMOVEGUANZHU = "/user/cancelfollow";
    /**
     *判断是否关注
     */
    public static final String API_ZBJ_ISGZ = "/user/followStatus";
    /**
     *赠送礼物
     */
    public static final String API_ZBJ_SENDGIFT = "/gift/send";
    /**
     *礼物贡献榜
     */
    public static final String API_ZBJ_GXB = "/gift/rank";
    /**
     *直播间信息
     */
    public static final String API_ZBJ_XINXI = "/room/info";
    /**
     *直播间列表
     */
    public static final String API_ZBJ_LISY = "/user/list";
    /**
     *充值币种数量
     */
    public static final String API_ZBJ_COINLIST = "/coin/list";
    /**
     *开播
     */
    public static final String API_ZBJ_CRATE = "/user/startDebut";
    /**
     *停播
     */
    public static final String API_ZBJ_FINISH = "/user/endDebut";
    /**
     *提现
     */
    public static final String API_ZBJ_TIXIAN = "/user/cashout";
    /**
     *举报
     */
    public static final String API_ZBJ_REPORT = "/accusation/add";
    /**
     *  个人主页
     */
    public static final String API_ZBJ_GRZY = "/person/info";
    /**
     *  开启或者解除连麦
     */
    public static final String API_ZBJ_ISMAI = "/room/lianmai";
    /**
     *  添加背景音乐
     */
    public static final String API_ZBJ_ADDMUSIC = "/music/add";
    /**
     *  删除背景音乐
     */
    public static final String API_ZBJ_REMOVEMUSIC = "/music/remove";
    /**
     *  背景音乐标签
     */
    public static final String API_ZBJ_LABEL = "/label/list";
    /**
     *  我的音乐列表
     */
    public static final String API_ZBJ_MUSICLIST = "/music/list";
    /**
     *  上传背景音乐
     */
    public static final String API_ZBJ_PUTMUSIC = "/test/upload/video";
    /**
     *  上传图片
     */
    public static final String API_ZBJ_PUTIMG = "/test/upload/img";
    /**
     *访问主播间列表
     */
    public static final String API_ZBJ_FJGL = "/room/list";
    /**
     *轮播图
     */
    public static final String API_ZBJ_BANNER = "/banner/list";



}
