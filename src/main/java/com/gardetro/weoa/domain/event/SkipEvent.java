/*
 * Carries the data for a message event of type 70001 in plain settable fields: a package name, an
 * activity name, an icon, a main content, three numbered pairs of sub-content and sub-content
 * drawable strings, and one spare string, integer and long value. There is no logic beyond fixed
 * type values, a toString that prints every field, and an isCommentable override that returns
 * false. All meaning comes from whoever fills and reads these fields.
 */
package com.gardetro.weoa.domain.event;

public class SkipEvent extends BaseMessageEvent {
	/**
	 * This is a fixed serialization id, so adding, removing or retyping fields below changes the
	 * serialized form while the id still claims that the forms are compatible.
	 */
	private static final long serialVersionUID = 1191137210146129194L;
	private String packageName;
	private String activityName;
	private String icon;
	private String content;
	private String subContent01;
	private String subContentDrawable01;
	private String subContent02;
	private String subContentDrawable02;
	private String subContent03;
	private String subContentDrawable03;
	
	/**
	 * These are generic value slots with no fixed meaning here. The boxed types let each one stay
	 * null when it is unset.
	 */
	private String stringValue;
	private Integer intValue;
	private Long longValue;
	
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getStringValue() {
		return stringValue;
	}
	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}
	public Integer getIntValue() {
		return intValue;
	}
	public void setIntValue(Integer intValue) {
		this.intValue = intValue;
	}
	public Long getLongValue() {
		return longValue;
	}
	public void setLongValue(Long longValue) {
		this.longValue = longValue;
	}
	public String getSubContent01() {
		return subContent01;
	}
	public void setSubContent01(String subContent01) {
		this.subContent01 = subContent01;
	}
	public String getSubContentDrawable01() {
		return subContentDrawable01;
	}
	public void setSubContentDrawable01(String subContentDrawable01) {
		this.subContentDrawable01 = subContentDrawable01;
	}
	public String getSubContent02() {
		return subContent02;
	}
	public void setSubContent02(String subContent02) {
		this.subContent02 = subContent02;
	}
	public String getSubContentDrawable02() {
		return subContentDrawable02;
	}
	public void setSubContentDrawable02(String subContentDrawable02) {
		this.subContentDrawable02 = subContentDrawable02;
	}
	public String getSubContentDrawable03() {
		return subContentDrawable03;
	}
	public void setSubContentDrawable03(String subContentDrawable03) {
		this.subContentDrawable03 = subContentDrawable03;
	}
	public String getSubContent03() {
		return subContent03;
	}
	public void setSubContent03(String subContent03) {
		this.subContent03 = subContent03;
	}
	@Override
	public int getType() {
		// The type code is a constant returned by a method, not a field, so it is never serialized
		// and cannot be changed per instance.
		return 70001;
	}
	@Override
	public String getTypeDescription() {
		return "跳转界面";
	}	
	@Override
	public String toString() {
		// Every field is printed, and unset ones appear as the text null.
		return "SkipEvent [packageName=" + packageName + ", activityName="
				+ activityName + ", icon=" + icon + ", content=" + content
				+ ", subContent01=" + subContent01 + ", subContentDrawable01="
				+ subContentDrawable01 + ", subContent02=" + subContent02
				+ ", subContentDrawable02=" + subContentDrawable02
				+ ", subContent03=" + subContent03
				+ ", subContentDrawable03=" + subContentDrawable03
				+ ", stringValue=" + stringValue + ", intValue=" + intValue
				+ ", longValue=" + longValue + "]";
	}

	@Override
	public boolean isCommentable() {
		// This returns false unconditionally for every instance.
		return false;
	}
	 
}
