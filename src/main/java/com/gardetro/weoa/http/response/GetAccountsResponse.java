/*
 * Gson target for a reply listing MyWagBeen entries under "Data", next to the inherited status
 * fields.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.ui.activity.self.wealth.been.MyWagBeen;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取银行卡列表
 *
 */
public class GetAccountsResponse extends HttpDataBaseResponse {
	/**
	 * Null when "Data" is absent; an empty array gives an empty list.
	 */
	@SerializedName("Data")
	private List<MyWagBeen> myWagBeens;

	public List<MyWagBeen> getMyWagBeens() {
		return myWagBeens;
	}

	public void setMyWagBeens(List<MyWagBeen> myWagBeens) {
		this.myWagBeens = myWagBeens;
	}

	@Override
	public String toString() {
		return "GetAccountResponse [myWagBeens=" + myWagBeens + "]";
	}
}
