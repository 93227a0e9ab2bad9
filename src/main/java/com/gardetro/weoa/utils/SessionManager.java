/*
 * Holds process-wide session state (work server list, session id and logged-in user) in one lazily
 * created instance; every caller sees the same values, which stay null until set.
 */
package com.gardetro.weoa.utils;

import com.gardetro.auth.model.Server;
import com.gardetro.weoa.domain.User;

import java.util.List;

/**
 * @Description 当前会话：工作服务器、会话id、登录用户
 */
public class SessionManager {

	private static SessionManager instance;

	private List<Server> works;
	private String sessionId;
	private User user;

	private SessionManager() {
	}

	/**
	 * Returns the one shared instance, creating it on the first call.
	 */
	public static SessionManager newInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	public List<Server> getWorks() {
		return works;
	}

	public void setWorks(List<Server> works) {
		this.works = works;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
