package com.gardetro.weoa.dao;

import com.gardetro.weoa.domain.AlarmRecord;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Alarm record dao.
 */
public class AlarmRecordDao {

	/**
	 * Save alarm record. 
	 * 
	 * @param alarmRecord Alarm record.
	 * 
	 * @return Record ID.
	 */
	public static long save(AlarmRecord alarmRecord) {
		// -1 is returned when alarmRecord is null and nothing was saved.
		long recordId = -1;
		
		if (null != alarmRecord) {
			recordId = SugarRecord.save(alarmRecord);
		}
		
		return recordId;
	}
	
	
	/**
	 * Delete alarm record with specified  ID. 
	 * 
	 * @param recordId Record ID.
	 */
	public static void delete(long recordId) {
		// recordId is a long formatted with %d, so the where clause needs no quoting.
		SugarRecord.deleteAll(AlarmRecord.class, 
				String.format(Locale.US, "ID=%d", recordId));
	}
	
	
	/**
	 * Delete alarm record with specified target and owner ID. 
	 * 
	 * @param targetId Target ID, such as task id.
	 * @param ownerId Owner Id, such as current user ID.
	 */
	public static void delete(long targetId, long ownerId) {
		// Every record matching both ids is removed, which can be more than one.
		SugarRecord.deleteAll(AlarmRecord.class, 
				String.format(Locale.US, "TARGET_ID=%d AND OWNER_ID=%d", targetId, ownerId));
	}
	
	
	/**
	 * Query alarm records with specified target and owner ID.
	 * 
	 * @param targetId Target ID, such as task id.
	 * @param ownerId Owner Id, such as current user ID.
	 * 
	 * @return Record IDs.
	 */
	public static List<Long> findRecordIds(long targetId, long ownerId) {
		List<Long> recordIds = new ArrayList<Long>();
		
		List<AlarmRecord> alarmRecords = SugarRecord.find(AlarmRecord.class,
				String.format(Locale.US, "TARGET_ID=%d AND OWNER_ID=%d", targetId, ownerId));
		// A null or empty result gives an empty list, never null.
		if (alarmRecords != null && alarmRecords.size() > 0) {
			for (AlarmRecord alarmRecord : alarmRecords) {
				recordIds.add(alarmRecord.getId());
			}
		}
		
		return recordIds;
	}
	
	
	/**
	 * The result of find is returned as is, with no null or empty handling.
	 */
	public static List<AlarmRecord> list(long ownerId) {
		return SugarRecord.find(AlarmRecord.class, 
				String.format(Locale.US, "OWNER_ID=%d", ownerId));
	}
}
