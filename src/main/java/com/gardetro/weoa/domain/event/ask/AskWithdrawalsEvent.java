/*
 * Ask event whose agree and reject actions do nothing, leaving only the inherited status display.
 */
package com.gardetro.weoa.domain.event.ask;

public class AskWithdrawalsEvent extends AskEvent {

	@Override
	public void onAgree() {
		
	}

	@Override
	public void onReject() {
		
	}

}
