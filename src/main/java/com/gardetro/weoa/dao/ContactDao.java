/*
 * Static data-access helpers over SugarRecord for contacts: users, groups and the link rows that
 * join them. Groups are tied to member users through UserInGroup, to teams through TeamInGroup and
 * to a user through OwnedGroup. Each link save first queries for the same pair and inserts only
 * when none exists, so repeated saves leave one row. Lookup methods read link rows and then
 * resolve each id with findUserById or findGroupById. The Company, Department and UserDepartment
 * methods are deprecated, and their @see tags point to the group methods.
 */
package com.gardetro.weoa.dao;

import com.gardetro.weoa.domain.Company;
import com.gardetro.weoa.domain.Department;
import com.gardetro.weoa.domain.Group;
import com.gardetro.weoa.domain.OwnedGroup;
import com.gardetro.weoa.domain.TeamInGroup;
import com.gardetro.weoa.domain.User;
import com.gardetro.weoa.domain.UserDepartment;
import com.gardetro.weoa.domain.UserInGroup;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactDao
{
	public static void saveUser(User user)
	{
		if (null != user)
		{
			SugarRecord.save(user);
		}
	}

	public static User findUserById(long id)
	{
		User user = SugarRecord.findById(User.class, id);
		return user;
	}

	/**
	 * 保存公司信息
	 * 
	 * @see ContactDao#saveGroup(Group)
	 */
	@Deprecated
	public static void saveCompany(Company company)
	{
		if (null != company)
		{
			SugarRecord.save(company);
		}
	}

	/**
	 * 查询公司信息
	 * 
	 * @see ContactDao#findGroupById(long)
	 */
	@Deprecated
	public static Company findCompanyById(long id)
	{
		return SugarRecord.findById(Company.class, id);
	}

	/**
	 * 保存部门信息
	 * 
	 * @see ContactDao#saveGroup(Group)
	 */
	@Deprecated
	public static void saveDepartment(Department department)
	{
		if (null != department)
		{
			SugarRecord.save(department);
		}
	}

	/**
	 * 查询部门信息
	 * 
	 * @see ContactDao#findGroupById(long)
	 */
	@Deprecated
	public static Department findDepartmentById(long id)
	{
		return SugarRecord.findById(Department.class, id);
	}

	/**
	 * 保存用户部门信息
	 */
	@Deprecated
	public static void saveUserDepartment(UserDepartment userDepartment)
	{
		if (null != userDepartment)
		{
			SugarRecord.save(userDepartment);
		}
	}

	/**
	 * 查找用户下所有部门
	 */
	@Deprecated
	public static List<UserDepartment> findUserDepartment(long userId)
	{
		// Unlike the other queries here, the user id is bound as a ? argument and passed as a
		// string.
		List<UserDepartment> userDepartments = SugarRecord.find(
				UserDepartment.class, "USER_ID=?", String.valueOf(userId));
		return userDepartments;
	}

	/**
	 * 保存群组信息
	 */
	public static void saveGroup(Group group)
	{
		if (null != group)
		{
			SugarRecord.save(group);
		}
	}

	/**
	 * 保存群组信息
	 */
	public static void saveGroups(List<Group> groups)
	{
		if (null != groups && groups.size() > 0)
		{
			// saveInTx writes the whole list in one transaction, and a null or empty list skips
			// the call.
			SugarRecord.saveInTx(groups);
		}
	}

	public static void deleteGroup(long id)
	{
		// Formatting with Locale.US keeps the id in ASCII digits whatever the device locale, since
		// the string goes straight into the WHERE clause. The same holds for every formatted
		// clause below.
		SugarRecord.deleteAll(Group.class, String.format(Locale.US, "id=%d", id));
	}

	/**
	 * 查找群组
	 */
	public static Group findGroupById(long id)
	{
		return SugarRecord.findById(Group.class, id);
	}

	/**
	 * 按类型查找群组信息
	 */
	public static List<Group> findGroupsByType(int type)
	{
		// The type is concatenated straight into the WHERE clause, so type 3 gives "type=3".
		List<Group> groups = SugarRecord.find(Group.class, "type=" + type);
		return groups;
	}

	/**
	 * Saves any object through SugarRecord, and null is ignored.
	 */
	public static void save(Object object)
	{
		if (null != object)
		{
			SugarRecord.save(object);
		}
	}

	public static <T> T findById(Class<T> type, long id)
	{
		return SugarRecord.findById(type, id);
	}

	/**
	 * 查找群组中的成员集合
	 */
	public static List<User> findUsersInGroup(long groupId)
	{
		// Each link row's user id is resolved with a separate findUserById call, so a group with N
		// members costs N+1 queries.
		List<UserInGroup> userInGroups = SugarRecord.find(UserInGroup.class,
				String.format(Locale.US, "GROUP_ID=%d", groupId));

		List<User> users = new ArrayList<User>();
		for (UserInGroup userInGroup : userInGroups)
		{
			users.add(findUserById(userInGroup.getUserId()));
		}
		return users;
	}

	/**
	 * 保存群组中的成员信息
	 */
	public static void saveUserInGroup(long groupId, long userId)
	{
		List<UserInGroup> userInGroups = SugarRecord.find(UserInGroup.class,
				String.format(Locale.US, "GROUP_ID=%d AND USER_ID=%d", groupId, userId));
		// Check-then-insert keeps the (group, user) pair unique: calling saveUserInGroup(5, 7)
		// twice finds one row the second time and inserts nothing.
		if (userInGroups.size() == 0)
		{
			UserInGroup userInGroup = new UserInGroup();
			userInGroup.setGroupId(groupId);
			userInGroup.setUserId(userId);
			SugarRecord.save(userInGroup);
		}
	}

	/**
	 * 删除群组中的成员
	 */
	public static void deleteUserInGroup(long groupId, long userId)
	{
		SugarRecord.deleteAll(UserInGroup.class,
				String.format(Locale.US, "GROUP_ID=%d AND USER_ID=%d", groupId, userId));
	}

	public static void deleteAllUserInGroup(long groupId)
	{
		// Removes every member link of the group but leaves the User rows and the Group row in
		// place.
		SugarRecord.deleteAll(UserInGroup.class,
				String.format(Locale.US, "GROUP_ID=%d", groupId));
	}

	public static List<Group> findTeamsInGroup(long groupId)
	{
		List<TeamInGroup> teamInGroups = SugarRecord.find(TeamInGroup.class,
				String.format(Locale.US, "GROUP_ID=%d", groupId));

		List<Group> teams = new ArrayList<Group>();
		for (TeamInGroup teamInGroup : teamInGroups)
		{
			// Each team is itself a Group row, looked up by the link's team id.
			teams.add(findGroupById(teamInGroup.getTeamId()));
		}
		return teams;
	}

	/**
	 * 保存分组中的成员信息
	 */
	public static void saveTeamInGroup(long groupId, long teamId)
	{
		List<TeamInGroup> teamInGroups = SugarRecord.find(TeamInGroup.class,
				String.format(Locale.US, "GROUP_ID=%d AND TEAM_ID=%d", groupId, teamId));
		if (teamInGroups.size() == 0)
		{
			TeamInGroup teamInGroup = new TeamInGroup();
			teamInGroup.setGroupId(groupId);
			teamInGroup.setTeamId(teamId);
			SugarRecord.save(teamInGroup);
		}
	}

	/**
	 * 删除群组中的小组
	 */
	public static void deleteTeamInGroup(long groupId, long teamId)
	{
		SugarRecord.deleteAll(TeamInGroup.class,
				String.format(Locale.US, "GROUP_ID=%d AND TEAM_ID=%d", groupId, teamId));
	}

	/**
	 * Clears all team links of the group, while the team Group rows remain.
	 */
	public static void deleteAllTeamInGroup(long groupId)
	{
		SugarRecord.deleteAll(TeamInGroup.class,
				String.format(Locale.US, "GROUP_ID=%d", groupId));
	}

	public static List<Group> findOwnedGroup(long userId)
	{
		List<Group> groups = new ArrayList<Group>();

		List<OwnedGroup> ownedGroups = SugarRecord.find(OwnedGroup.class,
				String.format(Locale.US, "USER_ID=%d", userId));
		// Group ids whose Group row is missing are skipped, so the result can be shorter than the
		// number of OwnedGroup rows.
		if (null != ownedGroups && ownedGroups.size() > 0)
		{
			for (OwnedGroup ownedGroup : ownedGroups)
			{
				Group group = findGroupById(ownedGroup.getGroupId());
				if (null != group)
				{
					groups.add(group);
				}
			}
		}

		return groups;
	}

	/**
	 * 保存用户所属群组
	 */
	public static void saveOwnedGroup(long userId, long groupId)
	{
		List<OwnedGroup> ownedGroups = SugarRecord.find(OwnedGroup.class,
				String.format(Locale.US, "USER_ID=%d AND GROUP_ID=%d", userId, groupId));
		// Same uniqueness guard as saveUserInGroup, keyed on the (user, group) pair.
		if (ownedGroups.size() == 0)
		{
			OwnedGroup ownedGroup = new OwnedGroup();
			ownedGroup.setUserId(userId);
			ownedGroup.setGroupId(groupId);
			SugarRecord.save(ownedGroup);
		}
	}

	/**
	 * 删除用户关联群组
	 */
	public static void deleteOwnedGroup(long userId, long groupId)
	{
		// Removes only the link, and the Group row itself stays.
		SugarRecord.deleteAll(OwnedGroup.class,
				String.format(Locale.US, "USER_ID=%d AND GROUP_ID=%d", userId, groupId));
	}

	public static void deleteAllOwnedGroup(long userId)
	{
		// Drops every group link of the user in one delete.
		SugarRecord.deleteAll(OwnedGroup.class,
				String.format(Locale.US, "USER_ID=%d", userId));
	}
}
