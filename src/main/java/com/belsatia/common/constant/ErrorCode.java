/*
 * Collects error codes as String constants, grouped under banner comments by feature area, with a
 * Chinese note after most giving the message each stands for. Most values are digit strings, and
 * the field name is the value behind an underscore, so _13001 holds "13001".
 * SAM_SERVER_RESTFUL_AUTHORITY_ERROR, the http_ keys and the smartops_ keys break that form. There
 * is no state and no method, so no call order matters. Because every value is text, a nine-digit
 * code such as 220201218 and a dotted key such as http.400 share one type, and matching them needs
 * equals rather than arithmetic.
 */
package com.belsatia.common.constant;

/**
 * All fields are compile-time constants, so javac copies their text into each class that reads
 * them; after changing a value, rebuild those classes or they keep the old text.
 */
public class ErrorCode {

  /**
   * Named by meaning rather than by value, and nine digits long, unlike the five-digit account
   * codes that start at 13001.
   */
  public static final String SAM_SERVER_RESTFUL_AUTHORITY_ERROR = "220201218"; // 未授权

  // ****************************************************************************************
  //                                         account
  // ****************************************************************************************
  public static final String _13001 = "13001"; // 不存在该用户,或账号密码错误

  /**
   * Paired with 13003: the notes split the same lockout by whether the blocked address is the
   * local machine or a remote one.
   */
  public static final String _13002 = "13002"; // 本机IP因多次登陆失败,已被系统禁止登录; 请稍后尝试

  public static final String _13003 = "13003"; // 远程IP因多次登陆失败,已被系统禁止登录; 请稍后尝试

  public static final String _13004 = "13004"; // 账号已登出,请重新登录

  /**
   * Paired with 13006: the notes separate an expired account from an expired credential, and both
   * block login.
   */
  public static final String _13005 = "13005"; // 账户已过期，无法登录

  public static final String _13006 = "13006"; // 凭证已过期，无法登录

  public static final String _13007 = "13007"; // 未传入组网方式id

  public static final String _13008 = "13008"; // 没有该用户的操作权限

  public static final String _13009 = "13009"; // 密码不匹配

  public static final String _13010 = "13010"; // 原密码不正确

  public static final String _13011 = "13011"; // 新密码不能与原密码相同

  public static final String _13012 = "13012"; // 用户名已经存在

  public static final String _13013 = "13013"; // 描述不能为中文

  public static final String _13014 = "13014"; // 验证码不能为空

  /**
   * Shares its note with 13021, yet the values differ, so a handler keyed on "13015" does not
   * catch "13021".
   */
  public static final String _13015 = "13015"; // 验证码错误

  public static final String _13016 = "13016"; // 密码不能与账号相同

  public static final String _13017 = "13017"; // 该用户已为临时禁用状态

  public static final String _13018 = "13018"; // 该用户已为启用状态

  public static final String _13019 = "13019"; // 配置修改失败

  public static final String _13020 = "13020"; // 该客户端ip无效

  public static final String _13021 = "13021"; // 验证码错误

  public static final String _13022 = "13022"; // 验证码已过期

  /**
   * Its note matches 13180 apart from the added request to log in again; the two values are
   * separate and match separately.
   */
  public static final String _13023 = "13023"; // token失效。

  public static final String _13024 = "13024"; // 剩余时长不能为空

  public static final String _13025 = "13025"; // 剩余时长必须为数字

  public static final String _13026 = "13026"; // token不能为空

  public static final String _13027 = "13027"; // 配置bean模块名称不能为空

  public static final String _13028 = "13028"; // 配置bean对象不能为空

  public static final String _13029 = "13029"; // 手机号不能为空

  public static final String _13030 = "13030"; // 验证码或短信认证码不能为空

  public static final String _13031 = "13031"; // 密码不能为空

  public static final String _13032 = "13032"; // 根据验证码通过外部接口验证失败

  /**
   * The note fixes the limit at two accounts per user; that number lives only in the message text,
   * not in any field here.
   */
  public static final String _13033 = "13033"; // 该用户拥有的账号已达到2个，无法创建

  public static final String _13034 = "13034"; // 该用户报名状态不为报名中，无法进行修改

  public static final String _13035 = "13035"; // 该账号昵称已经存在

  public static final String _13036 = "13036"; // 该用户无法重置密码

  /**
   * The note holds one %s slot; formatted with String.format, it needs exactly one argument, and a
   * missing one raises MissingFormatArgumentException.
   */
  public static final String _13037 = "13037"; // 不允许临时禁用账户:%s

  public static final String _13038 = "13038"; // 陪跑账号暂不支持重置密码

  /**
   * 13039 and 13040 reject reuse, per their notes: one FTP key per region and one credential per
   * resource.
   */
  public static final String _13039 = "13039"; // 该区域下已有账号使用此FTP密钥

  public static final String _13040 = "13040"; // 该资源下已有账号使用此凭据

  /**
   * Carries no note and sits inside the 130xx run between 13040 and 13041; its nine-digit form
   * matches SAM_SERVER_RESTFUL_AUTHORITY_ERROR rather than its neighbours.
   */
  public static final String _220203280 = "220203280";

  public static final String _13041 = "13041"; // 鉴权失败

  public static final String _13042 = "13042"; // FTP登录失败

  public static final String _13043 = "13043"; // PID登录，PID不能为空

  public static final String _13044 = "13044"; // PID登录,PID未找到或已失效

  public static final String _13045 = "13045"; // 第三方授权码，授权码无效

  public static final String _13046 = "13046"; // 第三方授权码校验，用户id为空

  public static final String _13047 = "13047"; // SSH登录，密钥不存在

  public static final String _13048 = "13048"; // SSH登录，主机IP未配置

  public static final String _13049 = "13049"; // SSH登录，暂无授权用户名单，请先维护

  public static final String _13050 = "13050"; // SSH登录，当前传入用户信息有误

  public static final String _13051 = "13051"; // SSH登录，当前传入资源信息有误

  public static final String _13052 = "13052"; // 非当前组网下用户，无法获取应用资源SSH登录用户名单

  public static final String _13053 = "13053"; // 强制下线服务异常,请重试

  public static final String _13054 = "13054"; // 查询用户在线状态服务异常,请重试

  /**
   * 13055, 13056, 13057 and 13059 all begin their notes with the logout prefix and differ only in
   * the cause named after the comma.
   */
  public static final String _13055 = "13055"; // 登出,UsersService is null

  public static final String _13056 = "13056"; // 登出,请重新登录

  public static final String _13057 = "13057"; // 登出,userId不存在

  public static final String _13058 = "13058"; // 无法获取用户权限,请重新登录

  public static final String _13059 = "13059"; // 登出,Client id is Null.

  /**
   * 13060 and 13061 each put one %s slot at the front of their notes, so each needs exactly one
   * argument when formatted.
   */
  public static final String _13060 = "13060"; //  %s 用户启用失败,请稍后重试

  public static final String _13061 = "13061"; //  %s 用户禁用失败,请稍后重试

  /**
   * The note hard-codes a cap of 10 disabled users; the %s slot is its only variable part.
   */
  public static final String _13062 = "13062"; //  %s 用户禁用失败,用户禁用人数已达10人

  /**
   * The note fixes the rule as more than 5 failed logins and a 10-minute ban; those numbers are
   * plain text in the message, so if the real limits change, this text must be edited to match.
   */
  public static final String _13063 = "13063"; //  该IP因登录失败超过5次,已被系统禁止登录，请10分钟后再试！

  public static final String _13064 = "13064"; //  用于该账号，登录失败，请检查账号密码

  public static final String _13065 = "13065"; //  任务选资源暂不支持VPN浮动IP

  public static final String _13066 = "13066"; //  登录超时,请重新登录

  public static final String _13067 = "13067"; //  IP:%s 地址池无空闲IP可用

  /**
   * The %d slot needs an integer argument; with String.format, passing a String such as "5" throws
   * IllegalFormatConversionException.
   */
  public static final String _13068 = "13068"; //  达到IP地址池使用上限%d个

  /**
   * Takes two %d slots in order: the current quota first, then the current IP total; for example,
   * 8 and 12 yield a message citing quota (8) and total (12).
   */
  public static final String _13069 = "13069"; //  启用失败,已达到当前配额数(%d),IP总配额上限需大于当前IP的总量(%d)

  public static final String _13070 = "13070"; //  合规扫描登录参数不能为空

  public static final String _13071 = "13071"; //  该用户不是\"#\"开头用户

  /**
   * Has the same note as 13069 but a different value, so each must be matched on its own.
   */
  public static final String _13072 = "13072"; //  启用失败,已达到当前配额数(%d),IP总配额上限需大于当前IP的总量(%d)
  
  /**
   * The notes from 13073 to 13081 cover role, ShortID, matrixId and local-platform rules; admin
   * and super are the only roles named as accepted.
   */
  public static final String _13073 = "13073"; // role仅支持admin和super
  public static final String _13074 = "13074"; // 不允许带有ShortID进行创建
  public static final String _13075 = "13075"; // matrixId不匹配
  public static final String _13076 = "13076"; // 普通用户不允许所属平台非local
  public static final String _13077 = "13077"; // 不允许同步local平台用户
  public static final String _13078 = "13078"; // 不允许删除local管理员
  public static final String _13079 = "13079"; // 状态不允许删除
  public static final String _13080 = "13080"; // 管理员不允许修改状态
  public static final String _13081 = "13081"; // 只允许一个管理员
  /**
   * The run from 13082 to 13093 mostly echoes the notes of 13002 to 13013, with 13085 standing
   * apart; when one message text changes, check its twin.
   */
  public static final String _13082 = "13082"; // 本机IP因多次登录失败,已被系统禁止登录;请稍后尝试
  public static final String _13083 = "13083"; // IP因多次登录失败,已被系统禁止登录；请稍后尝试
  public static final String _13084 = "13084"; // 账号已登出，请重新登录
  /**
   * The %d slot is the hour count; with 24, the note speaks of a temporary user past 24 hours.
   */
  public static final String _13085 = "13085"; // 临时用户已超过%d小时，无法登录
  public static final String _13086 = "13086"; // 账户已过期，无法登录
  public static final String _13087 = "13087"; // 未传入组网方式id
  public static final String _13088 = "13088"; // 没有该用户的操作权限
  public static final String _13089 = "13089"; // 密码不匹配
  public static final String _13090 = "13090"; // 原密码不正确
  public static final String _13092 = "13092"; // 用户名已经存在
  public static final String _13093 = "13093"; // 描述不能为中文
  /**
   * Values jump from 13093 to 13179 here, so a new code must be checked against all existing ones
   * rather than picked as the next number; the note's %d is the allowed retry count.
   */
  public static final String _13179 = "13179"; // 密码重试次数%d次以内,请尝试使用账号密码登录
  public static final String _13180 = "13180"; // token失效，请重新登录
  /**
   * Same note as 13032; both values exist and are matched separately.
   */
  public static final String _13181 = "13181"; // 根据验证码通过外部接口验证失败
  
  public static final String _13188 = "13188"; // 修改的状态在当前状态的允许范围内
  // ****************************************************************************************
  //                                         account-action
  // ****************************************************************************************
  public static final String _13801 = "13801"; // 所名称不能重复、将更新名称重复的前后端跳转地址

  // ****************************************************************************************
  //                                         cloud
  // ****************************************************************************************
  public static final String _13802 = "13802"; // 用于云管

  public static final String _13803 = "13803"; // 用于云管添加云平台

  // ****************************************************************************************
  //                                         cloud-storage
  // ****************************************************************************************
  public static final String _13811 = "13811"; // 验证连接异常

  // ****************************************************************************************
  //                                         CloudGatewayController
  // ****************************************************************************************
  public static final String _13821 = "13821"; // 提示信息

  /**
   * 13821 and 13830 carry the same generic note and open their groups; specific checks follow
   * them, such as empty inner and outer IPs here.
   */
  public static final String _13822 = "13822"; // 内外IP不能为空

  public static final String _13823 = "13823"; // 添加失败，内容重复

  // ****************************************************************************************
  //                                      CloudLogInfoController
  // ****************************************************************************************
  public static final String _13830 = "13830"; // 提示信息

  /**
   * The note spells out the host-name rule: a letter first, then letters, digits, underscores or
   * hyphens, 1 to 100 characters; so "a-1" fits and "1a" does not.
   */
  public static final String _13831 = "13831"; // 主机名称必须由字母开头，由字母、数字、下划线或连线组成，长度为1到100

  public static final String _13832 = "13832"; // 日志类型不能为空

  // ****************************************************************************************
  //                                      CloudGatewayController
  // ****************************************************************************************
  public static final String _13860 = "13860"; // 云管相关接口异常，请稍后操作

  /**
   * The whole note is %s, so the message is the single argument supplied. Its banner repeats the
   * controller name above 13821, so codes for that controller sit in two separate number ranges.
   */
  public static final String _13861 = "13861"; // %s

  // ****************************************************************************************
  //                                      ClusterController
  // ****************************************************************************************
  public static final String _13870 = "13870"; // 没有可进行搬迁的集群。

  public static final String _13871 = "13871"; // 集群重保资源和主机不能为空

  public static final String _13872 = "13872"; // 集群名称不能为空。

  public static final String _13873 = "13873"; // 集群类型不能为空。

  public static final String _13874 = "13874"; // 业务类型不能为空。

  public static final String _13875 = "13875"; // 请选择进行操作的资源

  // ****************************************************************************************
  //                                         SecurityController
  // ****************************************************************************************
  public static final String _14001 = "14001"; // 证书过期时间设置不能小于0天

  /**
   * Per the notes, 0 is accepted, and negative values such as -1 are the case these two codes
   * describe.
   */
  public static final String _14002 = "14002"; // 登录尝试次数设置不能小于0次

  // ****************************************************************************************
  //                                         graphics-controller
  // ****************************************************************************************
  public static final String _14050 = "14050"; // 应用类型不能为空

  public static final String _14051 = "14051"; // 并发数不能为空

  // ****************************************************************************************
  //                                         setup-controller
  // ****************************************************************************************
  public static final String _14100 = "14100"; // 当前启动设备用于组网标识不是管控设备，请联系管理员

  // ****************************************************************************************
  //                                         Session-controller
  // ****************************************************************************************
  public static final String _14200 = "14200"; // 当前登录用户不存在或者权限不足

  public static final String _14201 = "14201"; // 用户名不能为空

  /**
   * The note gives 64 characters as the name limit; a 65-character name is the first length it
   * covers.
   */
  public static final String _14202 = "14202"; // 用户名称不能大于64个字符

  // ****************************************************************************************
  //                                         monitor
  // ****************************************************************************************
  public static final String _14600 = "14600"; // 设置监控端口号时,不能使用非数字以外的字符！

  public static final String _14601 = "14601"; // 短信服务地址不能为空

  /**
   * This limit is counted in bytes, not characters, per the note; in UTF-8, five three-byte
   * Chinese characters already reach 15.
   */
  public static final String _14610 = "14610"; // 安全码长度不能超过15个字节

  public static final String _14611 = "14611"; // 安全码不存在空格

  public static final String _14620 = "14620"; // 标签名称重复，请重新输入一个名称

  // ****************************************************************************************
  //                                         realtime-task
  // ****************************************************************************************
  public static final String _14700 = "14700"; // 当前逻辑区域下无ready状态VPC无法创建任务

  public static final String _14701 = "14701"; // 当前网络架构无法创建原生VPC类型任务

  public static final String _14702 = "14702"; // 当前网络架构无法创建SLB类型任务

  public static final String _14703 = "14703"; // 当前网络架构匹配不到VPC

  public static final String _14704 = "14704"; // 程序执行异常

  // ****************************************************************************************
  //                                         realtime-policy
  // ****************************************************************************************
  public static final String _14750 = "14750"; // 该租户下程序组策略超过了限制

  public static final String _14751 = "14751"; // 该租户下程序组规则超过了限制

  public static final String _14752 = "14752"; // 该租户下程序对象超过了限制

  // ****************************************************************************************
  //                                         upgrade
  // ****************************************************************************************
  public static final String _14800 = "14800"; // 网络模式的固件需要进行网络上传，不需要进行本地上传

  public static final String _14801 = "14801"; // 磁盘空间不足10G

  public static final String _14802 = "14802"; // 上传程序文件全路径不是以.zip结尾的

  public static final String _14803 = "14803"; // 当前设备需要人工升级

  public static final String _14804 = "14804"; // 当前用户孵化平台升级包文件不允许上传

  // ****************************************************************************************
  //                                        associate-task
  // ****************************************************************************************
  public static final String _14820 = "14820"; // 任务名称不能以数字开头/禁止输入【~!`@#$^&*()?/<>{}\\|】除【_-+=】以外特殊字符

  /**
   * A shorter form of the 14820 note: a name starting with a digit or holding a character outside
   * the allowed set, such as 1task or task@x.
   */
  public static final String _14821 = "14821"; // 任务名称以数字开头/含非法字符

  public static final String _14824 = "14824"; // 请输入想要搜索的任务名！

  // ****************************************************************************************
  //                                          fileControl
  // ****************************************************************************************
  public static final String _14831 = "14831"; // 密钥文件为私钥

  // ****************************************************************************************
  //                                          icons
  // ****************************************************************************************
  public static final String _14910 = "14910"; // 系统图标不能为空

  // ****************************************************************************************
  //                                        slb
  // ****************************************************************************************
  public static final String _21008 = "21008"; // 只允许删除developer状态的SLB.

  /**
   * Same note as 21025, and 21024 matches 21027; the SLB block reuses message texts under separate
   * values.
   */
  public static final String _21009 = "21009"; // 请选择VPC

  public static final String _21010 = "21010"; // 请选择去污策略

  public static final String _21011 = "21011"; // 资源删除失败，请稍后进行操作

  public static final String _21022 = "21022"; // 只允许删除状态为'开发'或'停止'的APP

  public static final String _21023 = "21023"; // 请选择SHIME

  public static final String _21024 = "21024"; // SLB的ID不能为空

  public static final String _21025 = "21025"; // 请选择VPC

  public static final String _21026 = "21026"; // 去污策略ID不能为空

  public static final String _21027 = "21027"; // SLB的ID不能为空

  public static final String _21028 = "21028"; // 新建VPC不能少于一条

  public static final String _21029 = "21029"; // 新建SHIME不能少于一条

  public static final String _21030 = "21030"; // 只允许修改'开发'APP

  public static final String _21034 = "21034"; // 只允许修改'STOP'的SLB

  public static final String _21045 = "21045"; // 只允许启用'开发'或'停止'的APP

  public static final String _21109 = "21109"; // 只允许修改'STOP'的SHIME

  /**
   * Compared with 21022, this note lists 'timeout' instead of 'develop' among the APP states
   * allowed for deletion; the two are separate codes.
   */
  public static final String _21110 = "21110"; // 只允许删除'停止'或者'超时'的APP

  public static final String _21801 = "21801"; // 该应用下有存在状态的VPC

  public static final String _21804 = "21804"; // 该原生VPC下有存在状态的SLB

  public static final String _21873 = "21873"; // [IAAS]WEB端配置错误或服务崩溃

  // ****************************************************************************************
  //                                         media
  // ****************************************************************************************
  public static final String _8001 = "8001"; // 媒体文件不存在

  /**
   * Four-digit codes sort after five-digit ones as strings: "8002".compareTo("21873") is positive
   * because '8' follows '2', so parse to int first if numeric order matters.
   */
  public static final String _8002 = "8002"; // 存储路径不能为空

  /**
   * Same note as 8001, while 8004 states the opposite case, that the file exists.
   */
  public static final String _8003 = "8003"; // 媒体文件不存在

  public static final String _8004 = "8004"; // 媒体文件存在

  public static final String _8005 = "8005"; // 视频压缩失败

  public static final String _8006 = "8006"; // 存储路径不存在请重新填写

  public static final String _8007 = "8007"; // 存储路径无可操作权限请重新填写

  public static final String _8008 = "8008"; // 文件已传输完成，删除失败。

  // ****************************************************************************************
  //                                         image
  // ****************************************************************************************
  public static final String _9001 = "9001"; // 只能创建装机镜像

  public static final String _9002 = "9002"; // 只允许修改'开发'镜像文件

  public static final String _9003 = "9003"; // 只允许修改'开发'或者'停止'镜像

  public static final String _9004 = "9004"; // 只允许启用或者停止镜像文件

  public static final String _9005 = "9005"; // 只有状态为镜像包为是'开发'或者'停止'状态的建议修改

  /**
   * Repeats the note of 9003; match on value, not on text.
   */
  public static final String _9006 = "9006"; // 只允许修改'开发'或者'停止'镜像

  public static final String _9007 = "9007"; // 当前装机镜像已经关联自动化任务/申请计划

  public static final String _9008 = "9008"; // 当前装机镜像已经关联自动化任务

  public static final String _9009 = "9009"; // 版本已存在，请重新输入

  public static final String _9010 = "9010"; // 镜像名不能为空

  public static final String _9011 = "9011"; // 镜像不存在

  public static final String _9012 = "9012"; // 版本不存在

  public static final String _9013 = "9013"; // 只允许修改开发镜像

  public static final String _9014 = "9014"; // 镜像名已存在,请重新输入

  public static final String _9015 = "9015"; // 镜像文件不存在

  public static final String _9016 = "9016"; // 镜像文件状态异常

  public static final String _9017 = "9017"; // 只允许启动或者停止镜像文件

  public static final String _9018 = "9018"; // 当前装机镜像已关联应用

  public static final String _9019 = "9019"; // 包错误

  public static final String _9020 = "9020"; // 镜像名称不能包含中文

  public static final String _9021 = "9021"; // 上传的包未解密

  public static final String _9024 = "9024"; // 上传操作系统镜像后缀名不合法,正确示例:ISO格式(.iso);

  /**
   * Its note continues the one on 9024, naming the second accepted suffix (.qcow2 after .iso), so
   * the two codes read as one sentence split in two.
   */
  public static final String _9025 = "9025"; // QCOW格式(.qcow2).

  public static final String _9039 = "9039"; // 暂未填写装机内容！故无法创建

  public static final String _9040 = "9040"; // 当前镜像文件正在使用,故无法删除

  public static final String _9050 = "9050"; // 物理IP不正确

  public static final String _9051 = "9051"; // 未传入请求任务号

  public static final String _9052 = "9052"; // 镜像版本的地址和账号密码配置不一致

  public static final String _9053 = "9053"; // 镜像模板已存在

  public static final String _9054 = "9054"; // 物理主机IP不能为空

  public static final String _9055 = "9055"; // 根据该对镜像包进行校验

  public static final String _9056 = "9056"; // 根据该版本对镜像包进行校验

  // ****************************************************************************************
  //                                         Tenant
  // ****************************************************************************************
  public static final String _91000 = "91000"; // 出现大写字母!请确保想要放进租户信息已配置此项功能

  /**
   * The note lists the characters that count as special, in braces split by slashes, and adds that
   * the value must be non-empty, bounded in length and free of spaces.
   */
  public static final String _91001 = "91001"; // 该IP地址池租户号有特殊字符!格式：{#/!/@/$/%/^/&/*/(/)/-/_/=/+/|/[/{/]/}/;/:/‘/,/./?},且长度不能为空且超长,不能有空格

  public static final String _91002 = "91002"; // IP地址池中以#\"!\"开头的IP地址后已被使用,请重新构建可用的IP地址池重新开租户

  /**
   * The note asks for IDs of at least 2 characters each, so a one-character ID such as "a" falls
   * under this code.
   */
  public static final String _91003 = "91003"; // 租户含有非同区域的ID,存在特殊字符和空字符,每一个ID的长度不能小于2

  public static final String _91004 = "91004"; // 已经存在该免密登陆用户,请重新填写

  public static final String _91005 = "91005"; // 免密登陆用户长度不能唯一且不含有两个#

  public static final String _91006 = "91006"; // 此租户存在块存储iscsi配置,不能被修改

  public static final String _91007 = "91007"; //  RST配额数量已超租户数量,无法再进行创建

  public static final String _91008 = "91008"; // IP地址池剩余可用数量不足，无法在此租户下创建IP地址池

  public static final String _91009 = "91009"; // VPN剩余可用数量不足，无法为此租户开启VPN配量

  public static final String _91010 = "91010"; // 不是本组网下的租户信息,不能为其开启配额

  public static final String _91011 = "91011"; // ISO剩余可用数量不足，无法为此租户开启ISO配量

  public static final String _91801 = "91801"; // 文件操作状态读取异常

  public static final String _91802 = "91802"; // 租户修改操作配额不合法

  public static final String _91803 = "91803"; //  ISO剩余配额数量已超租户上限,无法再进行创建

  /**
   * The extra semicolon here and on the lines down to 91909 is an empty member declaration, which
   * Java accepts and ignores.
   */
  public static final String _91804 = "91804";; // 租户号不存在

  /**
   * 91805 to 91811 each name one quota kind whose limit must not be negative; by that wording, 0
   * passes and -1 does not.
   */
  public static final String _91805 = "91805";; // 存储空间配额上限不能为负数

  public static final String _91806 = "91806";; // 内存配额上限不能为负数

  public static final String _91807 = "91807";; // 磁盘IO配额上限不能为负数

  public static final String _91808 = "91808";; // 磁盘配额上限不能为负数

  public static final String _91809 = "91809";; // 虚拟CPU上限不能为负数

  public static final String _91810 = "91810";; // 虚拟机上限不能为负数

  public static final String _91811 = "91811";; // 块存储iscsi配置数量上限不能为负数

  public static final String _91909 = "91909";; // 配置文件未找到
  // ****************************************************************************************
  //                                         other
  // ****************************************************************************************
  public static final String http_400 = "http.400";

  /**
   * Unlike the numeric codes, these values are dotted keys, so Integer.parseInt on them throws
   * NumberFormatException; they equal the http and smartops keys in I18nKey, so equals returns
   * true across the two classes.
   */
  public static final String http_500 = "http.500";
  
  public static final String smartops_100001 = "smartops.100001";
  
  public static final String smartops_100002 = "smartops.100002";
  
  public static final String smartops_100003 = "smartops.100003";
  
  public static final String smartops_100004 = "smartops.100004";
  
  public static final String smartops_100005 = "smartops.100005";
  
  public static final String smartops_100006 = "smartops.100006";
}
