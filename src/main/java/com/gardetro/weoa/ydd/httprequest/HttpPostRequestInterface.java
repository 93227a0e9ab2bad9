package com.gardetro.weoa.ydd.httprequest;

import com.gardetro.weoa.ydd.entity.A_Response;

/**
 * service返回监听接口
 * 
 */
public interface HttpPostRequestInterface {
	// 请求开始
	void start();

	// 请求成功
	void success(A_Response r);

	// 请求失败
	void failure(A_Response r, int code);
}
