/*
 * Lets a message cell offer its option menus and receive a callback when one is chosen.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder;

import com.gardetro.weoa.domain.OaMenu;

import java.util.List;

public interface IMessageMenuable {

	/**
	 * 返回该消息包含的所有菜单选项；（如按钮）
	 * @return
	 */
	List<OaMenu> getOptionMenus();
	
	/**
	 * 选择菜单时回调该方法；
	 * @param menu 被选择的菜单对象；
	 */
	void onOptionMenuSelected(OaMenu menu);
	
}
