/*
 * Stores LocationReport rows keyed by group id and user id, and deletes or lists them by user id.
 */
package com.gardetro.weoa.dao;

import com.gardetro.weoa.domain.LocationReport;
import com.orm.SugarRecord;

import java.util.List;
import java.util.Locale;

public class LocationReportDao {

	public static void save(LocationReport reoprt) {
		if (reoprt != null) {
			// 判断历史数据是否存在
			List<LocationReport> reports = SugarRecord.find(
					LocationReport.class,
					String.format(Locale.US, "GROUP_ID=%d AND USER_ID=%d",
							reoprt.getGroupId(), reoprt.getUserId()));
			// Insert-only: when a row for the same group and user already exists, the new report
			// is dropped rather than merged.
			if (reports == null || reports.size() <= 0) {
				SugarRecord.save(reoprt);
			}
		}
	}

	public static void delete(long userId, long groupId) {
		SugarRecord.deleteAll(LocationReport.class,
				String.format(Locale.US, "GROUP_ID=%d AND USER_ID=%d", groupId, userId));
	}

	public static void deleteAll(long userId) {
		SugarRecord.deleteAll(LocationReport.class,
				String.format(Locale.US, "USER_ID=%d", userId));
	}

	/**
	 * The owner is matched against USER_ID.
	 */
	public static List<LocationReport> list(long owner) {
		List<LocationReport> reports = SugarRecord.find(LocationReport.class,
				String.format(Locale.US, "USER_ID=%d", owner));
		return reports;
	}
}
