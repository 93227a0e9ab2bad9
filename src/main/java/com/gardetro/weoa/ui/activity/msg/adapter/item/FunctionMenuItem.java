/*
 * Pairs one OAFunctionMenu with a boolean open flag in a mutable holder; the empty constructor
 * leaves the menu null and the flag false until the setters fill them.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.item;

import com.gardetro.weoa.domain.OAFunctionMenu;

public class FunctionMenuItem {

	private boolean isOpen;
	private OAFunctionMenu menu;

	public FunctionMenuItem(boolean isOpen, OAFunctionMenu menu) {
		super();
		this.isOpen = isOpen;
		this.menu = menu;
	}

	public FunctionMenuItem() {}

	public OAFunctionMenu getMenu() {
		return menu;
	}

	public void setMenu(OAFunctionMenu menu) {
		this.menu = menu;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
}
