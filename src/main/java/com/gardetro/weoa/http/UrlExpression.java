/*
 * Holds the absolute endpoint URLs the client calls, as string constants grouped by server
 * controller, so request code passes a constant instead of building a path. Each value is a
 * complete URL with scheme, host and path, and none carries a query string. Most point at one host
 * under the /ctoc/oa/ prefix. The meeting endpoints point at a second host under /new/meeting/,
 * and the upload endpoint uses /pic/ on the main host. No shared base-URL field exists, so moving
 * a host means editing every matching literal.
 */
package com.gardetro.weoa.http;

/**
 * Carries no instance state or behaviour; every member is a static constant read through the class
 * name. Each field is a static final String set from a literal, so Java treats it as a
 * compile-time constant and copies the value into every class that reads it. After changing a URL
 * here, classes that use it must be recompiled too, or they keep the old string.
 */
public class UrlExpression {

    /**
     * The public no-argument constructor does nothing, and an instance gives access to nothing the
     * static fields don't already provide.
     */
    public UrlExpression() {
    }

    /**
     * The three event constants share one controller path, and only the final segment tells send,
     * fetch and delete apart. A wrong segment still compiles and simply reaches a different route.
     */
    public final static String URL_SEND_EVENT = "http://app.example/ctoc/oa/eventController/event"; // 发送事件
    public final static String URL_GET_EVENT = "http://app.example/ctoc/oa/eventController/getEvent"; // 获取事件
    public final static String URL_DELETE_EVENT = "http://app.example/ctoc/oa/eventController/deleteEvent"; // 删除事件

    /**
     * Lookup by id is a separate route from URL_GET_EVENT, though both sit on the same controller.
     */
    public final static String URL_GET_EVENT_BY_ID = "http://app.example/ctoc/oa/eventController/findById"; // 根据ID查询事件

    public final static String URL_SEARCH_USERS = "http://app.example/ctoc/oa/userController/searchUser"; // 按条件查询用户
    public final static String URL_GET_USER = "http://app.example/ctoc/oa/userController/getUser"; // 获取自己
    /**
     * Like URL_GET_COMPANY and URL_GET_USER_CREATED_COMPANY, this goes to companyController. Each
     * of the three ends in a different path segment, so they are not interchangeable.
     */
    public final static String URL_GET_USERS_COMPANY = "http://app.example/ctoc/oa/companyController/getUserInCompany"; // 获取自己的公司
    /**
     * Only this constant and WX_URL_LOGIN use the https scheme; every other constant in the class
     * is plain http.
     */
    public final static String URL_LOGIN = "https://app.example/ctoc/oa/userController/loginAll"; // 登陆
    /**
     * Its prefix departs from the URL_ pattern the rest of the class uses, so a search for URL_
     * alone misses it.
     */
    public final static String WX_URL_LOGIN = "https://app.example/ctoc/oa/userController/loginWeixin"; // 微信登陆
    public final static String URL_EDIT_USER = "http://app.example/ctoc/oa/userController/edit"; // 编辑用户

    public final static String URL_DELETE_USER_FROM_DEPARTMENT = "http://app.example/ctoc/oa/userDepartmentController/deleteUserFromDepartment"; // 删除自己部门的人
    /**
     * Goes to userDepartmentController, whereas URL_GET_DEPARTMENT goes to departmentController.
     * Both carry the same inline note, but they are distinct routes.
     */
    public final static String URL_GET_USER_DEPARTMENT = "http://app.example/ctoc/oa/userDepartmentController/getUserDepartment"; // 获取自己的部门
    public final static String URL_GET_USER_IN_DEPARTMENT = "http://app.example/ctoc/oa/userDepartmentController/getUserInDepartment"; // 获取部门中的人
    public final static String URL_SAVE_USER_DEPARTMENT = "http://app.example/ctoc/oa/userDepartmentController/saveUserDepartment"; // 保存自己的部门

    /**
     * Has the same final segment, getUserGroup, as URL_GET_USER_CREATED_GROUP, but sits under
     * addressBookController instead of groupController. Only the controller part tells them apart.
     */
    public final static String URL_GET_USER_GROUP = "http://app.example/ctoc/oa/addressBookController/getUserGroup"; // 获取用户加入的群
    public final static String URL_GET_USER_IN_GROUP = "http://app.example/ctoc/oa/addressBookController/getUserInGroup"; // 获取自己群的人
    public final static String URL_SAVE_USER_GROUP = "http://app.example/ctoc/oa/addressBookController/saveUserGroup"; // 保存自己加入群的人
    public final static String URL_IS_IN_GROUP = "http://app.example/ctoc/oa/addressBookController/isInGroup"; // 判断自己在群组中的角色
    public final static String URL_DELETE_USER_FROM_GROUP = "http://app.example/ctoc/oa/addressBookController/deleteUserFromGroup"; // 删除群中人员

    public final static String URL_GET_DOWNLOAD_URL = "http://app.example/ctoc/oa/shareController/getDownloadApkURL"; // 获取apk最新版本信息
    public final static String URL_GET_PERSON_ECARD = "http://app.example/ctoc/oa/shareController/showCard"; // 获取自己的名片
    public final static String URL_SAVE_SHARE = "http://app.example/ctoc/oa/shareController/saveShare"; // 保存分享记录

    public final static String URL_GET_TASK = "http://app.example/ctoc/oa/taskController/getTask"; // 获取任务
    public final static String URL_GET_TASK_LIST = "http://app.example/ctoc/oa/taskController/getTaskList"; // 获取任务列表
    public final static String URL_GET_TASK_LOG_LIST = "http://app.example/ctoc/oa/taskController/getTaskLogList"; // 获取任务日志列表
    public final static String URL_SAVE_TASK = "http://app.example/ctoc/oa/taskController/saveTask"; // 保存任务
    public final static String URL_SAVE_TASK_LOG = "http://app.example/ctoc/oa/taskController/saveTaskLog"; // 保存任务日志
    public final static String URL_CHANGE_TASK_STATUS = "http://app.example/ctoc/oa/taskController/changeTaskStatus"; // 修改任务状态

    public final static String URL_GET_DEPARTMENT_LIST = "http://app.example/ctoc/oa/departmentController/getDepartmentList"; // 获取公司部门列表
    public final static String URL_GET_DEPARTMENT = "http://app.example/ctoc/oa/departmentController/getDepartment"; // 获取自己的部门
    public final static String URL_SAVE_DEPARTMENT = "http://app.example/ctoc/oa/departmentController/saveDepartment"; // 保存自己的部门
    public final static String URL_DELETE_DEPARTMENT = "http://app.example/ctoc/oa/departmentController/deleteDepartment"; // 删除部门

    public final static String URL_SAVE_SIGN_INFO = "http://app.example/ctoc/oa/signController/saveSignInfo"; // 保存签到地址信息
    public final static String URL_GET_SIGN_INFO = "http://app.example/ctoc/oa/signController/getSignInfo"; // 获取单个用户的签到信息
    public final static String URL_IS_USER_SIGN = "http://app.example/ctoc/oa/signController/isUserSign"; // 判断用户今天是否已签到
    /**
     * Of the sign constants, only this one goes to the meeting host and meetingAppController
     * rather than to signController on the main host.
     */
    public final static String URL_MEETING_SCAN_SIGN = "http://meeting.example/new/meeting/meetingAppController/scanSign"; // 会议扫描签到
    public final static String URL_IS_FIRST_SIGN_IN = "http://app.example/ctoc/oa/signController/isSignInDate"; // 判断是否是第一次签到相关接口
    /**
     * These five constants have no inline note, and all their paths sit under signController.
     * Their names do not always echo the path: URL_GET_SIGN_RANKING, for example, ends in
     * getUserSignInfo. Match them to server routes by path segment, not by constant name.
     */
    public final static String URL_GET_ALL_SIGN_RECORD = "http://app.example/ctoc/oa/signController/getGroupSign";
    public final static String URL_GET_MY_SIGN_RECORD = "http://app.example/ctoc/oa/signController/getUserSign";
    public final static String URL_GET_SIGN_RANKING = "http://app.example/ctoc/oa/signController/getUserSignInfo";
    public final static String URL_GET_SIGN_MARK = "http://app.example/ctoc/oa/signController/getSignMark";
    public final static String URL_GET_SINGLE_SIGN_RECORD = "http://app.example/ctoc/oa/signController/getSingleSign";
    /**
     * This is the month-wide counterpart to URL_GET_ALL_SIGN_RECORD: same controller, with
     * ForMonth appended to getGroupSign.
     */
    public final static String URL_GET_ALL_MONTH_SIGN_RECORD= "http://app.example/ctoc/oa/signController/getGroupSignForMonth";//这个月用户签到列表

    /**
     * The name mentions a company id, but the path ends in getUserByParams. The constant name
     * alone does not show which parameters the route takes.
     */
    public final static String URL_GET_ALL_USERS_BY_COMPANY_ID = "http://app.example/ctoc/oa/userController/getUserByParams"; // 获取同公司的所有人
    public final static String URL_GET_USER_BY_USER_NAME = "http://app.example/ctoc/oa/userController/getUserByName"; // 根据用户名获取用户对象
    public final static String URL_GET_ALL_COMPANY_USERS_BY_USER_ID = "http://app.example/ctoc/oa/userController/getCompanyUsers"; // 获取自己能选中的所有人

    public final static String URL_GET_USER_CREATED_COMPANY = "http://app.example/ctoc/oa/companyController/getUserCompany"; // 获取自己创建的公司
    public final static String URL_GET_COMPANY = "http://app.example/ctoc/oa/companyController/getCompany"; // 获取自己的公司
    public final static String URL_SAVE_COMPANY = "http://app.example/ctoc/oa/companyController/saveCompany"; // 保存公司
    public final static String URL_DELETE_COMPANY = "http://app.example/ctoc/oa/companyController/deleteCompany"; // 删除公司

    public final static String URL_GET_GROUP = "http://app.example/ctoc/oa/groupController/getGroup"; // 获取群
    public final static String URL_SAVE_GROUP = "http://app.example/ctoc/oa/groupController/saveGroup"; // 保存群

    public final static String URL_GET_USER_CREATED_GROUP = "http://app.example/ctoc/oa/groupController/getUserGroup"; // 获取自己创建的群
    public final static String URL_GET_GROUPS_BY_TYPE = "http://app.example/ctoc/oa/groupController/getGroupByType"; // 按类型获取群
    public final static String URL_SEARCH_GROUPS = "http://app.example/ctoc/oa/groupController/searchGroup"; // 搜索群

    public final static String URL_DELETE_GROUP = "http://app.example/ctoc/oa/groupController/deleteGroup"; // 解散群
    /**
     * The four meeting constants that follow all target the meeting host, but not one controller.
     * Creating and guest lookup use meetingAppController, ending uses meetingController, and
     * starting uses pushMessageController.
     */
    public final static String URL_CREATE_MEETING = "http://meeting.example/new/meeting/meetingAppController/createMeetingFree"; // 创建视屏直播各项数据
    public final static String URL_FINISH_MEETING = "http://meeting.example/new/meeting/meetingController/updateMeetingStatus"; // 结束会议
    public final static String URL_START_MEETING = "http://meeting.example/new/meeting/pushMessageController/push"; // 开始会议
    public final static String URL_GET_MEETING_GUEST = "http://meeting.example/new/meeting/meetingAppController/getGuset"; // 查询会议嘉宾

    public final static String URL_FIND_VOTE = "http://app.example/ctoc/oa/voteController/findVote"; // 查询投票列表
    public final static String URL_FIND_VOTE_BY_GROUP_ID = "http://app.example/ctoc/oa/voteController/findVoteByGroupId"; // 查询群主自己的投票
    public final static String URL_SAVE_VOTE = "http://app.example/ctoc/oa/voteController/saveVote"; // 保存投票
    public final static String URL_DELETE_VOTE = "http://app.example/ctoc/oa/voteController/deleteVote"; // 删除投票
    public final static String URL_SAVE_VOTE_RECORD_LIST = "http://app.example/ctoc/oa/voteController/saveVoteRecordList"; // 保存投票选择列表
    public final static String URL_FIND_VOTE_RECORD = "http://app.example/ctoc/oa/voteController/findVoteRecord"; // 查询投票的结果

    /**
     * This is the only path here outside both /ctoc/oa/ and /new/meeting/; it uses the /pic/
     * prefix on the main host.
     */
    public final static String URL_UPLOAD = "http://app.example/pic/uploadFileContorller/upload"; // 上传文件

    /**
     * From here the modifier order switches to public static final. Java treats both orders
     * identically, so these fields behave exactly like the ones above.
     */
    public static final String URL_GET_RED_PACKET_INFO = "http://app.example/ctoc/oa/redPacketController/getRedInfo"; // 获取单个红包信息
    public static final String URL_SAVE_RED_PACKET = "http://app.example/ctoc/oa/redPacketController/saveRedPacket"; // 保存红包
    public static final String URL_GET_SENDED_RED_PACKET = "http://app.example/ctoc/oa/redPacketController/getSendRed"; // 获取个人已发红包
    public static final String URL_GET_RECEIVED_RED_PACKET = "http://app.example/ctoc/oa/redPacketController/getRecvRed"; // 获取个人已领红包
    public static final String URL_OPEN_RED_PACKET = "http://app.example/ctoc/oa/redPacketController/openRedPacket"; // 打开红包
    public static final String URL_CHECK_RED_PACKET = "http://app.example/ctoc/oa/redPacketController/getRedPacket"; // 查询红包
    /**
     * Balance, exchange rate, income and salary slips all go through accountController. The salary
     * routes come in batch and single-user variants, saveSalaryList versus saveUserSalary.
     */
    public static final String URL_GET_ACCOUNT = "http://app.example/ctoc/oa/accountController/getAccount"; // 获取个人余额
    public static final String URL_GET_RATE = "http://app.example/ctoc/oa/accountController/getRate"; // 获取积分兑换率
    public static final String URL_GET_INCOME = "http://app.example/ctoc/oa/accountController/getIncome"; // 获取个人收益
    public static final String URL_GET_ACCOUNTS = "http://app.example/ctoc/oa/accountController/findTotalAccountAndTotalIncome"; // 获取总资产
    public static final String URL_SAVE_ACCOUNT = "http://app.example/ctoc/oa/accountController/saveAccount"; // 保存个人资产
    public static final String URL_SAVE_RATE = "http://app.example/ctoc/oa/accountController/saveRate"; // 保存积分兑换率
    public static final String URL_GET_SALARY_INFO = "http://app.example/ctoc/oa/accountController/getSalaryInfo"; // 获取工资条信息
    public static final String URL_SAVE_SALARY_LIST = "http://app.example/ctoc/oa/accountController/saveSalaryList"; // 批量保存工资条信息
    public static final String URL_GET_USER_SALARY = "http://app.example/ctoc/oa/accountController/getUserSalary"; // 获取个人工资条信息
    public static final String URL_SAVE_USER_SALARY = "http://app.example/ctoc/oa/accountController/saveUserSalary"; // 保存个人工资条信息

    /**
     * Targets holidayController with the path segment addMonthHoliday, so the constant name and
     * path differ.
     */
    public static final String URL_SAVE_VACATION = "http://app.example/ctoc/oa/holidayController/addMonthHoliday"; // 保存假期表
    /**
     * Sits beside the vacation constant but targets signController, like the sign routes earlier
     * in the class.
     */
    public static final String URL_GET_EXCEPTION_SIGNED_USERS = "http://app.example/ctoc/oa/signController/unNormalMonthSign"; // 获取迟到或早退用户列表

    /**
     * The team routes live under groupController alongside the group constants, not under a
     * controller of their own.
     */
    public static final String URL_GET_TEAMS_BY_GROUPID = "http://app.example/ctoc/oa/groupController/getTeamByGroupId"; // 根据群ID获取该群的讨论组
    public static final String URL_FIND_TEAMS_BY_USERID ="http://app.example/ctoc/oa/groupController/getTeamGroup"; //获取某个用户的讨论组和其创建的群

    /**
     * Meeting rooms are reached through two sets of routes. These constants target
     * meetingRoomController and meetingRoomAppointmentController on the main host.
     * URL_GET_MEETING_ROOM_BY_MANAGER_ID and URL_GET_MEETING_ROOM_ORDERED_TIME further down target
     * meetingRoomAppController on the meeting host.
     */
    public static final String URL_FIND_MEETING_ROOM = "http://app.example/ctoc/oa/meetingRoomController/findMeetingRoomByGroupId"; // 查询会议室
    public static final String URL_ADD_MEETING_ROOM = "http://app.example/ctoc/oa/meetingRoomController/addMeetingRoom"; // 添加会议室
    public static final String URL_DELETE_MEETING_ROOM = "http://app.example/ctoc/oa/meetingRoomController/deleteMeetingRoomById"; // 删除会议室
    public static final String URL_FIND_MEETING_ROOM_APPOINTMENT_LIST = "http://app.example/ctoc/oa/meetingRoomAppointmentController/findMeetingRoomAppointmentListByMeetingRoomId"; // 查询会议室预约
    /**
     * Adds an appointment through the same controller as the appointment list route above; it has
     * no inline note.
     */
    public static final String URL_ADD_MEETING_ROOM_APPOINTMENT = "http://app.example/ctoc/oa/meetingRoomAppointmentController/addMeetingRoomAppointment";

    public final static String URL_GET_FUNCTIONS_BY_GROUP_ID = "http://app.example/ctoc/oa/functionController/getGroupFunction"; // 根据群ID获取该群的功能列表
    public final static String URL_GET_ALL_FUNCTIONS = "http://app.example/ctoc/oa/functionController/getAllFunction"; // 获取所有可选的功能
    public final static String URL_TOGGLE_GROUP_FUNCTION = "http://app.example/ctoc/oa/functionController/toggleGroupFunction"; // 开启或关闭群的功能


    /**
     * The controller segment CheckPeopleController starts with a capital letter, unlike the rest.
     * The whole path must match the server route as written, so keep its capitalisation when
     * editing.
     */
    public final static String URL_FIND_ASSIGNER = "http://app.example/ctoc/oa/CheckPeopleController/getCheckPeopleByIds"; // 获取评价人列表
    public final static String URL_SAVE_ASSIGNER = "http://app.example/ctoc/oa/CheckPeopleController/saveCheckPeople"; // 添加评价人
    public final static String URL_DELETE_ASSIGNER = "http://app.example/ctoc/oa/CheckPeopleController/deleteCheckPeople"; // 删除评价人

    /**
     * The save, get and total point routes share pointController; only the last segment selects
     * the action.
     */
    public final static String URL_SAVE_POINT_RECORD = "http://app.example/ctoc/oa/pointController/savePointRecord"; // 保存用户评分记录
    public final static String URL_GET_POINT_RECORD = "http://app.example/ctoc/oa/pointController/getPointRecord"; // 获取用户评分记录
    public final static String URL_GET_TOTAL_POINTS = "http://app.example/ctoc/oa/pointController/getTotalPoint"; // 查询自己积分



    /***
     * 会议室预约相关接口
     */
    public final static String URL_GET_MEETING_ROOM_BY_MANAGER_ID = "http://meeting.example/new/meeting/meetingRoomAppController/getMeetingRoom"; //获取某个管理者的会议室
    /**
     * Pairs with the constant above on the same meeting-host controller; its path segment is
     * getPredeterminedTimePeriod.
     */
    public final static String URL_GET_MEETING_ROOM_ORDERED_TIME = "http://meeting.example/new/meeting/meetingRoomAppController/getPredeterminedTimePeriod"; //获取某个会议室在某个时间段预定的日程

    /**
     * 消息记录相关接口
     */
    public final static String URL_FIND_MESSAGE_RECORD_COUNT = "http://app.example/ctoc/oa/messageRecordController/findMessageRecordCount"; // 获取离线消息条数
    /**
     * Count and list are separate routes, so the number of offline messages can be requested
     * without fetching the messages themselves.
     */
    public final static String URL_FIND_MESSAGE_RECORD = "http://app.example/ctoc/oa/messageRecordController/findMessageRecord"; // 获取离线消息列表
    public final static String URL_SAVE_MESSAGE_RECORD = "http://app.example/ctoc/oa/messageRecordController/saveMessageRecord"; // 保存消息记录到后台
    public final static String URL_DELETE_MESSAGE_RECORD = "http://app.example/ctoc/oa/messageRecordController/deleteMessageRecord"; // 删除离线消息列表
    /**
     * 日程相关接口
     */
    public final static String URL_SAVE_SCHEDULE = "http://app.example/ctoc/oa/scheduleController/saveSchedule";            //保存日程
    /**
     * Save, find and delete for schedules follow the same controller-plus-action pattern as the
     * other groups, all under scheduleController.
     */
    public final static String URL_FIND_SCHEDULE = "http://app.example/ctoc/oa/scheduleController/findSchedule";            //查询日程
    public final static String URL_DELETE_SCHEDULE = "http://app.example/ctoc/oa/scheduleController/deleteSchedule";            //删除日程

}
