/*
 * Keeps one OARingtone per user and owner pair. save looks the pair up with findByUserId and
 * copies the found row's id onto the given ringtone, so SugarRecord.save writes over that row.
 */
package com.gardetro.weoa.dao;

import com.gardetro.weoa.domain.OARingtone;
import com.orm.SugarRecord;

import java.util.List;
import java.util.Locale;

public class RingtoneDao {
   public static void save(OARingtone ringtone) {
      if (ringtone != null) {
         OARingtone oldRingtone = findByUserId(ringtone.getUserId(), ringtone.getOwnerId());
         if (oldRingtone != null) {
            ringtone.setId(oldRingtone.getId());
         }
         SugarRecord.save(ringtone);
      }
   }

   public static OARingtone findByUserId(long userId, long ownerId) {
      List<OARingtone> ringtones = SugarRecord.find(OARingtone.class,
            String.format(Locale.US, "USER_ID=%d AND OWNER_ID=%d", userId, ownerId));
      // Null when no row matches the pair.
      return ringtones != null && ringtones.size() > 0 ? ringtones.get(0) : null;
   }
}
