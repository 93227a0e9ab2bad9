/*
 * Holds one conference device's settings and status: its names, room and manager links, hardware
 * and app info, command masks, polling intervals, backup server lists and display options. Every
 * field is a boxed type or object, so an unset field reads as null. The class constants give two
 * command bits and the bind and unbind codes.
 */
package cn.telsato.model;

import java.util.Date;

/**
 * 设备信息Model
 * 
 */

@SuppressWarnings("serial")
public class Device extends BaseModel {
	// 设备遥控控制信号掩码
	/* 会议控制发纯命令。 */
	public static final int CMD_DVC_UNBOUND = 0x10000000;
	/** 控制设备登录/退出会议，1是主动退出 */
	public static final int CMD_DVC_NAME = 0x20000000;

	/**
	 * 设备绑定
	 */
	public static final int BIND = 1;

	/**
	 * 设备解绑
	 */
	public static final int UNBIND = 2;

	/**
	 * Fixes the serialized form's version, so instances written before a change to this number
	 * fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 436335564438704414L;

	/** 开机名称 */
	private String deviceName;

	/** 所在的会议室id */
	private Long roomId;

	/** 设备管理员id */
	private Long managerId;

	/** 设备管理员账号 */
	private String managerName;

	/** 设备管理员登录密码 */
	private String managerPassword;

	/** 硬件mac地址 */
	private String macAddress;

	/** 操作系统类型 */
	private String OSType;

	/** 应用版本号 */
	private String appVersion;

	/** 设备遥控指令使能掩码 */
	private Integer cmdMask;

	/** 设备遥控扩展指令使能掩码 */
	private Integer cmdMaskEx;

	/** 1=零点派4.3 2=零点派4.5 */
	private Integer machineType;

	/** 系统开机的描述 */
	private String comments;

	/** APP与服务器回应间隔，单位s */
	// 自动轮询间隔，单位s,该机与服务器通讯是否正常的保持间隔。状态：在线或者离线。
	// App与服务的连接一旦断开，app会隔这段时间再尝试连接。也会再给服务器发协议。
	private Integer echoInterval;

	/** APP与服务器回应间隔，单位s */
	// 心跳，回音间隔(s)，状态改为在线。该机自动轮询间隔，单位s,该机与服务器通讯是否正常的保持间隔
	private Integer echoInterval2;

	/** 绑定的服务器邮箱 */
	// 设备与服务器帐号是绑定一次。不存在频繁变化的。
	private String boardBand;

	/** 备份注册服务器地址列表[IP:端口]，逗号分隔 */
	private String regSvrList;

	/** 备份服务器地址列表[IP:端口]，逗号分隔 */

	private String workSvrList;

	/** 分辨率 (如 1024*768） */
	private String resolution;

	/** 像素密度 */
	private Integer pixelDensity;

	/** 界面模式 */
	private Integer viewMode;

	/** 显示模式单屏｜双屏｜单屏左｜双屏右 */
	private Integer displayMode;

	/** 最近一次登录时间 */
	private Date lastOnlineDtm;

	/** 调试模式 0=关闭，1=打开 */
	private Integer debugMode;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * Returns null when no room is recorded, and because Long compared with == checks identity,
	 * room ids should be compared with equals.
	 */
	public Long getRoomId() {
		return roomId;
	}

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}

	public Long getManagerId() {
		return managerId;
	}

	public void setManagerId(Long managerId) {
		this.managerId = managerId;
	}

	public String getManagerPassword() {
		return managerPassword;
	}

	public void setManagerPassword(String managerPassword) {
		this.managerPassword = managerPassword;
	}

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/**
	 * The field keeps its capitalized name OSType, so the setter below assigns it directly without
	 * this.
	 */
	public String getOSType() {
		return OSType;
	}

	public void setOSType(String oSType) {
		OSType = oSType;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Returns null until set, so unboxing into an int before checking throws NullPointerException.
	 */
	public Integer getCmdMask() {
		return cmdMask;
	}

	public void setCmdMask(Integer cmdMask) {
		this.cmdMask = cmdMask;
	}

	public Integer getCmdMaskEx() {
		return cmdMaskEx;
	}

	public void setCmdMaskEx(Integer cmdMaskEx) {
		this.cmdMaskEx = cmdMaskEx;
	}

	public Integer getMachineType() {
		return machineType;
	}

	public void setMachineType(Integer machineType) {
		this.machineType = machineType;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Counted in seconds, like echoInterval2. Neither setter checks a range, so zero or negative
	 * values are stored as given.
	 */
	public Integer getEchoInterval() {
		return echoInterval;
	}

	public void setEchoInterval(Integer echoInterval) {
		this.echoInterval = echoInterval;
	}

	public String getBoardBand() {
		return boardBand;
	}

	public void setBoardBand(String boardBand) {
		this.boardBand = boardBand;
	}

	/**
	 * Returns the raw comma-separated string, so splitting it into IP:port entries is left to
	 * callers.
	 */
	public String getRegSvrList() {
		return regSvrList;
	}

	public void setRegSvrList(String regSvrList) {
		this.regSvrList = regSvrList;
	}

	public String getWorkSvrList() {
		return workSvrList;
	}

	public void setWorkSvrList(String workSvrList) {
		this.workSvrList = workSvrList;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public Integer getPixelDensity() {
		return pixelDensity;
	}

	public void setPixelDensity(Integer pixelDensity) {
		this.pixelDensity = pixelDensity;
	}

	public Integer getViewMode() {
		return viewMode;
	}

	public void setViewMode(Integer viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * No number is assigned to the four listed modes in this class, so the codes depend on whoever
	 * sets them.
	 */
	public Integer getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(Integer displayMode) {
		this.displayMode = displayMode;
	}

	/**
	 * Returns the stored Date object itself rather than a copy, so a caller changing it changes
	 * this model too.
	 */
	public Date getLastOnlineDtm() {
		return lastOnlineDtm;
	}

	public void setLastOnlineDtm(Date lastOnlineDtm) {
		this.lastOnlineDtm = lastOnlineDtm;
	}

	/**
	 * Only 0 and 1 are described, but any Integer or null is accepted.
	 */
	public Integer getDebugMode() {
		return debugMode;
	}

	public void setDebugMode(Integer debugMode) {
		this.debugMode = debugMode;
	}

	public Integer getEchoInterval2() {
		return echoInterval2;
	}

	public void setEchoInterval2(Integer echoInterval2) {
		this.echoInterval2 = echoInterval2;
	}

}
